/*
 * Returns a city name with one trailing administrative suffix removed; a null name gives an empty
 * string.
 */
package com.pelvomex.xiaoniuandroid.utils;

/**
 * 显示工具
 */
public class DisplayUtils {

    /**
     * 城市简称：去掉“市”“地区”“自治州”“特别行政区”等后缀，如 上海市 为 上海
     */
    public static String getCityShortName(String city) {
        if (city == null) {
            return "";
        }
        // Only one suffix is removed, and only at the very end of the name.
        String shortName = city.replaceAll("(特别行政区|自治州|地区|市)$", "");
        // A name that is nothing but a suffix stays whole.
        return shortName.isEmpty() ? city : shortName;
    }
}
