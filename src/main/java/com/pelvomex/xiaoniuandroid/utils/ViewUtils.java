/*
 * Shows app dialogs and checks required fields. alertMessage picks the reply's msg, or a default
 * failure text, and opens a one-button dialog through showNiuDialog. doVerify walks the window's
 * view tree depth-first and stops at the first visible required NiuItem with empty content,
 * toasting its title.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.view.NiuDialog;
import com.pelvomex.xiaoniuandroid.view.NiuItem;

/**
 * 界面工具：提示框与必填校验
 */
public class ViewUtils {

    /**
     * 显示返回报文 body 的 msg；body 为 null 表示请求失败
     */
    public static void alertMessage(Context context, JsonObject body) {
        String message = context.getString(R.string.msg_request_failed);
        // msg is used only when it is present and not JSON null; otherwise the default failure
        // text stays.
        if (body != null && body.get("msg") != null && !body.get("msg").isJsonNull()) {
            message = body.get("msg").getAsString();
        }
        showNiuDialog(context, context.getString(R.string.title_dialog), message, null, context.getString(R.string.btn_ok), null, null, false);
    }

    public static NiuDialog showNiuDialog(Context context, String title, String message, final View.OnClickListener okListener, String okText,
                                          final View.OnClickListener cancelListener, String cancelText, boolean withCancel) {
        final NiuDialog dialog = new NiuDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The dialog is not cancelable, so only its buttons close it.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (okListener != null) {
                    // The listener gets the dialog's button view for which. With no listener, the
                    // button only closes the dialog.
                    okListener.onClick(dialog.getButton(which));
                }
            }
        });
        if (withCancel) {
            // cancelText and cancelListener are ignored unless withCancel is true.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog.getButton(which));
                    }
                }
            });
        }
        dialog.show();
        return dialog;
    }

    /**
     * 布局中标为必填（niu_must）的项为空时提示并返回 false
     */
    public static boolean doVerify(Activity activity) {
        return verify(activity.getWindow().getDecorView());
    }

    private static boolean verify(View view) {
        // A hidden or gone view skips its whole subtree, so fields in collapsed sections are never
        // required.
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        // getContent trims its text, so whitespace-only text counts as empty.
        if (view instanceof NiuItem && ((NiuItem) view).isMust() && ((NiuItem) view).getContent().isEmpty()) {
            ToastUtils.showToast("请填写" + ((NiuItem) view).getTitle());
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first failure stops the walk, so only one toast shows, for the earliest such
                // field in layout order.
                if (!verify(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
