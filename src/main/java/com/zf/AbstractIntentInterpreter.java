package com.zf;

import android.content.Intent;

/**
 * Turns an intent that starts or reaches the game into an event for the core, and maps event ids
 * to command names and back.
 */
public abstract class AbstractIntentInterpreter {
    /**
     * Returns the event to queue on the view for this intent.
     */
    public abstract int processIntent(Intent intent);

    public abstract int getIdForString(String stringData);

    public abstract String getStringForId(int id);
}
