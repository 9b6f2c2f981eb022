/*
 * A ProgressDialog showing the given message that back and outside taps cannot dismiss, so callers
 * must dismiss it themselves.
 */
package com.pelvomex.xiaoniuandroid.view.loadingDialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中弹窗
 */
public class LCProgressFlower extends ProgressDialog {

    public LCProgressFlower(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
