package com.beldarex.iblinfotech.fancytext.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldarex.iblinfotech.fancytext.R;

/**
 * A small popup showing an opacity as a percentage, placed above a point of its anchor view.
 */
public class OpacityPopupWindow extends PopupWindow {
    private final TextView textView;

    public OpacityPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_opacity, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView = (TextView) getContentView().findViewById(R.id.popup_opacity_value);
        // The popup only shows a value; touches go to the views below.
        setTouchable(false);
    }

    /**
     * Shows the percentage centred above x (in the anchor's coordinates), or moves the popup
     * there if it is already showing.
     */
    public void show(View anchor, int x, int percent) {
        textView.setText(percent + "%");
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xoff = x - content.getMeasuredWidth() / 2;
        int yoff = -(anchor.getHeight() + content.getMeasuredHeight());
        if (isShowing()) {
            update(anchor, xoff, yoff, -1, -1);
        } else {
            showAsDropDown(anchor, xoff, yoff);
        }
    }
}
