/*
 * STAND-IN: the ad network is not rebuilt here. This plain stand-in serves one fixed house ad so
 * that the theme store's ad row has something to show.
 */
package com.evrotia.golauncher.ad;

import com.evrotia.golauncher.ad.data.AdInfo;

public class AdNetworkStub {

    public static AdInfo loadAd() {
        return new AdInfo("Sponsored", "An ad from the ad network stand-in");
    }
}
