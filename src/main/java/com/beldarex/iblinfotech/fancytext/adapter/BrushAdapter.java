package com.beldarex.iblinfotech.fancytext.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldarex.iblinfotech.fancytext.R;
import com.beldarex.iblinfotech.fancytext.drawing.Brush;
import com.beldarex.iblinfotech.fancytext.interfaces.OnBClickLIstner;

import java.util.List;

/**
 * The brush bar: each brush as a dot in its default colour with its name. A click hands on the
 * Brush and its position.
 */
public class BrushAdapter extends RecyclerView.Adapter<BrushAdapter.MyViewHolder> {
    Context context;
    public OnBClickLIstner onClickLIstner;

    private List<Brush> dataSet;

    public BrushAdapter(Context context, List<Brush> brushes) {
        this.dataSet = brushes;
        this.context = context;
    }

    public void setOnClickLIstner(OnBClickLIstner onClickLIstner) {
        this.onClickLIstner = onClickLIstner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.brush_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int listPosition) {
        Brush brush = dataSet.get(listPosition);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(brush.defaultColor);
        // A grey ring keeps light colours visible on a light bar.
        dot.setStroke(1, 0xFF9E9E9E);
        myViewHolder.dot.setBackground(dot);
        // Translucent brushes get a translucent dot.
        myViewHolder.dot.setAlpha(brush.alpha);
        myViewHolder.name.setText(brush.name);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View dot;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            dot = itemView.findViewById(R.id.brush_item_dot);
            name = (TextView) itemView.findViewById(R.id.brush_item_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // Clicks are ignored until a listener has been set, and while the item is being removed.
            if (onClickLIstner != null && pos != RecyclerView.NO_POSITION) {
                onClickLIstner.onClick(v, dataSet.get(pos), pos);
            }
        }
    }
}
