package com.beldarex.iblinfotech.fancytext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that can show its value in a popup above the thumb while it is dragged. It listens to
 * itself and forwards every callback to the listener set by the caller.
 */
public class PopupSeekBar extends SeekBar {
    private OpacityPopupWindow popupWindow;
    private OnSeekBarChangeListener listener;

    public PopupSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    showPopup();
                }
                if (listener != null) {
                    listener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A popup needs a window token, so none is shown while the bar is detached.
                if (popupWindow != null && getWindowToken() != null) {
                    showPopup();
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public void setValuePopupWindow(OpacityPopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void showPopup() {
        int max = Math.max(getMax(), 1);
        // The thumb's centre, from the progress along the padded track.
        int x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * getProgress() / max;
        popupWindow.show(this, x, getProgress() * 100 / max);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A popup left showing would leak the window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDetachedFromWindow();
    }
}
