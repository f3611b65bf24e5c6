/*
 * Date and time helpers for study scheduling and display. Calendar days come in two forms. One is
 * a yyyyMMdd integer, read from the shared dayFormat or from a moment shifted back three hours.
 * The other is a count of days since the epoch using the default zone's raw offset, which
 * friendlyDate compares to label a timestamp. A 3:00 boundary drives nextThreeAm, lastThreeAm and
 * the logical-day methods, so activity before 3:00 belongs to the previous day. The remaining
 * methods convert durations, count days between instants or formatted strings, and test whether
 * now falls inside fixed month-and-day windows of the current year.
 */
package com.dalvelix.pyrus.util;

import com.dalvelix.pyrus.ZMApplication;
import com.dalvelix.pyrus.db.AppPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    public static DateFormat dayFormat=new SimpleDateFormat("yyyyMMdd");
    public static int todayAsInt(){
        Date date = new Date();
        return Integer.parseInt(dayFormat.format(date));
    }
    /**
     * Adds the raw offset, which leaves out daylight saving, before dividing by 86,400,000 ms. For
     * example, at UTC+8 a moment at 16:00 UTC lands on the next day number, because 16h + 8h =
     * 24h.
     */
    public static int todayEpochDay() {
        long now = System.currentTimeMillis();
        long offset = TimeZone.getDefault().getRawOffset();
        return (int)((now + offset)/86400000L);
    }
    public static int dayNumber(long timestamp){
        long offset = TimeZone.getDefault().getRawOffset();
        return (int)((timestamp + offset)/86400000L);
    }
    public static String friendlyDate(long pastTimestamp){
        // Both sides use the same offset, so equal numbers mean the same local calendar day, and
        // yesterday is exactly one day number lower.
        if (todayEpochDay() == dayNumber(pastTimestamp)) {
            return "今天";
        }else if (todayEpochDay()==dayNumber(pastTimestamp)+1) {
            return "昨天";
        }else if (pastTimestamp==0) {
            return "刚加入学习队列";
        }else {
            return formatTime(pastTimestamp, "yyyy-MM-dd");
        }
    }
    public static long nowMillis() {
        Date date = new Date();
        return date.getTime();
    }
    /**
     * Returns an empty string for an invalid pattern, because the SimpleDateFormat constructor
     * throws and the exception is caught.
     */
    public static String formatTime(long timeMillis, String dateFormat) {
        String result = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date now = new Date(timeMillis);
            result = sdf.format(now);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static long nextThreeAm(){
        Calendar c = Calendar.getInstance();
        Calendar threeAm = threeAmToday();
        // At exactly 3:00 or later the next boundary is tomorrow's. For example, at 02:59 this
        // returns today at 03:00:00.000, while at 03:00 it returns tomorrow's.
        if (c.compareTo(threeAm)==0 || c.after(threeAm)) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, 3);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }
    public static long lastThreeAm(){
        Calendar c = Calendar.getInstance();
        Calendar threeAm = threeAmToday();
        // Mirrors nextThreeAm: before 3:00 the most recent boundary is yesterday's, otherwise it
        // is today's, so lastThreeAm() <= now < nextThreeAm().
        if (c.before(threeAm)) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        c.set(Calendar.HOUR_OF_DAY, 3);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
    /**
     * Returns a fresh Calendar for today at 03:00:00.000 in the default zone; callers compare the
     * current moment against it.
     */
    public static Calendar threeAmToday(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 3);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
    public static long logicalDayInt(){
        Calendar c = Calendar.getInstance();
        // Shifting back three hours makes the day change at 3:00 instead of midnight. For example,
        // 02:30 reports the previous date and 03:30 reports the current one.
        c.add(Calendar.HOUR_OF_DAY, -3);
        return Long.valueOf(new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
    }
    public static long logicalDayOf(long timeMillis){
        Date now = new Date(timeMillis);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Applies the same three-hour shift to a given instant, so results compare directly with
        // logicalDayInt.
        calendar.add(Calendar.HOUR_OF_DAY, -3);
        return Long.valueOf(new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()));
    }
    public static double ceilMinutes(long millis){
        // Rounds partial minutes up: 61,000 ms is about 1.017 minutes and yields 2.0, whereas
        // toMinutes truncates and gives 1.
        return Math.ceil(millis/1000d/60);
    }
    public static long toMinutes(long millis) {
        return millis/1000/60;
    }

    public static long toHours(long millis) {
       // Truncates twice, so 119 minutes gives 1 hour.
       return toMinutes(millis)/60;
    }
    public static boolean isInRestrictedPeriod(long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        // Only month and day are set on these Calendars, so the boundaries keep the current year
        // and the current time of day.
        Calendar cal_may31=Calendar.getInstance();
        cal_may31.set(Calendar.MONTH, 5-1);
        cal_may31.set(Calendar.DAY_OF_MONTH,31);

        Calendar cal_jan19=Calendar.getInstance();
        cal_jan19.set(Calendar.MONTH,1-1);
        cal_jan19.set(Calendar.DAY_OF_MONTH,19);

        long lastAutoUpgradeTime= AppPreferences.getLastAutoUpgradeTime(ZMApplication.context);
        Calendar tmp = Calendar.getInstance();
        tmp.setTimeInMillis(lastAutoUpgradeTime);
        // True only when the last auto-upgrade time and now lie on opposite sides of one of the
        // two boundaries, that is, when a boundary has been crossed since that upgrade.
        return (tmp.before(cal_jan19)&&c.after(cal_jan19))
                || (tmp.before(cal_may31)&&c.after(cal_may31));
    }
    public static boolean isInSummerWindow() {
        Calendar c = Calendar.getInstance();
        // The end bound keeps the current seconds and milliseconds, since only month, day, hour
        // and minute are set. Both comparisons are strict, so now must fall strictly between the
        // two bounds of the current year.
        Calendar cal=Calendar.getInstance();
        cal.set(Calendar.MONTH, 8-1);
        cal.set(Calendar.DAY_OF_MONTH, 31);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);

        Calendar cal_june1_0000=Calendar.getInstance();
        cal_june1_0000.set(Calendar.MONTH,6-1);
        cal_june1_0000.set(Calendar.DAY_OF_MONTH,1);
        cal_june1_0000.set(Calendar.HOUR_OF_DAY, 0);
        cal_june1_0000.set(Calendar.MINUTE, 0);
        return  c.before(cal) && c.after(cal_june1_0000);
    }
    public static boolean isInSpringWindow() {

        Calendar c = Calendar.getInstance();
        // Has the same shape as isInSummerWindow with a different pair of bounds, also taken in
        // the current year.
        Calendar cal=Calendar.getInstance();
        cal.set(Calendar.MONTH, 5-1);
        cal.set(Calendar.DAY_OF_MONTH,31);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);

        Calendar cal_jan20_0000=Calendar.getInstance();
        cal_jan20_0000.set(Calendar.MONTH,1-1);
        cal_jan20_0000.set(Calendar.DAY_OF_MONTH,20);
        cal_jan20_0000.set(Calendar.HOUR_OF_DAY, 0);
        cal_jan20_0000.set(Calendar.MINUTE, 0);
        return  c.before(cal) && c.after(cal_jan20_0000);

    }
    public static long daysBetween(long from, long to){
        // Converts the gap to fractional days and rounds up: 36 hours is 1.5 days and gives 2, and
        // any positive gap under a day gives 1.
        double pastDays = (to-from)/1000d/60/60/24;
        LogUtil.logDebug("相隔天数："+pastDays);
        return (long)Math.ceil(pastDays);
    }
    public static long threeDaysAgo(){
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -3);
        return c.getTimeInMillis();
    }
    public static int daysBetweenStrings(String fromDate, String toDate, String format){
        Date d1;
        Date d2;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            d1 = sdf.parse(fromDate);
            d2 = sdf.parse(toDate);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        //toCalendar
        Calendar cal=Calendar.getInstance();
        cal.setTime(d1);
        long time1=cal.getTimeInMillis();
        cal.setTime(d2);
        long time2=cal.getTimeInMillis();

        // Takes the whole-day difference truncated toward zero, so parsed values 36 hours apart
        // give 1. An unparsable string has already returned 0 above.
        long betweenDays=(time2-time1)/(1000*3600*24);
        String between_days=String.valueOf(betweenDays);
        return Integer.parseInt(between_days);
    }
    public static String previousDay(String today, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date fromDate;
        try {
            fromDate = sdf.parse(today);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        Calendar cal=Calendar.getInstance();
        cal.setTime(fromDate);
        long fromTime=cal.getTimeInMillis();
        // Steps back exactly 86,400,000 ms from the parsed value and formats the result with the
        // same pattern. An unparsable input returns an empty string instead.
        long previousDate = fromTime - 1000*3600*24;
        String dateString = sdf.format(new Date(previousDate));
        return dateString;
    }
}
