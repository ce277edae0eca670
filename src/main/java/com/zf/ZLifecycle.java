/*
 * Hooks a component implements to follow its host's start, resume, pause, stop and destroy.
 */
package com.zf;

/**
 * Component lifecycle hooks.
 */
public interface ZLifecycle {
    public void zOnStart();

    public void zOnDestroy();

    public void zOnResume();

    public void zOnPause();

    public void zOnStop();
}
