/*
 * A ListView subclass that only forwards the XML constructor and adds no behavior.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在表单中的小列表（到达城市）
 */
public class MiniListView extends ListView {

    public MiniListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
