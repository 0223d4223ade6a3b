// Stand-in for the sticker view library, which no registry serves: the base type of a sticker,
// a drawable placed on the StickerView by its own matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    public abstract void draw(Canvas canvas);

    public abstract Drawable getDrawable();

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        matrix.set(m);
    }

    public int getWidth() {
        Drawable d = getDrawable();
        return d == null ? 0 : Math.max(d.getIntrinsicWidth(), 0);
    }

    public int getHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : Math.max(d.getIntrinsicHeight(), 0);
    }

    /** The sticker's bounds in view coordinates. */
    public RectF getMappedBounds() {
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(r);
        return r;
    }

    /** Whether the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }
}
