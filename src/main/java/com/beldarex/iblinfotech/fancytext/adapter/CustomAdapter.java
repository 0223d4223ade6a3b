/*
 * Binds a caller-owned list of Image entries to tiles inflated from image_tile, one tile per
 * entry, and turns a tap on a tile into a listener call with that entry and its position. The
 * adapter keeps the list object it was given, so a caller that later changes the list must notify
 * the adapter itself. The listener can be set at any time after construction. BackgroundAdapter
 * inherits all of this unchanged.
 */
package com.beldarex.iblinfotech.fancytext.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldarex.iblinfotech.fancytext.R;
import com.beldarex.iblinfotech.fancytext.interfaces.OnClickLIstner;
import com.beldarex.iblinfotech.fancytext.model.Image;

import java.util.ArrayList;

/**
 * Shows each Image's drawable as a tile of the sticker bar and forwards tile clicks to the
 * listener. BackgroundAdapter does the same for the background bar.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
    Context context;
    public OnClickLIstner onClickLIstner;

    /**
     * The constructor's list itself, not a copy; the item count and click lookups read it live.
     */
    private ArrayList<Image> dataSet;

    public CustomAdapter(Context context, ArrayList<Image> data) {
        this.dataSet = data;
        this.context = context;
    }

    public void setOnClickLIstner(OnClickLIstner onClickLIstner) {
        this.onClickLIstner = onClickLIstner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used for inflating, so the tile is built with the RecyclerView's
        // own context and theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_tile, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int listPosition) {
        myViewHolder.imageView.setImageResource(dataSet.get(listPosition).getDrawableId());
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_tile);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until a listener has been set.
            if (onClickLIstner != null) {
                // Both the lookup and the reported position use the position at tap time rather
                // than at bind time, so they stay in step after items shift.
                onClickLIstner.onClick(v, dataSet.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
