/*
 * An AlertDialog subclass that adds nothing beyond its constructor.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框，由 ViewUtils.showNiuDialog 配置按钮并显示
 */
public class NiuDialog extends AlertDialog {

    public NiuDialog(Context context) {
        super(context);
    }
}
