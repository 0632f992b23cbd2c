/*
 * Formats the current time and shifts a day string by whole days, both in the device's default
 * time zone.
 */
package com.LORRINOR.SmallAntPro.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class ToolsClass {

    //当前时间，格式 yyyy-MM-dd HH:mm:ss
    public static String getStringToday() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    //day（yyyy-MM-dd）之后days天的日期
    public static String getDateStr(String day, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sdf.parse(day, new ParsePosition(0)));
        // Calendar carries overflow into the month and year: "2026-12-30" plus 3 gives
        // "2027-01-02". Negative days go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return sdf.format(calendar.getTime());
    }
}
