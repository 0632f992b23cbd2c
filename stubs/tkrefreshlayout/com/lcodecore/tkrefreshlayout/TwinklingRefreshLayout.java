/*
 * Stand-in for the pull-to-refresh layout (com.lcodecore:tkrefreshlayout, served by no registry
 * reached here): only the members this project calls.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private View header, bottom;
    private RefreshListenerAdapter listener;
    private float downY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View view) {
        header = addHidden(view, Gravity.TOP);
    }

    public void setBottomView(View view) {
        bottom = addHidden(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private View addHidden(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    //没有在刷新或加载时，下拉到顶则刷新，上拉到底则加载更多
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In this stub a refresh or load-more starts as soon as a drag passes the touch slop, and
        // the header or footer is only switched visible. The library itself lets the content
        // follow the finger and animates the header.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && header.getVisibility() == GONE && bottom.getVisibility() == GONE) {
            View list = getChildAt(0);
            float dy = event.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && !list.canScrollVertically(-1)) {
                header.setVisibility(VISIBLE);
                listener.onRefresh(this);
            } else if (dy < -slop && !list.canScrollVertically(1)) {
                bottom.setVisibility(VISIBLE);
                listener.onLoadMore(this);
            }
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    public void finishRefreshing() {
        header.setVisibility(GONE);
    }

    public void finishLoadmore() {
        bottom.setVisibility(GONE);
    }
}
