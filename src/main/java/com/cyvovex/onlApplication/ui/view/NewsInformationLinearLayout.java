/*
 * Shows an arrangement's banner name as a heading above a vertical list of all its elements, drawn
 * by ServiceListAdapter. Only the data constructor binds anything; the XML constructor leaves
 * recyclerView and titleView null.
 */
package com.cyvovex.onlApplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetra.R;
import com.cyvovex.onlApplication.entity.FirstArrangementData;

import app.home.adapter.ServiceListAdapter;

/**
 * 新闻资讯
 */
public class NewsInformationLinearLayout extends LinearLayout {
    public RecyclerView recyclerView;
    public TextView titleView;

    public NewsInformationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsInformationLinearLayout(Context context, FirstArrangementData data) {
        super(context);
        bindView(context, data);
    }

    public final void bindView(Context context, FirstArrangementData data) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_news_information, this, true);
        recyclerView = view.findViewById(R.id.rv_news);
        titleView = view.findViewById(R.id.tv_title);
        titleView.setText(data.getBanner_name());

        // LinearLayoutManager is vertical by default, so the elements stack one per row in list
        // order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The whole element list goes to the adapter, unlike the sibling layouts that read fixed
        // indices.
        ServiceListAdapter adapter = new ServiceListAdapter(getContext(), data.getElements());
        recyclerView.setAdapter(adapter);
    }
}
