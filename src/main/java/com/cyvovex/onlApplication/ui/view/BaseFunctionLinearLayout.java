/*
 * Lays out function icons in a four-column vertical grid, using IconGridAdapter over the given
 * elements. The data constructor stores the HomeFragment and then calls setupRecycler.
 * setupRecycler inflates the layout, wires the CustomRecyclerView's touch-down Y to
 * HomeFragment.onPullProgress and attaches the grid. The XML constructor does none of this, so
 * recyclerView and contentView stay null.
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

import app.home.adapter.IconGridAdapter;
import app.home.page.HomeFragment;

import java.util.List;

/**
 * 基础功能(每行4个Icon)
 */
public class BaseFunctionLinearLayout extends LinearLayout {
    public CustomRecyclerView recyclerView;
    public View contentView;
    public HomeFragment listener;

    public BaseFunctionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFunctionLinearLayout(Context context, List<FirstInnerArrangementData> data, HomeFragment listener) {
        super(context);
        this.listener = listener;
        setupRecycler(context, data);
    }

    public final void setupRecycler(Context context, List<FirstInnerArrangementData> data) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_base_function, this, true);
        recyclerView = contentView.findViewById(R.id.rv_base_function);
        recyclerView.setYDownUpdateListener(new CustomRecyclerView.YDownListener() {
            @Override
            public void onYDown(float y) {
                // Reports the raw screen Y of every touch-down in the grid, so the fragment learns
                // where a pull started even when a grid item takes the tap.
                listener.onPullProgress(y);
            }
        });
        // Four spans per row. Eight elements fill two rows; five give one full row plus a single
        // icon below it.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        IconGridAdapter adapter = new IconGridAdapter(getContext(), data);
        recyclerView.setAdapter(adapter);
    }
}
