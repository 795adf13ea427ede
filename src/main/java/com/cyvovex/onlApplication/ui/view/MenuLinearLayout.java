/*
 * Lays out menu elements four per row with ServiceGridAdapter in a CustomRecyclerView, and
 * forwards that view's touch-down raw Y to HomeFragment.onPullProgress. Only the data constructor
 * sets this up; the XML constructor leaves recyclerView and listener null.
 */
package com.cyvovex.onlApplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetra.R;
import com.cyvovex.onlApplication.entity.FirstInnerArrangementData;

import app.home.adapter.ServiceGridAdapter;
import app.home.page.HomeFragment;

import java.util.List;

/**
 * 菜单(每行4个Icon)
 */
public class MenuLinearLayout extends LinearLayout {
    public CustomRecyclerView recyclerView;
    public HomeFragment listener;

    public MenuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuLinearLayout(Context context, List<FirstInnerArrangementData> data, HomeFragment listener) {
        super(context);
        this.listener = listener;
        setupRecycler(context, data);
    }

    public final void setupRecycler(Context context, List<FirstInnerArrangementData> data) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_menu, this, true);
        recyclerView = view.findViewById(R.id.rv_menu);
        recyclerView.setYDownUpdateListener(new CustomRecyclerView.YDownListener() {
            @Override
            public void onYDown(float y) {
                // Reads the listener field, which is set before setupRecycler runs, so it holds
                // the HomeFragment given to the constructor.
                listener.onPullProgress(y);
            }
        });
        // Vertical grid of four spans. For example, ten items give rows of 4, 4 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ServiceGridAdapter adapter = new ServiceGridAdapter(getContext(), data);
        recyclerView.setAdapter(adapter);
    }
}
