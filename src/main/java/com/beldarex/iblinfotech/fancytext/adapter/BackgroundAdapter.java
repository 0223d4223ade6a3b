package com.beldarex.iblinfotech.fancytext.adapter;

import android.content.Context;

import com.beldarex.iblinfotech.fancytext.model.Image;

import java.util.ArrayList;

/**
 * The background bar: the same tiles and clicks as the sticker bar. Its list also holds the
 * camera and gallery items, which NameArt tells apart by their drawable ids.
 */
public class BackgroundAdapter extends CustomAdapter {

    public BackgroundAdapter(Context context, ArrayList<Image> data) {
        super(context, data);
    }
}
