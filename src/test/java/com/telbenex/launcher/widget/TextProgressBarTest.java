/*
 * Lays a TextProgressBar out at exactly 200 by 40 pixels and draws it onto a canvas that records
 * the last drawText call. The tests then check the label's text, colour, centred position and
 * pixel size. Native graphics mode is used so that the paint's measured text bounds come from real
 * font metrics.
 */
package com.telbenex.launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.telbenex.launcher.theme.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextProgressBarTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Keeps the last label drawn on it. */
    private static class LabelCanvas extends Canvas {
        String text;
        float x;
        float y;
        Paint paint;

        LabelCanvas() {
            // The backing bitmap matches the layout size, so the real drawing done by super has a
            // surface to draw on.
            super(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.paint = paint;
            super.drawText(text, x, y, paint);
        }
    }

    private static LabelCanvas draw(TextProgressBar bar) {
        // EXACTLY specs force the view to 200 by 40 whatever size it asks for, which puts its
        // centre at (100, 20).
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 40);
        LabelCanvas canvas = new LabelCanvas();
        bar.draw(canvas);
        return canvas;
    }

    @Test
    public void drawsResourceLabelCentredInWhite() {
        // An empty attribute set leaves the bar on its defaults, so the label comes from the
        // string resource and is drawn in white.
        LabelCanvas canvas = draw(new TextProgressBar(context, Robolectric.buildAttributeSet().build()));
        assertEquals(context.getString(R.string.launcher_guide_downloading), canvas.text);
        assertEquals(Color.WHITE, canvas.paint.getColor());
        Rect bounds = new Rect();
        canvas.paint.getTextBounds(canvas.text, 0, canvas.text.length(), bounds);
        // The text bounds are measured from the drawing origin, so shifting the origin by the
        // bounds' centre centres the text; a bounds centerX of 30 gives x = 70.
        assertEquals(100 - bounds.centerX(), canvas.x, 0);
        // Glyphs sit above the baseline, so the bounds' centerY is usually negative; a centerY of
        // -6 gives y = 26, a baseline below the middle line.
        assertEquals(20 - bounds.centerY(), canvas.y, 0);
    }

    @Test
    public void setTextAndSetTextColorChangeTheLabel() {
        TextProgressBar bar = new TextProgressBar(context);
        bar.setText("42%");
        bar.setTextColor(Color.RED);
        LabelCanvas canvas = draw(bar);
        assertEquals("42%", canvas.text);
        assertEquals(Color.RED, canvas.paint.getColor());
    }

    @Test
    public void setTextRequestsARedraw() {
        TextProgressBar bar = new TextProgressBar(context);
        draw(bar);
        // A completed draw clears the dirty flag, so the later assertTrue can only pass if setText
        // invalidates the view.
        assertFalse(bar.isDirty());
        bar.setText("42%");
        assertTrue(bar.isDirty());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void labelIs17SpAtDensity2() {
        // The xhdpi qualifier sets the density to 2, so a 17sp label at the default font scale is
        // 34 pixels.
        assertEquals(34f, draw(new TextProgressBar(context)).paint.getTextSize(), 0);
    }
}
