/*
 * Maps widget events between ids 1 to 5 and their names, with 0 meaning no event. processIntent
 * reads the id from the "widgetEvent" extra, while the other two methods convert between ids and
 * names.
 */
package com.zaldelix.ctrm;

import android.content.Intent;

import com.zf.AbstractIntentInterpreter;

import java.util.HashMap;
import java.util.Map;

public class WidgetIntentInterpreter extends AbstractIntentInterpreter
{

    private static final Map<Integer, String> eventMap = new HashMap<Integer, String>() {{
        put(1, "SHOWMAP");
        put(2, "SHOWACHIEVEMENTS");
        put(3, "SHOWSTOREHINTS");
        put(4, "SHOWSTOREBOMBS");
        put(5, "SHOWSTORETELEPORTS");
    }};

    /**
     * Returns the widget's event id from the "widgetEvent" extra, or 0 (none) when the intent has
     * no known one.
     */
    @Override
    public int processIntent(Intent intent)
    {
        int id = intent.getIntExtra("widgetEvent", 0);
        // An extra of 7, or a missing one read as 0, both yield 0.
        return eventMap.containsKey(id) ? id : 0;
    }

    @Override
    public int getIdForString(String stringData)
    {
        for (Map.Entry<Integer, String> entry : eventMap.entrySet())
        {
            if (entry.getValue().equals(stringData))
                return entry.getKey();
        }
        // A name not in the map, or null, falls through to 0.
        return 0;
    }

    @Override
    public String getStringForId(int id)
    {
        // An id outside the map, such as 0, returns null.
        return eventMap.get(id);
    }

}
