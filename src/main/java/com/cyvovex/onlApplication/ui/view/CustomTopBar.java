/*
 * Title bar whose XML constructor inflates a back icon and a title text into this view. Tapping
 * the back icon calls the optional OnBackListener, and setTitle updates the text. The one-argument
 * constructor inflates nothing, so titleView stays null and setTitle then does nothing.
 */
package com.cyvovex.onlApplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetra.R;

/**
 * 自定义的TopBar
 */
public class CustomTopBar extends LinearLayout {
    public TextView titleView;

    public OnBackListener listener;

    public CustomTopBar(Context context) {
        super(context);
    }

    public CustomTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public interface OnBackListener {
        void onBack();
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_custom_top_bar, this, true);
        ImageView back = view.findViewById(R.id.iv_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so the listener can be set or replaced after construction.
                // With no listener set, the tap is ignored.
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        titleView = view.findViewById(R.id.tv_title);
    }

    public void setOnBackListener(OnBackListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
