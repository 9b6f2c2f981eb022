/*
 * Builds a titled photo row in code. The niu_title attribute fills a text on the left, and callers
 * fill the fixed-size image on the right through getImageView.
 */
package com.pelvomex.xiaoniuandroid.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.R;

/**
 * 带标题的照片行，标题与照片在 id 为 container 的子布局中
 */
public class NiuImageItem extends LinearLayout {

    private ImageView _image;

    public NiuImageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the NiuItem styleable, so layouts set niu_title here just as for NiuItem rows.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NiuItem);
        String title = a.getString(R.styleable.NiuItem_niu_title);
        a.recycle();

        // 12dp converted to pixels, used both as padding and as the unit for the image size.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LinearLayout container = new LinearLayout(context);
        container.setId(R.id.container);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(R.color.g1));
        container.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        _image = new ImageView(context);
        _image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is 6 by 4 padding units, 72dp by 48dp, cropped to fill.
        container.addView(_image, new LayoutParams(padding * 6, padding * 4));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getImageView() {
        return _image;
    }
}
