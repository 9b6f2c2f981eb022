/*
 * Takes all checked-state behavior from SingleChoiceItem unchanged; only the XML constructor is
 * declared.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 多选列表的一行，选中状态显示在多选图标上
 */
public class MultiChoiceItem extends SingleChoiceItem {

    public MultiChoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
