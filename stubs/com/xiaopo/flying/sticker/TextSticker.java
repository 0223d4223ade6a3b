// Stand-in for the sticker view library, which no registry serves: a sticker that draws its
// background drawable with the text laid out over it.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextSticker extends Sticker {
    private final Context context;
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This stub starts with no drawable, unlike the library's TextSticker, which falls back to a
     * transparent background drawable. Here width and height stay 0, so resizeText returns early
     * and draw lays out no text until setDrawable is called.
     */
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private float maxTextSizePixels;
    private final float minTextSizePixels;

    public TextSticker(Context context) {
        this.context = context;
        maxTextSizePixels = spToPx(32);
        minTextSizePixels = spToPx(6);
        textPaint.setTextSize(maxTextSizePixels);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /** The largest text size, in sp, that resizeText starts from. */
    public void setMaxTextSize(float sizeSp) {
        maxTextSizePixels = spToPx(sizeSp);
        textPaint.setTextSize(maxTextSizePixels);
    }

    /** Shrinks the text from the max size until its layout fits the drawable's height. */
    public void resizeText() {
        int width = getWidth();
        int height = getHeight();
        float size = maxTextSizePixels;
        textPaint.setTextSize(size);
        if (width <= 0 || height <= 0 || text.length() == 0) {
            return;
        }
        while (size > minTextSizePixels && makeLayout(width).getHeight() > height) {
            size = Math.max(size - 1, minTextSizePixels);
            textPaint.setTextSize(size);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.save();
        canvas.concat(getMatrix());
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        if (width > 0 && text.length() > 0) {
            // The text is centred vertically over the drawable.
            StaticLayout layout = makeLayout(width);
            canvas.translate(0, (height - layout.getHeight()) / 2f);
            layout.draw(canvas);
        }
        canvas.restore();
    }

    private StaticLayout makeLayout(int width) {
        return new StaticLayout(text, textPaint, width, alignment, 1f, 0f, true);
    }

    private float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
