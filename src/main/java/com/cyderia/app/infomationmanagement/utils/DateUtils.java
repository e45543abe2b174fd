/*
 * Date and time string helpers built on SimpleDateFormat. Most methods parse an input string in
 * one pattern and then either reformat it in another (month and day, year, hour, weekday, plain
 * date) or compare it with a second parsed value or the current time. A new formatter is created
 * on every call, so no formatter is shared. Where a parse failure is caught, it is printed and the
 * method returns its default: "" for converters, false for comparisons, null from dateFormat.
 * Parsing uses the device's time zone, and the default locale unless Locale.CHINA is passed.
 */
package com.cyderia.app.infomationmanagement.utils;

import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期帮助类
 *
 */
public class DateUtils {



    /**
     *  按指定格式格式化时间戳
     * @return
     */
    public static String timeFormat(long timeMillis,String format){

        // Locale.CHINA fixes any locale-dependent text in the pattern, but the time zone is still
        // the device default, so the same millis can give a different day in another zone.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        String date = sDateFormat.format(new Date(timeMillis));
        return date;
    }

    /**
     * 格式化时间
     * @param date
     * @return
     */
    public static String timeFormat(Date date){

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dates = sDateFormat.format(date);
        return dates;
    }

    /**
     * 格式化获取本地相片日期
     */
    public static String formatPhotoDate(long timeMillis) {
        // The photo date is the day part of the timestamp in yyyy-MM-dd form.
        return timeFormat(timeMillis, "yyyy-MM-dd");
    }

    public static String formatPhotoDate(String path) {

        File file = new File(path);
        // A file that does not exist yields the fixed string below rather than null, so callers
        // always get a yyyy-MM-dd string.
        if (file.exists()) {
            long time = file.lastModified();
            return formatPhotoDate(time);
        }
        return "1970-01-01";
    }


