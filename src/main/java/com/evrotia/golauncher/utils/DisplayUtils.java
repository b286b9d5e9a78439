package com.evrotia.golauncher.utils;

import android.content.res.Resources;

public class DisplayUtils {
    /** The display's density, 1.0 at 160 dpi. */
    public static float density = Resources.getSystem().getDisplayMetrics().density;
}
