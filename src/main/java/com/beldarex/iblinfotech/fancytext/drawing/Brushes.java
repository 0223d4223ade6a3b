/*
 * Builds the brush table on the first request, from string resources and the display density, and
 * returns that same array on every later call. get(context, group) filters the table into a new
 * list in id order for the brush bar. Because the table is cached in a static field, its names and
 * pixel sizes keep the values from the first call, even if the locale or density changes later.
 */
package com.beldarex.iblinfotech.fancytext.drawing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;

import com.beldarex.iblinfotech.fancytext.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The brushes, built once and cached. A brush's id is its index in the array, and group 0 starts
 * with the eraser.
 */
public class Brushes {
    private static Brush[] brushes;

    /**
     * Synchronized so that two first calls cannot both build the table. Every caller shares the
     * returned array, so writing into it changes it for all of them.
     */
    public static synchronized Brush[] get(Context context) {
        if (brushes == null) {
            Resources res = context.getResources();
            // Sizes are given in dp and turned into pixels here.
            float dp = res.getDisplayMetrics().density;
            // For example, with a density of 2.0 the pen spans 2 to 24 px and the eraser spans 16
            // to 160 px.
            brushes = new Brush[]{
                    new Brush(0, 0, res.getString(R.string.brush_eraser), 0xFFFFFFFF,
                            8 * dp, 80 * dp, 1f, 0f, Paint.Cap.ROUND, true),
                    new Brush(1, 0, res.getString(R.string.brush_pen), 0xFF000000,
                            1 * dp, 12 * dp, 1f, 0f, Paint.Cap.ROUND, false),
                    new Brush(2, 0, res.getString(R.string.brush_marker), 0xFFE53935,
                            6 * dp, 40 * dp, 1f, 0f, Paint.Cap.ROUND, false),
                    new Brush(3, 0, res.getString(R.string.brush_soft), 0xFF1E88E5,
                            8 * dp, 60 * dp, 1f, 0.5f, Paint.Cap.ROUND, false),
                    new Brush(4, 0, res.getString(R.string.brush_highlighter), 0xFFFFEB3B,
                            12 * dp, 60 * dp, 0.4f, 0f, Paint.Cap.SQUARE, false),
            };
        }
        return brushes;
    }

    /**
     * Returns a fresh list on each call, and an unknown group gives an empty list. Every brush
     * here is in group 0, so group 0 yields all five.
     */
    public static List<Brush> get(Context context, int group) {
        List<Brush> list = new ArrayList<>();
        for (Brush brush : get(context)) {
            if (brush.group == group) {
                list.add(brush);
            }
        }
        return list;
    }
}