    /**
     * 判断日期是否早于当前时间
     * @param currentTime
     * @return
     */
    public static boolean compareDate(String currentTime){

        Date nowdate =  new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean flag = false;
        try {
            // The input parses to midnight of that day, so today's date counts as earlier than now
            // and returns true; only a day after today, or unparseable input, gives false.
            Date currents = sdf.parse(currentTime);
            if(currents.before(nowdate)){
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 比较start_time 和 end_time
     * @param sTime
     * @param eTime
     * @return
     */
    public static boolean compareDate(String sTime,String eTime){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        boolean flag = false;
        try {
            Date nowdate =  sdf.parse(sTime);
            Date currents = sdf.parse(eTime);
            // Returns true only when eTime's day is strictly before sTime's; equal days give
            // false.
            if(currents.before(nowdate)){
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据日期获取 月日  日期格式yyyy-MM-dd HH:mm
     *
     * @param date_str
     * @return
     */
    public static String getMonthAndDay(String date_str) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat df2 = new SimpleDateFormat("MM月dd日");
        String result = "";
        Date myDate = null;// 要进行转化的时间
        try {
            // The input must begin with yyyy-MM-dd HH:mm; parse ignores trailing text, so a value
            // that also carries seconds still parses and the seconds are dropped.
            myDate = df.parse(date_str);
            result = df2.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 根据日期获取 月日  日期格式yyyy-MM-dd
     *
     * @param date_str
     * @return
     */
    public static String getMonthAndDay2(String date_str) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("MM月dd日");
        String result = "";
        Date myDate = null;// 要进行转化的时间
        try {
            // This is the same as getMonthAndDay, but the input has no time part; a value with a
            // time appended still parses because trailing text is ignored.
            myDate = df.parse(date_str);
            result = df2.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;

    }
    /**
     * 根据日期获取 年份  日期格式yyyy-MM-dd
     *
     * @param date_str
     * @return
     */
    public static String getYear(String date_str) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy年");
        String result = "";
        Date myDate = null;// 要进行转化的时间
        try {
            myDate = df.parse(date_str);
            result = df2.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 根据日期获取 小时  日期格式yyyy-MM-dd HH:mm
     *
     * @param date_str
     * @return
     */
    public static String getHour(String date_str) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
        String result = "";
        Date myDate = null;// 要进行转化的时间
        try {
            myDate = df.parse(date_str);
            result = df2.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据日期获取 星期  日期格式yyyy-MM-dd
     *
     * @param date_str
     * @return
     */
    public static String getWeek(String date_str) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Pattern "E" gives the short weekday name in the device's default locale, so the returned
        // text changes with the locale.
        SimpleDateFormat df2 = new SimpleDateFormat("E");
        String result = "";
        Date myDate = null;// 要进行转化的时间
        try {
            myDate = df.parse(date_str);
            result = df2.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }





    /**
     * 根据日期获取 yyyy-MM-dd  日期格式yyyy-MM-dd HH:mm
     *
     * @param date_str
     * @return
     */
    public static String getDate(String date_str) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
        String result = "";
        Date myDate = null;// 要进行转化的时间
        try {
            myDate = df.parse(date_str);
            result = df2.format(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 比较时间大小 HH:mm
     *
     * @param time1
     * @param time2
     * @return
     */
    public static boolean compareDate2(String time1, String time2) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        boolean flag = false;
        try {
            Date end_date = sdf.parse(time2);
            // Both clock times are parsed against the same base day, so only hours and minutes
            // decide the order.
            Date start_date = sdf.parse(time1);
            int result = end_date.compareTo(start_date);
            // Returns true only when time2 is strictly later. For example, "08:30","09:00" gives
            // true and "08:30","08:30" gives false.
            if (result <= 0) {// end不晚于start
                flag = false;
            } else {
                flag = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 比较时间大小 HH:mm
     *
     * @param time1
     * @param time2
     * @return
     */
    public static boolean compareDate3(String time1, String time2) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        boolean flag = false;
        try {
            Date end_date = sdf.parse(time2);
            Date start_date = sdf.parse(time1);
            int result = end_date.compareTo(start_date);
            // This differs from compareDate2 only for equal times: "08:30","08:30" returns true
            // here.
            if (result < 0) {// end早于start
                flag = false;
            } else {
                flag = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 判断两个日期相差是否大于7天  格式：yyyy-MM-dd
     * @param str1
     * @param str2
     * @return
     */
    public static boolean DateCompare(String str1, String str2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(str1);
            d2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
            // An early return on parse failure means d1 and d2 are never null below.
            return false;
        }

        long diff = d1.getTime() - d2.getTime();
        // The difference is truncated to whole days and then made positive, so dates exactly 7
        // days apart give 7 and false, and 8 days apart give true.
        long days = Math.abs(diff / (1000 * 60 * 60 * 24));
        boolean isFlag=false;
        if(days>7){//日期相差大于7天
            isFlag=true;
        }

        return isFlag;
    }

    /**
     * 根据yyyy-MM-dd格式获取日期
     * @param currentTime
     * @return
     */
    public static Date dateFormat(String currentTime){
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = null;
        try {
            // Returns null when parsing fails; getLastYear checks for this before using the
            // result.
            date = sDateFormat.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 进行时间比较
     * @param startTime
     * @param endTime
     * @return
     */
    public static boolean getDistanceTime(String startTime,String endTime){

        boolean flag = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date one = df.parse(startTime);
            Date two = df.parse(endTime);

            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff ;
            // Taking the absolute difference makes the argument order irrelevant.
            if(time1<time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }

            // The difference is split into whole days, remaining hours and remaining minutes. For
            // example, 1h05m gives day 0, hour 1 and min 5, which is true. 9m59s gives min 9,
            // which is false. 10m00s gives min 10, which is true. So the result is true when the
            // times are at least 10 minutes apart.
            long day = diff/(24*60*60*1000);
            long hour = (diff/(60*60*1000)-day*24);
            long min = ((diff/(60*1000))-day*24*60-hour*60);
            Log.i("123","min:"+min);
            if(day>0||hour>0){
                flag = true;
            }else{
                // Day and hour are both 0 on this branch, so the test reduces to min >= 10.
                if(day==0&&min>=10&hour==0){
                    flag = true;
                }else{
                    flag = false;
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean getDistanceTimes(String hqtime){

        // hqtime must be epoch milliseconds as digits; a non-numeric value throws
        // NumberFormatException to the caller, because nothing here catches it.
        long ylTime = Long.parseLong(hqtime);

        // Elapsed whole minutes, truncated. For example, 29m59s gives 29 and false. A future
        // hqtime gives a negative count and also false.
        Long s = (System.currentTimeMillis()- ylTime)/1000/60;
        Log.i("123","s:"+s);
        boolean flag = false;
        if(s>=30){
            flag = true;//已经超过30分钟
        }else{
            flag = false;//未超过30分钟
        }
        return flag;
    }

    /**
     * 获取一年之后的日期
     * @param currentTime
     * @return
     */
    public static String getLastYear(String currentTime){

        Calendar calendar = Calendar.getInstance();
        Date date = dateFormat(currentTime);
        if (date == null) {
            return "";
        }
        calendar.setTime(date);
        // Calendar.add keeps the month and day and clamps when needed, so 29 February becomes 28
        // February of the next year.
        calendar.add(Calendar.YEAR,1);
        return timeFormat(calendar.getTime());
    }
    /**
     * 一位数前面补0，如9变为09
     * @param currentTime
     * @return
     */
    public static String geShiDate(String currentTime){
        String time = currentTime;
        // Only a value exactly one character long is padded: "9" becomes "09", while "12" is
        // returned unchanged.
        if(currentTime.length()==1){
            time="0"+currentTime;
        }
        return time;
    }

    /**
     * 根据小时得到时段描述：0-11点上午，12点中午，13-17点下午，18点以后晚上
     */
    public static String getDuringDay(int hour) {
        // There is no range check: any hour below 12, including negatives, gives 上午, and anything
        // from 18 up, including values above 23, gives 晚上.
        if (hour < 12) {
            return "上午";
        } else if (hour == 12) {
            return "中午";
        } else if (hour < 18) {
            return "下午";
        }
        return "晚上";
    }

    public static boolean isDuringDayPlaceholder = false;
}
