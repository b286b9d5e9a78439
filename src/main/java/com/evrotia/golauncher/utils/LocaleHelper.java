package com.evrotia.golauncher.utils;

import android.content.Context;

import java.util.Locale;

public class LocaleHelper {

    /** The device's language, such as "en" or "zh". */
    public static String getLanguageCode(Context context) {
        // Locale.US keeps lower-casing independent of the device's language, such as the Turkish
        // dotted and dotless i.
        return getLocale(context).getLanguage().toLowerCase(Locale.US);
    }

    /** The device's country in lower case, such as "us" or "cn". */
    public static String getCountryCode(Context context) {
        // Empty when the locale names no country.
        return getLocale(context).getCountry().toLowerCase(Locale.US);
    }

    private static Locale getLocale(Context context) {
        // Only the first of the user's preferred locales is used.
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
