/*
 * Shows a list of image sources, one string each, as pictures loaded with Glide, and reports taps
 * back to the caller. The constructor keeps the list as given. getItemCount and onBindViewHolder
 * read that list by position. Each holder's click handler looks up the tapped row's string and
 * passes it, with the position, to the listener installed through setOnClickLIstner.
 */
package com.beldarex.iblinfotech.fancytext.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.beldarex.iblinfotech.fancytext.R;
import com.beldarex.iblinfotech.fancytext.interfaces.OnTClickLIstner;

import java.util.ArrayList;

public class ViewSavedArtAdapter extends RecyclerView.Adapter<ViewSavedArtAdapter.MyViewHolder> {
    Activity activity;
    public OnTClickLIstner onClickLIstner;

    private ArrayList<String> dataSet;

    public ViewSavedArtAdapter(Activity activity, ArrayList<String> data) {
        this.dataSet = data;
        this.activity = activity;

    }

    /**
     * The listener is read at click time, so it may be set or replaced after the adapter is
     * attached.
     */
    public void setOnClickLIstner(OnTClickLIstner onClickLIstner) {
        this.onClickLIstner = onClickLIstner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_display, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int listPosition) {
        // Glide.with(activity) ties the load to the activity's lifecycle, and crossFade fades the
        // image in once it has loaded.
        Glide.with(activity).load(dataSet.get(listPosition)).crossFade().into(myViewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.art_photo);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // With no listener set, taps are ignored.
            if (onClickLIstner != null) {
                onClickLIstner.onClick(v, dataSet.get(getAdapterPosition()), getAdapterPosition());
            }

        }

    }
}
