package com.beldarex.iblinfotech.fancytext.interfaces;

import android.view.View;

/**
 * Tap on a row that stands for a path: a font's asset path or a saved picture's file path.
 */
public interface OnTClickLIstner {
    void onClick(View view, String fontName, int pos);
}
