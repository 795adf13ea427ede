package com.cyvovex.onlApplication.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralmetra.R;
import com.cyvovex.onlApplication.entity.FirstInnerArrangementData;

import app.home.adapter.ArrangementListAdapter;
import app.home.page.HomeFragment;

import java.util.List;

/**
 * 公告 (news-roll): one row per notice.
 */
public class NoticeAnnouncementLinearLayout extends LinearLayout {
    public ListView listView;
    /**
     * This stays null when the layout is inflated from XML; the touch listener checks for that.
     */
    public HomeFragment listener;

    /**
     * The XML constructor binds nothing, so listView stays null until bindView runs.
     */
    public NoticeAnnouncementLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeAnnouncementLinearLayout(Context context, List<FirstInnerArrangementData> data, HomeFragment listener) {
        super(context);
        this.listener = listener;
        bindView(context, data);
    }

    public final void bindView(Context context, List<FirstInnerArrangementData> data) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notice_announcement, this, true);
        listView = view.findViewById(R.id.rv_notice);
        // Reports the press Y to the home fragment, the same way the custom RecyclerViews do.
        listView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onPullProgress(event.getRawY());
                }
                // Returning false leaves the event to the ListView, so rows still scroll and take
                // taps.
                return false;
            }
        });
        listView.setAdapter(new ArrangementListAdapter(data, context));
    }

    /**
     * Under the home page's scroll view a wrap_content ListView is given no height limit and
     * measures one row; a bounded height makes it measure, and show, every row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec stores its size in 30 bits. MAX_VALUE >> 2 fits, but MAX_VALUE itself
        // would spill into the mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
