/*
 * Paints on NameArt's brush canvas with synthetic touches and reads back pixels to check the
 * marker colour, the eraser, and when the size and opacity bars take effect. NATIVE graphics mode
 * makes Canvas calls produce real pixels, so getPixel returns what was drawn.
 */
package com.beldarex.iblinfotech.fancytext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldarex.iblinfotech.fancytext.util.Globle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameArtBrushTest {
    /**
     * The opaque colour the brush chosen at position 1 of the brush bar is expected to paint.
     */
    private static final int MARKER = 0xFFE53935;
    private NameArt art;

    private void openBrushTabWithMarker() {
        AppFlow.grantStorageAndCamera();
        MenuScreen menu = AppFlow.start();
        menu.findViewById(R.id.btn_name_art).performClick();
        art = AppFlow.follow(menu, NameArt.class);
        art.findViewById(R.id.lay_brush).performClick();
        AppFlow.idle();
        ((RecyclerView) art.findViewById(R.id.hsv_brush_bar)).getChildAt(1).performClick();
    }

    /**
     * The event is recycled once dispatch returns, so the view must not keep a reference to it.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Touching at half the bar's height keeps the event on the track, so only x decides the value.
     */
    private static void touch(View bar, int action, float x) {
        touch(bar, action, x, bar.getHeight() / 2f);
    }

    /**
     * Draws a horizontal line from x 20 to x 140 at height y. The pixels checked at x 80 sit on
     * the MOVE point.
     */
    private void stroke(float y) {
        View paint = art.findViewById(R.id.paint_view);
        touch(paint, MotionEvent.ACTION_DOWN, 20, y);
        touch(paint, MotionEvent.ACTION_MOVE, 80, y);
        touch(paint, MotionEvent.ACTION_UP, 140, y);
    }

    /**
     * Tapping preview captures the canvas into Globle.captureImage. Its pixels are read 10 to the
     * right of and 10 below the given paint-view point.
     */
    private int previewPixel(int x, int y) {
        art.findViewById(R.id.preview).performClick();
        AppFlow.idle();
        return Globle.captureImage.getPixel(x + 10, y + 10);
    }

    @Test
    public void markerStrokeShowsInPreviewAndEraserClearsIt() {
        openBrushTabWithMarker();
        stroke(40);
        assertEquals(MARKER, previewPixel(80, 40));
        // After the eraser is chosen, the same stroke is expected to leave white in the preview
        // where the marker was.
        art.findViewById(R.id.erase_paint).performClick();
        stroke(40);
        assertEquals(Color.WHITE, previewPixel(80, 40));
    }

    @Test
    public void sizeAppliesWhenDragEndsAndOpacityWhileMoving() {
        openBrushTabWithMarker();
        View size = art.findViewById(R.id.sizePopupSeekbar);
        // The size drops as soon as the thumb moves to 0, but the stroke at y 30 comes before
        // ACTION_UP. At (80, 38), 8 pixels off that line, the stroke is still expected to be
        // marker, so the old size applies. After the up, the stroke at y 80 leaves (80, 88), also
        // 8 off, fully transparent.
        touch(size, MotionEvent.ACTION_DOWN, size.getWidth() / 2f);
        touch(size, MotionEvent.ACTION_MOVE, 0);
        stroke(30);
        touch(size, MotionEvent.ACTION_UP, 0);
        stroke(80);

        View opacity = art.findViewById(R.id.opacityPopupSeekbar);
        // Opacity starts at the right end and moves to the middle without lifting, so the popup
        // reads 50% mid-drag. The stroke at y 130 is expected to get alpha 128, about half of 255,
        // before any ACTION_UP.
        touch(opacity, MotionEvent.ACTION_DOWN, opacity.getWidth() - 1);
        touch(opacity, MotionEvent.ACTION_MOVE, opacity.getWidth() / 2f);
        AppFlow.idle();
        PopupWindow popup = shadowOf(art.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("50%", ((TextView) popup.getContentView()).getText().toString());
        stroke(130);

        View paint = art.findViewById(R.id.paint_view);
        // The paint view is drawn by itself here, so its pixels use the view's own coordinates
        // with no preview offset.
        Bitmap b = Bitmap.createBitmap(paint.getWidth(), paint.getHeight(), Bitmap.Config.ARGB_8888);
        paint.draw(new Canvas(b));
        assertEquals(MARKER, b.getPixel(80, 38));
        assertEquals(MARKER, b.getPixel(80, 80));
        assertEquals(0, b.getPixel(80, 88));
        assertEquals(128, Color.alpha(b.getPixel(80, 130)));
    }
}
