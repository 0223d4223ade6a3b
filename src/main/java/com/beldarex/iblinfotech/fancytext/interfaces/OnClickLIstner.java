package com.beldarex.iblinfotech.fancytext.interfaces;

import android.view.View;

import com.beldarex.iblinfotech.fancytext.model.Image;

/**
 * Tap on a sticker or background tile: the tapped Image and its position.
 */
public interface OnClickLIstner {
    void onClick(View view, Image imageData, int pos);
}
