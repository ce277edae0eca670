package com.zf.font;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.EnumMap;
import java.util.Map;

/**
 * The font configurations that text drawing reads, one set of size variants per font.
 */
public class ZFontConfigs {
    public enum FONT { BIG, SMALL }

    /** The set each font is drawn with; redefineConfig replaces it. */
    public static final Map<FONT, FontConfigSet> configs = new EnumMap<FONT, FontConfigSet>(FONT.class);

    public static void redefineConfig(FONT font, FontConfigSet set) {
        configs.put(font, set);
    }

    /**
     * Size variants of one font, smallest first.
     */
    public static class FontConfigSet {
        public final ZFontConfig[] variants;

        public FontConfigSet(ZFontConfig small, ZFontConfig medium, ZFontConfig large) {
            variants = new ZFontConfig[] { small, medium, large };
        }
    }

    /**
     * Metrics of one font size and the paints its glyphs are drawn with. Set size and bold before
     * generating the stroke and letter paints, which take them.
     */
    public static class ZFontConfig {
        public float size;
        public float o_top;
        public float o_bottom;
        public float o_xTotal;
        public boolean bold;
        public float charoff;
        public float lineoff;
        public float spacewidth;
        public Paint backgroundPaint;
        public Paint strokePaint;
        public Paint letterPaint;

        public void generateBackgroundPaint() {
            backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.TRANSPARENT);
        }

        /**
         * An outline of the given colour and width around each glyph, with a shadow of the same
         * colour.
         */
        public void generateStrokePaint(int color, float width, float shadowRadius, float shadowDx, float shadowDy) {
            strokePaint = textPaint(color);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(width);
            strokePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
        }

        public void generateLetterPaint(int color) {
            letterPaint = textPaint(color);
        }

        private Paint textPaint(int color) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setTextSize(size);
            paint.setFakeBoldText(bold);
            return paint;
        }
    }
}
