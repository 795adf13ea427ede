/*
 * Wraps an AdvertisementBanner that shows each element's image in a looping carousel and routes
 * taps through the element's link fields. The data constructor stores the context and the
 * HomeFragment. It then calls setupBanner, which inflates the layout, hooks the banner's
 * touch-down Y to HomeFragment.onPullProgress and calls initBanner to set the adapter, click
 * handler, timing and indicator. setAdvertisementData replaces the items later and needs the
 * banner to exist already.
 */
package com.cyvovex.onlApplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralmetra.R;
import com.cyvovex.onlApplication.entity.FirstInnerArrangementData;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import com.bumptech.glide.Glide;
import app.home.page.HomeFragment;
import app.util2.Navigator;

import java.util.List;

/**
 * 广告轮播
 */
public class AdvertisementLinearLayout extends LinearLayout {
    /**
     * Used for click routing. Only the data constructor sets it, so the XML constructor leaves it
     * null.
     */
    public Context context;
    public HomeFragment listener;
    public AdvertisementBanner banner;

    public AdvertisementLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisementLinearLayout(Context context, List<FirstInnerArrangementData> data, HomeFragment listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        setupBanner(context, data);
    }

    public final void setupBanner(Context context, List<FirstInnerArrangementData> data) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_advertisement, this, true);
        banner = view.findViewById(R.id.banner);
        banner.setYDownUpdateListener(new AdvertisementBanner.YDownListener() {
            @Override
            public void onYDown(float y) {
                // Forwards the raw touch-down Y so the fragment can record where a pull began.
                // listener is assigned before setupBanner runs, so this is the fragment passed to
                // the constructor.
                listener.onPullProgress(y);
            }
        });
        initBanner(data);
    }

    public final void initBanner(List<FirstInnerArrangementData> data) {
        banner.setAdapter(new BannerImageAdapter<FirstInnerArrangementData>(data) {
            @Override
            public void onBindView(BannerImageHolder holder, FirstInnerArrangementData data, int position, int size) {
                // FIT_XY stretches each image to the banner bounds and ignores its aspect ratio.
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(holder.itemView)
                        .load(data.getIcon_url())
                        .into(holder.imageView);
            }
        });
        banner.setOnBannerListener(new OnBannerListener<FirstInnerArrangementData>() {
            @Override
            public void OnBannerClick(FirstInnerArrangementData data, int position) {
                Navigator.routeLink(data.getIs_login(),context, data.getLink_type(), data.getLink_url());
            }
        });
        // Slides advance automatically every 3000 ms.
        banner.setLoopTime(3000);
        banner.setIndicator(new CircleIndicator(getContext()));
        // 指示器居中
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
    }

    public void setAdvertisementData(List<FirstInnerArrangementData> data) {
        // banner is assigned only in setupBanner, so this call needs the data constructor or an
        // earlier setupBanner call.
        banner.setDatas(data);
    }
}
