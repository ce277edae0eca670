/*
 * Draws each frame through ZRenderer, then calls the activity's nativeDrawn so a pending bonus is
 * taken only after a frame has been drawn.
 */
package com.zaldelix.ctrm;

import com.zf.ZRenderer;

import javax.microedition.khronos.opengles.GL10;

public class CTRMRenderer extends ZRenderer {
    CTRMActivity m_activity;

	public CTRMRenderer(CTRMActivity activity)
    {
        super();
        m_activity = activity;
	}

    @Override
    public void onDrawFrame(GL10 gl)
    {
        super.onDrawFrame(gl);
        m_activity.nativeDrawn();
    }
}
