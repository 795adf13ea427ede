/*
 * Banner carousel that passes the raw screen Y of each touch-down to an optional listener. It then
 * leaves interception to Banner, so a parent can record where a gesture started.
 */
package com.cyvovex.onlApplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.youth.banner.Banner;

/**
 * 广告轮播
 */
public class AdvertisementBanner extends Banner {
    public YDownListener yDownListener;

    public AdvertisementBanner(Context context) {
        super(context);
    }

    public AdvertisementBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (yDownListener != null) {
                    // Raw Y is relative to the screen, not this view, so values reported from
                    // different child views are comparable. The event is only observed here and is
                    // not consumed.
                    yDownListener.onYDown(ev.getRawY());
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface YDownListener {
        void onYDown(float y);
    }

    public void setYDownUpdateListener(YDownListener listener) {
        this.yDownListener = listener;
    }
}
