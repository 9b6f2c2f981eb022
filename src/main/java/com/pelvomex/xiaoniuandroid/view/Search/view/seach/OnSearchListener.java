/*
 * Callback that KylinSearchView calls with its full text after each edit.
 */
package com.pelvomex.xiaoniuandroid.view.Search.view.seach;

/**
 * 搜索内容变化时回调
 */
public interface OnSearchListener {

    void search(String str);
}
