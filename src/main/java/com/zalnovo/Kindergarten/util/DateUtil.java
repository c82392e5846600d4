/*
 * Two date helpers: a static count of calendar months between two dates, and an instance method
 * that counts whole days between two yyyy-MM-dd strings.
 */
package com.zalnovo.Kindergarten.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @description 用于时间操作的类
 */
public class DateUtil {

    /**
     * 用于计算传入的两个日期之间的月数差
     *
     * @param start 开始点的日期
     * @param end   结束日期
     */
    public static int monthsBetween(Date start, Date end)
            throws ParseException {
        int iMonth = 0;
        Calendar objCalendarDate1 = Calendar.getInstance();
        objCalendarDate1.setTime(start);
        Calendar objCalendarDate2 = Calendar.getInstance();
        objCalendarDate2.setTime(end);


        // Only the year and month fields count, not the day. Calendar.MONTH is zero-based, so
        // 2020-01-31 to 2021-03-01 gives 1 * 12 + 2 - 0 = 14.
        int iDiff = (objCalendarDate2.get(Calendar.YEAR) - objCalendarDate1.get(Calendar.YEAR)) * 12 + objCalendarDate2.get(Calendar.MONTH) - objCalendarDate1.get(Calendar.MONTH);
        // A zero difference is reported as 1, and the result is then made positive. The same month
        // gives 1, and a start after the end gives the same count as the reverse.
        iMonth = iDiff == 0 ? 1 : iDiff;


        return Math.abs(iMonth);
    }

    /**
     * 用于判断传入的两个字符串日期之间的时间差
     *
     * @param beforeTime y-m-d 格式的时间限制
     * @param afterTime  y-m-d 格式的时间限制
     * @return 时间差数
     */
    public int daysBetween(String beforeTime, String afterTime)
            throws ParseException {
        // An unparsable string throws ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar period = Calendar.getInstance();
        Calendar period2 = Calendar.getInstance();

        period.setTime(sdf.parse(beforeTime));
        period2.setTime(sdf.parse(afterTime));

        // 时分秒清0
        period.set(Calendar.HOUR_OF_DAY, 0);
        period.set(Calendar.MINUTE, 0);
        period.set(Calendar.SECOND, 0);

        period2.set(Calendar.HOUR_OF_DAY, 0);
        period2.set(Calendar.MINUTE, 0);
        period2.set(Calendar.SECOND, 0);
        int mm = 0;
        long time2 = period2.getTime().getTime() / 1000;

        long time1 = period.getTime().getTime() / 1000;
        // The seconds difference is divided by 86400 with integer truncation, so 2020-01-01 to
        // 2020-01-31 gives 30, and an afterTime earlier than beforeTime gives a negative count.
        mm = (int) (time2 - time1) / 3600 / 24;
        return mm;
    }


}
