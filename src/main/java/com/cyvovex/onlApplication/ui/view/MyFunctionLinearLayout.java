/*
 * Builds a banner block with a background image, a title and one button, all taken from an
 * arrangement and its first element. The data constructor stores the button text color before
 * calling bindView, because bindView parses it. Binding stops right after inflation unless the
 * first element's system type is "1" or "2".
 */
package com.cyvovex.onlApplication.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetra.R;
import com.cyvovex.onlApplication.entity.FirstArrangementData;
import com.cyvovex.onlApplication.entity.FirstInnerArrangementData;

import com.bumptech.glide.Glide;
import app.util2.Navigator;

/**
 * 我的功能
 */
public class MyFunctionLinearLayout extends LinearLayout {

    /**
     * Color string passed to Color.parseColor, such as "#FF3300" or a named color like "red". A
     * value it cannot parse throws IllegalArgumentException.
     */
    public String textColor;

    public MyFunctionLinearLayout(Context context, FirstArrangementData arrangement, String textColor) {
        super(context);
        this.textColor = textColor;
        bindView(context, arrangement);
    }

    public MyFunctionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bindView(final Context context, final FirstArrangementData arrangement) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_function, this, true);
        // Reads element 0, so an empty element list fails here before anything is bound.
        String type = arrangement.getElements().get(0).getSystem_type();
        if (!type.equals("1") && !type.equals("2")) {
            return;
        }
        TextView textView01 = view.findViewById(R.id.tv_title);
        // The title and background come from the arrangement itself; the button text and link come
        // from its first element.
        textView01.setText(arrangement.getBanner_name());
        ImageView imageView = view.findViewById(R.id.iv_bg);
        Glide.with(context)
                .load(arrangement.getBack_img_url())
                .into(imageView);
        Button button = view.findViewById(R.id.btn);
        button.setText(arrangement.getElements().get(0).getElement_name());
        button.setTextColor(Color.parseColor(textColor));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The element is looked up again on tap. Its is_login, link type and URL go to
                // Navigator.routeLink.
                FirstInnerArrangementData element = arrangement.getElements().get(0);
                Navigator.routeLink(element.getIs_login(), context, element.getLink_type(), element.getLink_url());
            }
        });
    }
}
