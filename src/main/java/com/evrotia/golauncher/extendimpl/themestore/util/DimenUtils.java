/*
 * Rounds dp times display density to pixels: 2.5 dp at 1.5 gives 4.
 */
package com.evrotia.golauncher.extendimpl.themestore.util;

import com.evrotia.golauncher.utils.DisplayUtils;

public class DimenUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * DisplayUtils.density + 0.5f);
    }
}
