package com.zaldelix.ctrm;

import android.content.Intent;

import com.zf.AbstractIntentInterpreter;

import java.util.HashMap;
import java.util.Map;

public class WidgetIntentInterpreter extends AbstractIntentInterpreter
{

    /**
     * Widget event ids 1 to 5, each mapped to a command name.
     */
    private static final Map<Integer, String> eventMap = new HashMap<Integer, String>() {{
        put(1, "SHOWMAP");
        put(2, "SHOWACHIEVEMENTS");
        put(3, "SHOWSTOREHINTS");
        put(4, "SHOWSTOREBOMBS");
        put(5, "SHOWSTORETELEPORTS");
    }};

    /**
     * Always returns 0 whatever the intent holds. The id and string lookups below also return
     * fixed values.
     */
    @Override
    public int processIntent(Intent intent)
    {
        return 0;
    }

    @Override
    public int getIdForString(String stringData)
    {
        return 0;
    }

    @Override
    public String getStringForId(int Id)
    {
        return "";
    }

}
