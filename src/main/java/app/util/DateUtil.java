/*
 * Date helpers built on SimpleDateFormat, plus initSdk, which logs out and stores an empty JSON
 * object as the user config through PayHelper. isAfter, now and minusThreeDays share the one
 * static format, so their parsing and output follow the same pattern.
 */
package app.util;

import android.content.Context;

import app.util.pay.PayHelper;
import app.util2.Logout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static SimpleDateFormat format = new SimpleDateFormat("");
    public static String pattern = "";

    public static boolean isAfter(String date1, String date2) throws ParseException {
        return format.parse(date1).after(format.parse(date2));
    }

    /**
     * Parses with the US locale and formats with the default locale; returns an empty string if
     * parsing fails.
     */
    public static String reformat(String timeStr) {//更改时间格式
        String retStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("", Locale.US);
            Date date = sdf.parse(timeStr);
            retStr = new SimpleDateFormat("").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }

    public static String now() {
        return format.format(new Date());
    }

    public static void initSdk(Context context) {
        Logout.logout(context);
        // Writing "{}" leaves the stored config without userId or token, so later PayHelper
        // lookups find neither.
        new PayHelper(context).saveUserInfo("{}");
    }

    public static String minusThreeDays(String start) throws ParseException {
        Date date = format.parse(start);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add carries across month and year boundaries, e.g. day 2 of a month becomes day
        // 30 when the previous month has 31 days.
        calendar.add(Calendar.DATE, -3);
        date = calendar.getTime();
        return format.format(date);
    }

}
