package com.beldarex.iblinfotech.fancytext.interfaces;

import android.view.View;

import com.beldarex.iblinfotech.fancytext.drawing.Brush;

/**
 * Tap on a brush of the brush bar: the Brush and its position in the bar.
 */
public interface OnBClickLIstner {
    void onClick(View view, Brush brush, int pos);
}
