package com.zf.pushes;

/**
 * What started the game: set from each launch or new intent, read by the core.
 */
public class ZPushes {
    public enum PushType { None, Local }

    /** The ordinal of a PushType. */
    public static int pushType = PushType.None.ordinal();
    public static int pushId = 0;
}
