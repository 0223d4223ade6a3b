/*
 * Turns an array of font asset paths into font tiles. Each bound tile loads its typeface from the
 * assets at that path, and a tap hands the same path back, so the caller can apply that font
 * elsewhere. The array is kept as given, and its length sets the number of tiles. Only the
 * typeface changes per tile; the sample text comes from the font_tile layout.
 */
package com.beldarex.iblinfotech.fancytext.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldarex.iblinfotech.fancytext.R;
import com.beldarex.iblinfotech.fancytext.interfaces.OnTClickLIstner;

/**
 * The font bar: a sample word in each font of the array of asset paths. A click hands on the
 * font's asset path and its position.
 */
public class TextAdapter extends RecyclerView.Adapter<TextAdapter.MyViewHolder> {
    Context context;
    public OnTClickLIstner onClickLIstner;

    /**
     * Paths relative to the assets folder, such as fonts/DejaVuSans.ttf from Globle.getFontArray.
     */
    private String[] dataSet;

    public TextAdapter(Context context, String[] fonts) {
        this.dataSet = fonts;
        this.context = context;
    }

    public void setOnClickLIstner(OnTClickLIstner onClickLIstner) {
        this.onClickLIstner = onClickLIstner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_tile, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int listPosition) {
        // A new Typeface is created from assets on every bind, including when a recycled tile
        // scrolls back into view. The path must name a font under assets, or createFromAsset
        // fails.
        myViewHolder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), dataSet[listPosition]));
    }

    @Override
    public int getItemCount() {
        return dataSet.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.txt_font);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener has been set.
            if (onClickLIstner != null) {
                // The string handed on is the asset path itself, ready to pass to
                // Typeface.createFromAsset.
                onClickLIstner.onClick(v, dataSet[getAdapterPosition()], getAdapterPosition());
            }
        }
    }
}
