/*
 * Builds the security-center block of the home page from one FirstArrangementData. It inflates its
 * layout into itself, shows the banner name as the title and lists the data's elements vertically
 * through ServiceListAdapter.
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
 * 安全中心 (html-aqzx)
 */
public class SecurityCenterLinearLayout extends LinearLayout {
    public RecyclerView recyclerView;
    public TextView titleView;

    /**
     * The XML constructor binds nothing, so recyclerView and titleView stay null until bindView is
     * called with data.
     */
    public SecurityCenterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecurityCenterLinearLayout(Context context, FirstArrangementData data) {
        super(context);
        bindView(context, data);
    }

    public final void bindView(Context context, FirstArrangementData data) {
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the children just added.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_security_center, this, true);
        recyclerView = view.findViewById(R.id.rv_security);
        titleView = view.findViewById(R.id.tv_security_title);
        titleView.setText(data.getBanner_name());

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ServiceListAdapter(getContext(), data.getElements()));
    }
}
