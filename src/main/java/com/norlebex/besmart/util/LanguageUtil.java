/*
 * Gives the device's current primary locale from the resources configuration, so it follows the
 * user's locale setting at the time of the call.
 */
package com.norlebex.besmart.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LanguageUtil {

    /**
     * The first locale of the current configuration.
     */
    public static Locale getSystemLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // From API 24 (N) the configuration holds a list of locales, and index 0 is the preferred
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().get(0);
        }
        return configuration.locale;
    }
}
