/*
 * Pull-to-refresh container. The XML constructor inserts a header at index 0. The first layout
 * hides that header with a negative top margin equal to its height and attaches a touch listener
 * to the NestedScrollView expected at child index 1. Moves made while the scroll view is at its
 * top drag the header down at a quarter of finger travel. Releasing past zero margin notifies the
 * listener, holds the header in view for one second, then animates it away. headerParams,
 * hiddenMargin, refreshing and animator carry state between onTouch, holdRefresh and
 * animateMargin; the timer task returns to the UI thread through handler.
 */
package com.cyvovex.onlApplication.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ralmetra.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 可下拉刷新的View
 */
public class CustomRefreshView extends LinearLayout implements View.OnTouchListener {
    /**
     * Cached header layout params. They are changed in place and reapplied with setLayoutParams
     * after each change.
     */
    public ViewGroup.MarginLayoutParams headerParams;

    public TextView statusText;
    public View header;

    /**
     * Negative header height. A top margin at this value hides the header completely.
     */
    public int hiddenMargin;

    /**
     * Raw screen Y where the current pull started. onTouch sets it on ACTION_DOWN and keeps moving
     * it while the content can still scroll; setYDownNum can also set it.
     */
    public float yDownNum;
    public boolean layoutDone = false;

    public Timer timer;
    public TimerTask timerTask;
    public Handler handler = new Handler();
    /**
     * True from a release that triggers a refresh until the first frame of the closing animation.
     * It blocks a second refresh and switches the drag to a different scaling.
     */
    public boolean refreshing = false;
    public OnRefreshingListener refreshingListener;
    public ValueAnimator animator;
    public NestedScrollView scrollView;

    public CustomRefreshView(Context context) {
        super(context);
    }

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent so that addView can place it first, above the content child.
        header = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, null, true);
        statusText = header.findViewById(R.id.tv_status);
        addView(header, 0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once, on the first layout; a later change of bounds keeps the header where it is.
        if (changed && !layoutDone) {
            layoutDone = true;
            headerParams = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
            // The header's height is only known after layout, so hiding it waits for this point.
            // For example, a 150 px header gets topMargin -150.
            hiddenMargin = -header.getHeight();
            headerParams.topMargin = hiddenMargin;
            header.setLayoutParams(headerParams);
            // The content must be a NestedScrollView at index 1, directly after the header, or
            // this cast fails.
            scrollView = (NestedScrollView) getChildAt(1);
            scrollView.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View child = scrollView.getChildAt(0);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                yDownNum = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While the scroll view can still scroll up or its child is offset, the anchor
                // follows the finger and the event goes to normal scrolling. The pull distance is
                // therefore measured only from the point where the top was reached.
                if (child != null && (scrollView.canScrollVertically(-1) || child.getTop() != 0)) {
                    yDownNum = event.getRawY();
                    return false;
                }
                // A drag during a running margin animation cancels it, so the finger controls the
                // margin directly.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                int topMargin = (int) (event.getRawY() - yDownNum);
                // The header moves at a quarter of finger travel from its hidden position. With
                // hiddenMargin -150, a 400 px drag gives 100 - 150 = -50; the label switches to
                // release-to-refresh once the drag passes 600 px.
                int margin = topMargin / 4 + hiddenMargin;
                if (!refreshing) {
                    headerParams.topMargin = margin;
                    if (margin > 0) {
                        statusText.setText("松开刷新");
                    } else {
                        statusText.setText("下拉刷新");
                    }
                } else {
                    // During a refresh the header already sits at margin 0, so the margin becomes
                    // a fifth of the finger travel measured from 0.
                    headerParams.topMargin = topMargin / 5;
                }
                header.setLayoutParams(headerParams);

                // Returning true consumes the move, so the scroll view does not scroll while the
                // header is being pulled. A margin above the hidden position returns the event
                // unconsumed.
                if (headerParams.topMargin < hiddenMargin) {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                topMargin = headerParams.topMargin;
                // Releasing with the header fully exposed (margin > 0) starts a refresh unless one
                // is running; otherwise it animates back to hidden.
                if (topMargin > 0 && !refreshing) {
                    refreshing = true;
                    if (refreshingListener != null) {
                        refreshingListener.onRefresh();
                    }
                    statusText.setText("正在刷新...");
                    // The header first animates to margin 0, then slides back to hiddenMargin
                    // after the hold.
                    holdRefresh(headerParams.topMargin, hiddenMargin);
                } else {
                    // A release before reaching margin 0, or during an active refresh, slides the
                    // header back to hidden over 300 ms.
                    animateMargin(topMargin, hiddenMargin, false);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Animates the header to fully shown. After 1000 ms the Timer thread posts back through
     * handler to slide it to hideMargin with resetText on, which also clears refreshing. The hold
     * is fixed at one second and does not wait for the listener's work.
     */
    public final void holdRefresh(final int fromMargin, final int hideMargin) {
        animateMargin(fromMargin, 0, false);

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer runs this one task; cancelling ends its thread.
                timer.cancel();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Starts from the current margin rather than fromMargin, because a drag
                        // during the hold may have moved the header.
                        animateMargin(headerParams.topMargin, hideMargin, true);
                    }
                });
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 1000);
    }

    public final void animateMargin(int from, int to, final boolean resetText) {
        // Each call replaces the stored animator, so a later cancel in onTouch reaches only the
        // newest animation.
        animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                headerParams.topMargin = value;
                header.setLayoutParams(headerParams);
                // With resetText set, refreshing is cleared on the first frame, so a new pull can
                // start while the header is still sliding away.
                if (resetText) {
                    refreshing = false;
                    statusText.setText("下拉刷新");
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public void setOnRefreshingListener(OnRefreshingListener listener) {
        this.refreshingListener = listener;
    }

    /**
     * Sets the pull anchor from outside; otherwise onTouch sets it on ACTION_DOWN.
     */
    public void setYDownNum(float yDownNum) {
        this.yDownNum = yDownNum;
    }

    public interface OnRefreshingListener {
        void onRefresh();
    }
}
