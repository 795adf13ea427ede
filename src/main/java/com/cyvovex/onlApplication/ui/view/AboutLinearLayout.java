/*
 * Builds one tappable "about" entry from the first element of an arrangement. The constructor that
 * takes an arrangement inflates the layout into this view, then binds the icon, the title and
 * click routing. The XML constructor binds nothing. Binding stops right after inflation unless
 * that element's system type is "1" or "2".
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
import com.cyvovex.onlApplication.entity.FirstArrangementData;
import com.cyvovex.onlApplication.entity.FirstInnerArrangementData;

import com.bumptech.glide.Glide;
import app.util2.Navigator;

/**
 * 关于入口
 */
public class AboutLinearLayout extends LinearLayout {

    public AboutLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutLinearLayout(Context context, FirstArrangementData arrangement) {
        super(context);
        bindView(context, arrangement);
    }

    public final void bindView(final Context context, final FirstArrangementData arrangement) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_about, this, true);
        LinearLayout layout = view.findViewById(R.id.ll_about);
        // Only element 0 is read, so an empty element list fails here. When the type check fails,
        // the inflated layout is left with no icon, no title and no click listener.
        String type = arrangement.getElements().get(0).getSystem_type();
        if (!type.equals("1") && !type.equals("2")) {
            return;
        }
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The element is looked up again at click time, so the tap uses whatever element 0
                // holds then. Its is_login, link type and URL go to Navigator.routeLink.
                FirstInnerArrangementData element = arrangement.getElements().get(0);
                Navigator.routeLink(element.getIs_login(), context, element.getLink_type(), element.getLink_url());
            }
        });
        ImageView imageView = view.findViewById(R.id.iv_icon);
        // Glide loads the icon URL asynchronously, so the image can appear after the title is
        // already set.
        Glide.with(context)
                .load(arrangement.getElements().get(0).getIcon_url())
                .into(imageView);
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText(arrangement.getElements().get(0).getElement_name());
    }
}
