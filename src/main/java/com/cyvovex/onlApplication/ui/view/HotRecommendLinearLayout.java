/*
 * Shows a titled block of four rounded images, each bound by position to one of the first four
 * elements of an arrangement. The data constructor stores the arrangement, context and
 * HomeFragment, then initViews binds the title, images and listeners. This object is the click and
 * touch listener for all four images. Clicks map the view id to an element index and route its
 * link; touch-downs report raw screen Y to the fragment without consuming the event.
 */
package com.cyvovex.onlApplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetra.R;
import com.cyvovex.onlApplication.entity.FirstArrangementData;
import com.cyvovex.onlApplication.entity.FirstInnerArrangementData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.home.page.HomeFragment;
import app.util2.Navigator;

import java.util.List;

/**
 * 热门推荐
 */
public class HotRecommendLinearLayout extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    public FirstArrangementData data;
    public Context context;
    public HomeFragment listener;

    public HotRecommendLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotRecommendLinearLayout(Context context, FirstArrangementData data, HomeFragment listener) {
        super(context);
        this.data = data;
        this.context = context;
        this.listener = listener;
        initViews(context, data);
    }

    /**
     * Looks up the element by index at click time and passes its is_login, link type and URL to
     * Navigator.routeLink.
     */
    public final void openElement(int index) {
        FirstInnerArrangementData element = data.getElements().get(index);
        Navigator.routeLink(element.getIs_login(), context, element.getLink_type(), element.getLink_url());
    }

    public final void initViews(Context context, FirstArrangementData data) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_hot_recommend, this, true);
        TextView textView = view.findViewById(R.id.tv_hot_title);
        textView.setText(data.getBanner_name());
        List<FirstInnerArrangementData> elements = data.getElements();

        ImageView image01 = view.findViewById(R.id.iv_01);
        ImageView image02 = view.findViewById(R.id.iv_02);
        ImageView image03 = view.findViewById(R.id.iv_03);
        ImageView image04 = view.findViewById(R.id.iv_04);
        // All four images share one listener; onClick tells them apart by view id.
        image01.setOnClickListener(this);
        image02.setOnClickListener(this);
        image03.setOnClickListener(this);
        image04.setOnClickListener(this);

        image01.setOnTouchListener(this);
        image02.setOnTouchListener(this);
        image03.setOnTouchListener(this);
        image04.setOnTouchListener(this);

        // Image n shows element n-1, so the list must hold at least four elements. A shorter list
        // throws IndexOutOfBoundsException during construction.
        loadIcon(context, elements.get(0).getIcon_url(), image01);
        loadIcon(context, elements.get(1).getIcon_url(), image02);
        loadIcon(context, elements.get(2).getIcon_url(), image03);
        loadIcon(context, elements.get(3).getIcon_url(), image04);
    }

    /**
     * 加载圆角(20)图片
     */
    public final void loadIcon(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .transform(new RoundedCorners(20))
                .into(imageView);
    }

    @Override
    public void onClick(View v) {
        // iv_01 to iv_04 map to indices 0 to 3, the same order in which initViews loaded the
        // images. Any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_01:
                openElement(0);
                break;
            case R.id.iv_02:
                openElement(1);
                break;
            case R.id.iv_03:
                openElement(2);
                break;
            case R.id.iv_04:
                openElement(3);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // listener is null when the view comes from the XML constructor, and then
                // touch-downs are not reported.
                if (listener != null) {
                    listener.onPullProgress(event.getRawY());
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to the image's normal handling, so the click listener
        // still fires.
        return false;
    }
}
