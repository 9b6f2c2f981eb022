/*
 * Builds a titled form row in code from niu_editable, niu_must, niu_title and niu_hint. An
 * editable row shows an EditText and any other row a right-aligned text, beside the title, with an
 * optional icon and a divider beneath. The editable flag is read once and decides both which child
 * shows and which one getContent reads. ViewUtils.verify uses isMust, getContent and getTitle to
 * flag empty required rows, and SingleChoiceItem drives the icon's selected state.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * 带标题的一行：可编辑项显示输入框，选择/日期/展示项显示内容文字，底部有分隔线
 */
public class NiuItem extends LinearLayout {

    /**
     * Public, so callers can reach the EditText directly. It exists even on non-editable rows,
     * where it is only gone.
     */
    public EditText _edit;
    private TextView _title;
    private TextView _ext;
    private ImageView _icon;
    private View _line;
    /**
     * Fixed at construction; nothing here changes it afterwards.
     */
    private boolean _bEditable;
    private boolean _bMust;

    public NiuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiuItem);
        _bEditable = a.getBoolean(R.styleable.NiuItem_niu_editable, false);
        _bMust = a.getBoolean(R.styleable.NiuItem_niu_must, false);
        String title = a.getString(R.styleable.NiuItem_niu_title);
        String hint = a.getString(R.styleable.NiuItem_niu_hint);
        a.recycle();

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        _title = new TextView(context);
        _title.setText(title);
        _title.setTextColor(getResources().getColor(R.color.g1));
        // The title, input and text share width 1:2:2. One of the last two is always gone, so the
        // title gets a third of the width the icon leaves.
        row.addView(_title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        _edit = new EditText(context);
        _edit.setHint(hint);
        _edit.setSingleLine();
        _edit.setVisibility(_bEditable ? VISIBLE : GONE);
        row.addView(_edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        _ext = new TextView(context);
        _ext.setHint(hint);
        _ext.setGravity(Gravity.END);
        // Exactly one of the EditText and the text view is visible, chosen by the editable flag.
        _ext.setVisibility(_bEditable ? GONE : VISIBLE);
        row.addView(_ext, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        _icon = new ImageView(context);
        _icon.setVisibility(GONE);
        row.addView(_icon);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        _line = new View(context);
        _line.setBackgroundColor(getResources().getColor(R.color.g4));
        // The divider is 1 pixel high whatever the screen density.
        addView(_line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setEditEnabled(boolean enabled) {
        _edit.setEnabled(enabled);
    }

    public String getEditContent() {
        return _edit.getText().toString();
    }

    public void setEditContent(String content) {
        _edit.setText(content);
    }

    public String getExtContentText() {
        return _ext.getText().toString();
    }

    public void setExtContent(String content) {
        _ext.setText(content);
    }

    public void setContents(String content) {
        // Without asTitle, content goes to the text view, which an editable row keeps hidden.
        setContents(content, false);
    }

    /**
     * asTitle 为 true 时内容显示在标题位置（列表行），否则显示在内容位置
     */
    public void setContents(String content, boolean asTitle) {
        (asTitle ? _title : _ext).setText(content);
    }

    public void setLineVisibility(int visibility) {
        _line.setVisibility(visibility);
    }

    public void setOperationIcon(int resId) {
        // The icon stays hidden until a resource is set here, and nothing here hides it again.
        _icon.setImageResource(resId);
        _icon.setVisibility(VISIBLE);
    }

    protected ImageView getOperationIcon() {
        return _icon;
    }

    public boolean isMust() {
        return _bMust;
    }

    public String getTitle() {
        return _title.getText().toString();
    }

    /**
     * 填写的内容：可编辑项为输入框文字，其余为内容文字
     */
    public String getContent() {
        // Text put into the hidden child is ignored, so setExtContent on an editable row never
        // satisfies a required check.
        return (_bEditable ? getEditContent() : getExtContentText()).trim();
    }
}
