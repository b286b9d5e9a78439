package com.evrotia.golauncher.ad.data;

/**
 * One ad as the ad rows show it.
 */
public class AdInfo {
    private String title;
    private String subtitle;

    /**
     * Neither value is checked; both are kept as given for the ad row to show.
     */
    public AdInfo(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
