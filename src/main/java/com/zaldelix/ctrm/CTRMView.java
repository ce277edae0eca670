/*
 * Sets up the game view. It redefines the BIG and SMALL font configurations, then creates a
 * CTRMRenderer bound to the activity. The renderer shares the view's jniManager, is installed, and
 * is registered under "renderer". Each font gets a set of three configs of rising size, and only
 * the BIG configs get a stroke paint, in a translucent outline colour.
 */
package com.zaldelix.ctrm;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.zf.ZView;
import com.zf.font.ZFontConfigs;

public class CTRMView extends ZView
{
	private final String TAG = "CTRMView"; 

	public CTRMView(FragmentActivity activity, RelativeLayout mainLayout)
	{
		super(activity, mainLayout);
        updateFontConfigs(activity.getAssets());

		// The cast requires the activity to be a CTRMActivity; any other FragmentActivity throws
		// ClassCastException here.
		this.renderer = new CTRMRenderer((CTRMActivity) activity);
        renderer.jniManager = jniManager;

		setRenderer(renderer);
        jniManager.put("renderer", renderer);
	}

    protected void updateFontConfigs(AssetManager assets) {
        // Alpha 135 of 255 makes the outline colour about 53% opaque.
        int outlineColor = Color.argb(135, 28, 2, 0);

        ZFontConfigs.ZFontConfig fc0 = new ZFontConfigs.ZFontConfig();
        fc0.generateBackgroundPaint();
        fc0.size = 21f;
        fc0.o_top = 9f;
        fc0.o_bottom = 8f;
        fc0.o_xTotal = 4f;
        fc0.bold = true;
        fc0.charoff = -5f;
        fc0.lineoff = -12f;
        fc0.spacewidth = 10f;
        
        // Stroke width stays near a tenth of the font size across the BIG set: 2.1 for 21, 4.2 for
        // 42 and 6.5 for 65.5. The other stroke arguments grow with size too.
        fc0.generateStrokePaint(outlineColor, 2.1f, 0.45f, 0.5f, 2f);
        
        // The letter fill is opaque white.
        fc0.generateLetterPaint(Color.WHITE);

        ZFontConfigs.ZFontConfig fc1 = new ZFontConfigs.ZFontConfig();
        fc1.generateBackgroundPaint();
        fc1.size = 42f;
        fc1.o_top = 17f;
        fc1.o_bottom = 17f;
        fc1.o_xTotal = 5f;
        fc1.bold = true;
        fc1.charoff = -2f;
        fc1.lineoff = -12f;
        fc1.spacewidth = 10f;
        
        fc1.generateStrokePaint(outlineColor, 4.2f, 0.7f, 1f, 4f);

        fc1.generateLetterPaint(Color.WHITE);

        ZFontConfigs.ZFontConfig fc2 = new ZFontConfigs.ZFontConfig();
        fc2.generateBackgroundPaint();
        fc2.size = 65.5f;
        fc2.o_top = 26f;
        fc2.o_bottom = 27f;
        fc2.o_xTotal = 10f;
        fc2.bold = true;
        fc2.charoff = -2f;
        fc2.lineoff = -12f;
        fc2.spacewidth = 10f;
        
        fc2.generateStrokePaint(outlineColor, 6.5f, 1.05f, 1.4f, 5.6f);

        fc2.generateLetterPaint(Color.WHITE);

        // The set is passed in order of size: 21, 42, then 65.5.
        ZFontConfigs.redefineConfig(ZFontConfigs.FONT.BIG, new ZFontConfigs.FontConfigSet(fc0, fc1, fc2));

        ZFontConfigs.ZFontConfig fc0_s = new ZFontConfigs.ZFontConfig();
        fc0_s.generateBackgroundPaint();
        fc0_s.size = 17.5f;
        fc0_s.o_top = 6.5f;
        fc0_s.o_bottom = 8f;
        fc0_s.o_xTotal = 1f;
        fc0_s.bold = true;
        fc0_s.charoff = -2f;
        fc0_s.lineoff = -12f;
        fc0_s.spacewidth = 10f;
        
        // SMALL configs get no generateStrokePaint call, unlike the BIG ones; only background and
        // letter paints are set.
        fc0_s.generateLetterPaint(Color.WHITE);

        ZFontConfigs.ZFontConfig fc1_s = new ZFontConfigs.ZFontConfig();
        fc1_s.generateBackgroundPaint();
        fc1_s.size = 35f;
        fc1_s.o_top = 13f;
        fc1_s.o_bottom = 16f;
        fc1_s.o_xTotal = 2f;
        fc1_s.bold = true;
        fc1_s.charoff = -2f;
        fc1_s.lineoff = -12f;
        fc1_s.spacewidth = 10f;
        
        fc1_s.generateLetterPaint(Color.WHITE);

        ZFontConfigs.ZFontConfig fc2_s = new ZFontConfigs.ZFontConfig();
        fc2_s.generateBackgroundPaint();
        fc2_s.size = 54.5f;
        fc2_s.o_top = 20f;
        fc2_s.o_bottom = 25f;
        fc2_s.o_xTotal = 4f;
        fc2_s.bold = true;
        fc2_s.charoff = -2f;
        fc2_s.lineoff = -12f;
        fc2_s.spacewidth = 10f;
        
        fc2_s.generateLetterPaint(Color.WHITE);

        // SMALL sizes of 17.5, 35 and 54.5 sit below their BIG counterparts at each of the three
        // positions.
        ZFontConfigs.redefineConfig(ZFontConfigs.FONT.SMALL, new ZFontConfigs.FontConfigSet(fc0_s, fc1_s, fc2_s));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
	
	private native void nativeHandlePurchaseUpdatedIntent();
}
