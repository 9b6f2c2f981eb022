package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;

/**
 * 结算对象选择（本模块只引用，不在此实现）
 */
public class SettleSelectorActiviy extends Activity {
}
