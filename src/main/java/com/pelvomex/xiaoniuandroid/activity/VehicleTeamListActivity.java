package com.pelvomex.xiaoniuandroid.activity;

import android.app.Activity;

/**
 * 车队列表（本模块只引用，不在此实现）
 */
public class VehicleTeamListActivity extends Activity {
}
