/*
 * Normalises recognised date text to yyyy-MM-dd, or to yyyy-MM when there is no day, using one
 * regular expression. The input is returned unchanged when no year and month are found.
 */
package com.pelvomex.xiaoniuandroid.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * A four-digit year, then one or two digits for the month and for the optional day, with any
     * non-digits allowed between the parts.
     */
    private static final Pattern OCR_DATE = Pattern.compile("(\\d{4})\\D*(\\d{1,2})(?:\\D*(\\d{1,2}))?");

    /**
     * 识别出的日期（20190315、2019-3-15、2019年03月15日）转为 yyyy-MM-dd，只有年月时为 yyyy-MM
     */
    public static String getCommomDateTime(String date) {
        Matcher matcher = OCR_DATE.matcher(date);
        // find searches anywhere in the text, so leading or trailing text is ignored; text such as
        // abc has no match and is returned as is.
        if (!matcher.find()) {
            return date;
        }
        // The month is zero-padded. 2019-3-15 gives 2019-03 here, and 20190315 also gives 2019-03,
        // because the greedy month group takes 03.
        String month = String.format(Locale.CHINA, "%s-%02d", matcher.group(1), Integer.parseInt(matcher.group(2)));
        if (matcher.group(3) == null) {
            return month;
        }
        // The day is padded onto the month string, so 2019-3-15 ends as 2019-03-15.
        return String.format(Locale.CHINA, "%s-%02d", month, Integer.parseInt(matcher.group(3)));
    }
}
