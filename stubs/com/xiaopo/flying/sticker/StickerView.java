// Stand-in for the sticker view library, which no registry serves: a layout that draws its
// stickers over its children and lets the user tap to select and drag to move them.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    // Drawn in order, so the last one is on top.
    private final List<Sticker> stickers = new ArrayList<>();
    // Added before the view had a size; centred in onSizeChanged.
    private final List<Sticker> unplaced = new ArrayList<>();
    private final int touchSlop;
    private final Matrix downMatrix = new Matrix();
    private Sticker currentSticker;
    private Sticker touchedSticker;
    private boolean locked;
    private boolean constrained;
    private boolean moved;
    private float downX;
    private float downY;
    private OnStickerOperationListener onStickerOperationListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A locked view ignores touches. */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** A constrained view keeps dragged stickers inside its bounds. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.onStickerOperationListener = listener;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** Adds the sticker on top, centred, and selects it. */
    public void addSticker(Sticker sticker) {
        stickers.add(sticker);
        currentSticker = sticker;
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        invalidate();
    }

    /**
     * Puts the sticker in place of the selected one, with its matrix, and selects it. A sticker
     * already in the view is only redrawn. Returns false when nothing is selected.
     */
    public boolean replace(Sticker sticker) {
        if (sticker == null || currentSticker == null) {
            return false;
        }
        if (!stickers.contains(sticker)) {
            sticker.setMatrix(currentSticker.getMatrix());
            stickers.set(stickers.indexOf(currentSticker), sticker);
            if (unplaced.remove(currentSticker)) {
                unplaced.add(sticker);
            }
            currentSticker = sticker;
        }
        invalidate();
        return true;
    }

    // Centres the sticker, scaled down if it is larger than the view.
    private void place(Sticker sticker) {
        int w = sticker.getWidth();
        int h = sticker.getHeight();
        Matrix m = new Matrix();
        if (w > 0 && h > 0) {
            float scale = Math.min(1f, Math.min((float) getWidth() / w, (float) getHeight() / h));
            m.postScale(scale, scale);
            m.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        }
        sticker.setMatrix(m);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            for (Sticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    // The top-most sticker under the point, or null.
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Take the gesture from the children when it starts on a sticker.
        return !locked && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && findSticker(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedSticker = findSticker(event.getX(), event.getY());
                if (touchedSticker == null) {
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                downMatrix.set(touchedSticker.getMatrix());
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchedSticker == null) {
                    return false;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!moved && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    Matrix m = new Matrix(downMatrix);
                    m.postTranslate(dx, dy);
                    touchedSticker.setMatrix(m);
                    if (constrained) {
                        constrain(touchedSticker);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchedSticker == null) {
                    return false;
                }
                Sticker sticker = touchedSticker;
                touchedSticker = null;
                currentSticker = sticker;
                invalidate();
                if (onStickerOperationListener != null) {
                    if (moved) {
                        onStickerOperationListener.onStickerDragFinished(sticker);
                    } else {
                        onStickerOperationListener.onStickerClicked(sticker);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchedSticker = null;
                return true;
            default:
                return touchedSticker != null;
        }
    }

    // Shifts the sticker back inside the view; one larger than the view is aligned to the top left.
    private void constrain(Sticker sticker) {
        RectF r = sticker.getMappedBounds();
        float dx = 0;
        float dy = 0;
        if (r.left < 0 || r.width() > getWidth()) {
            dx = -r.left;
        } else if (r.right > getWidth()) {
            dx = getWidth() - r.right;
        }
        if (r.top < 0 || r.height() > getHeight()) {
            dy = -r.top;
        } else if (r.bottom > getHeight()) {
            dy = getHeight() - r.bottom;
        }
        sticker.getMatrix().postTranslate(dx, dy);
    }
}
