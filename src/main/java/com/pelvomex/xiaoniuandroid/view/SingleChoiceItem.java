/*
 * A NiuItem implementing Checkable so that a choice-mode ListView can mark it. Checking tints the
 * background and selects the operation icon.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * 字典选择列表的一行，随 ListView 的选中状态高亮（图标显示为选中）
 */
public class SingleChoiceItem extends NiuItem implements Checkable {

    private static final int COLOR_CHECKED = 0xFFD6E8FA;

    private boolean _bChecked;

    public SingleChoiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        _bChecked = checked;
        // 0 is fully transparent, which removes the tint.
        setBackgroundColor(checked ? COLOR_CHECKED : 0);
        // The icon stays hidden unless setOperationIcon was called, so without it only the tint
        // shows.
        getOperationIcon().setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return _bChecked;
    }

    @Override
    public void toggle() {
        setChecked(!_bChecked);
    }
}
