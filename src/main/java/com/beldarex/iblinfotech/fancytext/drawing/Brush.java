package com.beldarex.iblinfotech.fancytext.drawing;

import android.graphics.Paint;

/**
 * One brush of the brush bar: how PaintView strokes look when it is selected. Sizes are in
 * pixels; the stroke width runs from minSize to maxSize as the size bar goes from 0 to 1.
 */
public class Brush {
    // Index of the brush in Brushes.get(context).
    public final int id;
    // Brushes.get(context, group) lists the brushes of one group.
    public final int group;
    public final String name;
    public final int defaultColor;
    public final float minSize;
    public final float maxSize;
    // Multiplies the opacity chosen with the opacity bar.
    public final float alpha;
    // Blur radius as a fraction of the stroke width, 0 for a sharp edge.
    public final float blur;
    public final Paint.Cap cap;
    // An eraser's strokes clear what was drawn instead of painting.
    public final boolean isEraser;

    public Brush(int id, int group, String name, int defaultColor, float minSize, float maxSize,
                 float alpha, float blur, Paint.Cap cap, boolean isEraser) {
        this.id = id;
        this.group = group;
        this.name = name;
        this.defaultColor = defaultColor;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.alpha = alpha;
        this.blur = blur;
        this.cap = cap;
        this.isEraser = isEraser;
    }
}
