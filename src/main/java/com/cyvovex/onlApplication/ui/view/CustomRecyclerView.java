/*
 * RecyclerView that gives an optional listener the raw screen Y of each touch-down as touches pass
 * through interception. Scrolling and the interception decision stay with RecyclerView.
 */
package com.cyvovex.onlApplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可以监听按下时Y坐标的RecyclerView
 */
public class CustomRecyclerView extends RecyclerView {
    public YDownListener yDownListener;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            // Only ACTION_DOWN is reported. Interception sees the down before the child items do,
            // so the Y is captured even when an item consumes the tap.
            case MotionEvent.ACTION_DOWN:
                if (yDownListener != null) {
                    yDownListener.onYDown(e.getRawY());
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    public interface YDownListener {
        void onYDown(float y);
    }

    public void setYDownUpdateListener(YDownListener listener) {
        this.yDownListener = listener;
    }
}
