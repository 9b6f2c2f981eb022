/*
 * Decodes an image file scaled down by a power of two so that both sides fit within a bound. A
 * first pass reads only the size, and a second pass decodes with the chosen sample size.
 */
package com.pelvomex.xiaoniuandroid.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图工具
 */
public class BitmapUtils {

    /**
     * 按不超过 maxWidth x maxHeight 的大小解码本地图片（取 2 的幂缩小）
     */
    public static Bitmap getBitmapBySize(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: 4000x3000 with a maximum of 1000x1000 tries 1, 2 and 4. At 4 the size is
        // 1000x750, which fits, so the bitmap is decoded at a quarter of each side.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
