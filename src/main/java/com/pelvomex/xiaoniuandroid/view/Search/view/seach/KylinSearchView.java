/*
 * An EditText that passes its whole text to the registered OnSearchListener after every change,
 * including text set in code and clearing to empty.
 */
package com.pelvomex.xiaoniuandroid.view.Search.view.seach;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索框：输入变化时把内容交给 OnSearchListener
 */
public class KylinSearchView extends EditText {

    private OnSearchListener _listener;

    public KylinSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single line, so the enter key inserts no newline.
        setSingleLine();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener, changes are dropped. A listener set later does not receive
                // the current text.
                if (_listener != null) {
                    _listener.search(s.toString());
                }
            }
        });
    }

    public void setOnSearchListener(OnSearchListener listener) {
        _listener = listener;
    }
}
