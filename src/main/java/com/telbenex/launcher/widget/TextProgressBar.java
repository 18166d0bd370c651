/*
 * A ProgressBar subclass that draws one line of text centered over the bar. Every constructor
 * calls init, which loads a default string resource and builds a white, anti-aliased sans-serif
 * Paint sized 17 sp. setText and setTextColor change that shared text or Paint, then invalidate so
 * onDraw repaints with the new values.
 */
package com.telbenex.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.telbenex.launcher.theme.base.R;

/**
 * Progress bar that contains a centered text label.
 */
public class TextProgressBar extends ProgressBar {
    private String text;
    private Paint paint;
    /**
     * Size in sp. It is static, so it is shared by all instances, and it is read only when init
     * runs.
     */
    private static int textSize = 17;

    public TextProgressBar(Context context) {
        super(context);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Scales by display metrics. For example, at scaledDensity 2.0, 17 sp gives 34.0 px, and
        // the cast truncates any fraction.
        int textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                                          textSize, getResources().getDisplayMetrics());
        text = getResources().getString(R.string.launcher_guide_downloading);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSizePx);
        paint.setTypeface(Typeface.SANS_SERIF);
        // Opaque white until setTextColor replaces it.
        paint.setARGB(0xff, 0xff, 0xff, 0xff);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is drawn first so the text paints over it.
        super.onDraw(canvas);
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        int x = getWidth() / 2 - r.centerX();
        // The text bounds are relative to the baseline, so centerY is usually negative.
        // Subtracting it pushes the baseline down so the glyphs' vertical middle sits at the
        // view's center.
        int y = getHeight() / 2 - r.centerY();
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Shares the instance monitor with onDraw, so the text is not replaced while a draw holds the
     * lock.
     */
    public synchronized void setText(String text) {
        this.text = text;
        drawableStateChanged();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        drawableStateChanged();
        invalidate();
    }

}
