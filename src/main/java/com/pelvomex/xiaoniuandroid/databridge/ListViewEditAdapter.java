package com.pelvomex.xiaoniuandroid.databridge;

import android.widget.BaseAdapter;

/**
 * 可编辑列表的适配器类型（到达城市列表）
 */
public abstract class ListViewEditAdapter extends BaseAdapter {
}
