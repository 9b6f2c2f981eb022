/*
 * Gives subclasses one lazily created loading dialog, which they show and hide around requests.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;

import com.pelvomex.xiaoniuandroid.utils.Utils;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

/**
 * 页面基类：请求等待框
 */
public class NiuBaseActivity extends Activity {

    private LCProgressFlower _waitDialog = null;

    public void showWaitDialog(String message) {
        // The dialog is built once, with the first message; later calls show the same dialog, and
        // their message argument is not applied.
        if (_waitDialog == null) {
            _waitDialog = Utils.showLoadingDialog(message, this);
        }
        _waitDialog.show();
    }

    public void hideWaitDialog() {
        // Calling this before any show does nothing, since the dialog does not exist yet.
        if (_waitDialog != null) {
            _waitDialog.dismiss();
        }
    }
}
