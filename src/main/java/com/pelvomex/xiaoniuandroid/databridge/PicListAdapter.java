/*
 * Binds each DeskItem to an item_pic_list cell. The cell shows the name, with an asterisk when the
 * item is required, and either the photo loaded from its URL or the placeholder group. One click
 * listener serves every cell, and the tag tells the listener which field and position was tapped.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.model.DeskItem;

import java.util.List;

/**
 * 照片格子：已有 URL 的格子显示照片，否则显示占位。点击的 View 标签为 "字段名,位置"。
 */
public class PicListAdapter extends BaseAdapter {

    private Context _context;
    private List<DeskItem> _list;
    private View.OnClickListener _listener;

    public PicListAdapter(Context context, List<DeskItem> list, View.OnClickListener listener) {
        _context = context;
        _list = list;
        _listener = listener;
    }

    @Override
    public int getCount() {
        return _list.size();
    }

    @Override
    public Object getItem(int position) {
        return _list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, so each property below is set on every call, in both
        // branches, to overwrite the state left from an earlier item.
        View view = convertView != null ? convertView : View.inflate(_context, R.layout.item_pic_list, null);
        DeskItem item = _list.get(position);
        // For example, sign front at position 2 gives the tag front,2; splitting on the comma
        // works only if sign itself contains no comma.
        view.setTag(item.getSign() + "," + position);
        view.setOnClickListener(_listener);
        ((TextView) view.findViewById(R.id.name)).setText(item.isMust() ? item.getName() + "*" : item.getName());
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        // Null and empty data both count as no photo.
        boolean hasPhoto = !TextUtils.isEmpty(item.getData());
        iv.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        // The image and the ll placeholder are toggled in opposite directions, so exactly one of
        // them is visible.
        view.findViewById(R.id.ll).setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
        if (hasPhoto) {
            // The image is loaded only when there is a photo; for a recycled view without one, the
            // old image is simply hidden.
            ImageLoader.getInstance().displayImage(item.getData(), iv);
        }
        return view;
    }
}
