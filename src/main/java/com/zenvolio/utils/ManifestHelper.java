package com.zenvolio.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestHelper {
    /**
     * The application's meta-data string under name, or defaultValue when there is none.
     */
    public static String getStringMetaData(Context context, String name, String defaultValue) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) return info.metaData.getString(name, defaultValue);
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the default
        }
        return defaultValue;
    }
}
