package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;

/**
 * 挂车选择（本模块只引用，不在此实现）
 */
public class TrailerSelectorActivity extends Activity {
}
