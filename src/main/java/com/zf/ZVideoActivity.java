package com.zf;

/**
 * Tells the core that video playback finished. ZActivity calls it on the GL thread when the
 * activity result with request code 0 comes back.
 */
public class ZVideoActivity {
    public static native void nativePlaybackFinished();
}
