package com.beldarex.iblinfotech.fancytext.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger drawing on a transparent layer. Finished strokes are kept on an offscreen bitmap; the
 * stroke in progress is drawn on top of it. Eraser strokes clear pixels of the bitmap, so the
 * views below show again.
 */
public class PaintView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    private Brush brush;
    private int color = Color.BLACK;
    private float scaledSize = 0.5f;
    private float drawingAlpha = 1f;
    private float lastX, lastY;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Drawn in software so blurred strokes show while they are being drawn on every API level.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setBrush(Brush brush) {
        this.brush = brush;
        updatePaint();
    }

    public void setDrawingColor(int color) {
        this.color = color;
        updatePaint();
    }

    // 0 gives the brush's smallest stroke, 1 its largest.
    public void setDrawingScaledSize(float scaledSize) {
        this.scaledSize = Math.max(0f, Math.min(1f, scaledSize));
        updatePaint();
    }

    // 0 is fully transparent, 1 fully opaque.
    public void setDrawingAlpha(float alpha) {
        this.drawingAlpha = Math.max(0f, Math.min(1f, alpha));
        updatePaint();
    }

    private void updatePaint() {
        if (brush == null) {
            return;
        }
        float width = brush.minSize + (brush.maxSize - brush.minSize) * scaledSize;
        paint.setStrokeWidth(width);
        paint.setStrokeCap(brush.cap);
        if (brush.isEraser) {
            // CLEAR ignores the colour; it is kept opaque so the stroke is never skipped.
            paint.setColor(Color.BLACK);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(color);
            paint.setAlpha(Math.round(Color.alpha(color) * brush.alpha * drawingAlpha));
            paint.setXfermode(null);
        }
        paint.setMaskFilter(brush.blur > 0
                ? new BlurMaskFilter(width * brush.blur, BlurMaskFilter.Blur.NORMAL) : null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        // Strokes drawn at the old size are carried over to the new bitmap.
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        if (old != null) {
            bitmapCanvas.drawBitmap(old, 0, 0, null);
            old.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        // The eraser works on the bitmap directly, so only painting strokes are drawn live.
        if (brush != null && !brush.isEraser && !path.isEmpty()) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (brush == null || bitmapCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves through the midpoints smooth the stroke.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                if (brush.isEraser) {
                    bitmapCanvas.drawPath(path, paint);
                }
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                bitmapCanvas.drawPath(path, paint);
                path.reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                path.reset();
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
