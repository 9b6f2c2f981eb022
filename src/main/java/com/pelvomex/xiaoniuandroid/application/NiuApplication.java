/*
 * Holds app-wide state. On start it records itself as the singleton, creates the local dictionary
 * database helper and initialises the image loader with its defaults. It keeps the current
 * UserInfo, which setUserInfo replaces, and derives the company from that user. The two selector
 * methods pack their arguments as extras for DictSelectorActivity, start it for a result on the
 * caller and play a slide-down entry animation.
 */
package com.pelvomex.xiaoniuandroid.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.DictSelectorActivity;
import com.pelvomex.xiaoniuandroid.database.DatabaseHelper;
import com.pelvomex.xiaoniuandroid.model.CompanyInfo;
import com.pelvomex.xiaoniuandroid.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 应用入口：本地字典库、图片加载器、登录用户与字典选择器的启动
 */
public class NiuApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the Application has been created.
     */
    private static NiuApplication instance;

    /**
     * Null until onCreate runs; after that, any class can reach the dictionary database through
     * this static field.
     */
    public static DatabaseHelper mDatabaseHelper;

    // 没有登录界面：用户开始为空，由 setUserInfo 代替登录
    private UserInfo _userInfo = new UserInfo();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mDatabaseHelper = new DatabaseHelper(this);
        // Must run before any displayImage call, such as those in PicListAdapter and
        // ViewPagerImageShower; doing it in Application.onCreate places it ahead of every
        // activity.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static NiuApplication getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return _userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        _userInfo = userInfo;
    }

    /**
     * Never returns null. A missing user or company yields a fresh empty CompanyInfo, which is not
     * stored, so changes made to it are lost.
     */
    public CompanyInfo getCompanyInfo() {
        if (_userInfo == null || _userInfo.getCompanyInfo() == null) {
            return new CompanyInfo();
        }
        return _userInfo.getCompanyInfo();
    }

    /**
     * 打开本地字典（或调用方给出的模块）选择器，结果回到 requestCode
     */
    public void getDictSelectedItem(Activity activity, boolean singleChoice, String dictModule, String hisDictIds, int requestCode) {
        // These extra keys must match the ones DictSelectorActivity reads; the result comes back
        // to the caller's onActivityResult under requestCode.
        Intent intent = new Intent(activity, DictSelectorActivity.class);
        intent.putExtra("SINGLE_CHOICE", singleChoice);
        intent.putExtra("DICT_MODULE", dictModule);
        intent.putExtra("HIS_DICT_IDS", hisDictIds);
        activity.startActivityForResult(intent, requestCode);
        // Must come right after startActivityForResult so that it applies to that transition: the
        // selector enters with slide_down_in while the caller uses slide_none.
        activity.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
    }

    /**
     * 打开网络字典选择器，isTrailer 时只列出挂车类型
     */
    public void getTrailerSelectedItemByNetwork(Activity activity, boolean singleChoice, boolean isTrailer, String dictModule,
                                                ArrayList<HashMap<String, Object>> dictPara, String hisDictIds, int requestCode) {
        // Same launch as getDictSelectedItem, plus isTrailer and DICT_PARA, a list of HashMaps
        // that goes into the Intent as a Serializable.
        Intent intent = new Intent(activity, DictSelectorActivity.class);
        intent.putExtra("SINGLE_CHOICE", singleChoice);
        intent.putExtra("isTrailer", isTrailer);
        intent.putExtra("DICT_MODULE", dictModule);
        intent.putExtra("DICT_PARA", dictPara);
        intent.putExtra("HIS_DICT_IDS", hisDictIds);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_none);
    }
}
