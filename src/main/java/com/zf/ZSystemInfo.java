package com.zf;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Facts about the application and the device.
 */
public class ZSystemInfo {
    private final Context context;

    public ZSystemInfo(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * The manifest's version name, or null when the package can't be read.
     */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The device language as a two-letter code. Portuguese is "br" and Hebrew is "he", whichever
     * code Locale gives for it ("iw" on Android).
     */
    public static String getLocaleStatic() {
        String language = Locale.getDefault().getLanguage();
        if (language.equals("pt")) return "br";
        if (language.equals("iw")) return "he";
        return language;
    }
}
