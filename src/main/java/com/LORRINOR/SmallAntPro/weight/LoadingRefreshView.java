/*
 * Builds the pull-down header in code: an arrow image beside a loading text, centered in a
 * horizontal row.
 */
package com.LORRINOR.SmallAntPro.weight;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LORRINOR.SmallAntPro.R;

/**
 * 下拉刷新的头部：箭头和加载文字
 */
public class LoadingRefreshView extends LinearLayout {

    private ImageView arrow;
    private TextView text;

    public LoadingRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The arrow stays empty until setArrowResource gives it an image.
        arrow = new ImageView(context);
        text = new TextView(context);
        text.setText(R.string.app_Loding);
        addView(arrow);
        addView(text);
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    /**
     * Colors only the text; the arrow keeps its own image.
     */
    public void setTextColor(int color) {
        text.setTextColor(color);
    }
}
