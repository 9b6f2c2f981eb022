/*
 * Shows a short toast through the application instance, so callers need no Activity context.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.widget.Toast;

import com.pelvomex.xiaoniuandroid.application.NiuApplication;

/**
 * 提示
 */
public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(NiuApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
