package com.zaldelix.ctrm;

import android.content.Intent;

import com.zf.AbstractIntentInterpreter;

/**
 * Intent interpreter class for processing local message notification intents.
 */
public class LocalPushIntentInterpreter extends AbstractIntentInterpreter
{
    private static final String TAG = "LocalPushIntentInterpreter";


    /**
     * The string/id mapping always returns 0 here, and getStringForId always returns the empty
     * string.
     */
    @Override
    public int getIdForString(String stringData)
    {
        return 0;
    }

    @Override
    public String getStringForId(int id)
    {
        return "";
    }

    /**
     * Processes intent data and returns the request code the game core assigns to it.
     *
     * @param intent intent to process
     */
    @Override
    public int processIntent(Intent intent)
    {
        // Get notification code
        int notificationCode = intent.getIntExtra("requestCode", -1);

        // Request the matching code from the game core. An intent without a "requestCode" extra is
        // looked up as -1. The request code returned comes straight from the native lookup.
        return getCodeForNotification(notificationCode);
    }

    /**
     * Get request information for notification with the given code.
     *
     * @param notificationCode notification code
     *
     * @return ZF request code
     */
    public native int getCodeForNotification(int notificationCode);
}
