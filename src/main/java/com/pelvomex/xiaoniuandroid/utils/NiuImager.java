/*
 * Shows a 拍照/相册/取消 menu. Either of the first two items starts ImagePickActivity for a result under
 * the request code given at construction. The crop type and sample image go along as extras and
 * are read when the item is tapped, so the setters must be called before that tap.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelvomex.xiaoniuandroid.activity.ImagePickActivity;

/**
 * 选取照片：拍照或相册，选好的图片以 IMAGE_PATH 返回到 activity 的 onActivityResult(requestCode)
 */
public class NiuImager {

    private Activity _activity;
    private int _nRequestCode;
    private int _nCropType = 0;
    private int _nSampleImg = 0;

    public NiuImager(Activity activity, int requestCode) {
        _activity = activity;
        _nRequestCode = requestCode;
    }

    /**
     * 非 0 时请求对选取的图片裁剪
     */
    public void setCropType(int cropType) {
        _nCropType = cropType;
    }

    /**
     * showSample 为 true 时，选取期间显示示例图片 imgRes
     */
    public void setImgInfo(boolean showSample, int imgRes) {
        _nSampleImg = showSample ? imgRes : 0;
    }

    public void popImagerMenu() {
        new AlertDialog.Builder(_activity).setItems(new String[]{"拍照", "相册", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the item index: 0 is camera and 1 is album, while 2 (取消) only closes
                // the dialog.
                if (which < 2) {
                    Intent intent = new Intent(_activity, ImagePickActivity.class);
                    // CAMERA is true only for the first item, so the album choice sends false.
                    intent.putExtra("CAMERA", which == 0);
                    intent.putExtra("CROP_TYPE", _nCropType);
                    intent.putExtra("SAMPLE_IMG", _nSampleImg);
                    _activity.startActivityForResult(intent, _nRequestCode);
                }
            }
        }).show();
    }
}
