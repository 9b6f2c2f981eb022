/*
 * A centered text view for empty lists, hidden until setErrorType is called.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * 列表的空状态：3 暂无数据，4 隐藏，8 没有匹配的搜索结果
 */
public class EmptyLayout extends TextView {

    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NO_SEARCH_RESULT = 8;

    public EmptyLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        setPadding(0, 96, 0, 96);
        setTextColor(getResources().getColor(R.color.g1));
        setVisibility(GONE);
    }

    public void setErrorType(int type) {
        if (type == NODATA) {
            setText("暂无数据");
        } else if (type == NO_SEARCH_RESULT) {
            setText("没有找到相关结果");
        }
        // Every code other than HIDE_LAYOUT shows the view. A code with no message of its own
        // keeps whatever text was set before.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
    }
}
