/*
 * Shows the image URLs from the BigImgUrlList extra full screen in a Gallery on a black
 * background, starting at the index given by BigImgUrlID. An anonymous adapter maps each position
 * to one URL, and the shared ImageLoader fetches and displays that image.
 */
package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 大图浏览：打开 BigImgUrlList 中第 BigImgUrlID 张，左右滑动切换
 */
public class ViewPagerImageShower extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter reads this list in getCount and getView, so the extra must be present; it is
        // final so the anonymous adapter can capture it.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("BigImgUrlList");
        Gallery gallery = new Gallery(this);
        gallery.setBackgroundColor(0xFF000000);
        gallery.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public Object getItem(int position) {
                return urls.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new ImageView is built on every call and convertView is not used, so each
                // position shown starts its own ImageLoader request.
                ImageView imageView = new ImageView(ViewPagerImageShower.this);
                imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().displayImage(urls.get(position), imageView);
                return imageView;
            }
        });
        // Defaults to 0, the first image; the index must lie within the list.
        gallery.setSelection(getIntent().getIntExtra("BigImgUrlID", 0));
        setContentView(gallery);
    }
}
