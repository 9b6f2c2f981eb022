/*
 * Static helpers: Gson conversion of JSON trees, the fixed trailer photo slot list, a loading
 * dialog factory, digit stripping, and month-end dates for month-only expiry values.
 */
package com.pelvomex.xiaoniuandroid.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniuandroid.model.DeskItem;
import com.pelvomex.xiaoniuandroid.view.loadingDialog.LCProgressFlower;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具
 */
public class Utils {

    /**
     * A new Gson is made on each call. type must describe a list type that fits ArrayList, or the
     * cast of the result fails.
     */
    public static ArrayList<?> getListFromJson(JsonArray array, Type type) {
        return new Gson().fromJson(array, type);
    }

    public static Object getObjectFromJson(JsonObject object, Class<?> cls) {
        return new Gson().fromJson(object, cls);
    }

    /**
     * 挂车的六个照片格子，顺序与 TrailerAddActivity.initDataView 的下标一致
     */
    public static List<DeskItem> getTrailerPicList() {
        List<DeskItem> list = new ArrayList<DeskItem>();
        list.add(new DeskItem("driveringLicensePhotoID", "行驶证照片", true));
        list.add(new DeskItem("driveringLicenseFrontID", "行驶证正本", false));
        list.add(new DeskItem("driveringLicenseBackID", "行驶证副本", false));
        list.add(new DeskItem("roadTransportCertificatePhotoID", "道路运输证", false));
        list.add(new DeskItem("registraterCertificateID", "登记证书", false));
        list.add(new DeskItem("arrOtherPhotoInfo", "其他照片", false));
        return list;
    }

    public static LCProgressFlower showLoadingDialog(String message, Context context) {
        return new LCProgressFlower(context, message);
    }

    public static String getNumeric(String str) {
        // Keeps only ASCII digits, so 粤A-12 3 gives 123.
        return str.replaceAll("[^0-9]", "");
    }

    /**
     * 检验有效期到某月（yyyy-MM）时，截止日为该月最后一天
     */
    public static String getCurrentExpiryDate(String month) {
        String[] parts = month.split("-");
        // A value without a dash is returned unchanged.
        if (parts.length < 2) {
            return month;
        }
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time fields, so only the set year and month decide the month's
        // length.
        calendar.clear();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        // The day count comes from the actual month: February of a leap year gives 29 and a 30-day
        // month gives 30. The year and month text are kept as given, not re-padded.
        return String.format(Locale.CHINA, "%s-%s-%02d", parts[0], parts[1], calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
