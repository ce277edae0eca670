package com.zf;

/**
 * Component lifecycle hooks. The start hook is named z0nStart, with a zero.
 */
public interface ZLifecycle {
    public void z0nStart();

    public void zOnDestroy();

    public void zOnResume();

    public void zOnPause();

    public void zOnStop();
}
