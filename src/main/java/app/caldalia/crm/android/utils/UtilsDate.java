/*
 * Formats and parses dates and durations for display: relative day labels, the locale's time of
 * day, "m:ss" and "h:mm" duration strings, and dates typed by the user. All helpers are static and
 * independent of each other. Only formatTime keeps state: a time formatter built on its first call
 * and reused afterwards.
 */
package app.caldalia.crm.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import app.caldalia.crm.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeUtils;

public class UtilsDate
{
    public static final String APP_DATE_FORMAT = "yyyy.MM.dd";
    /**
     * Built from the context passed to the first formatTime call and never reset here, so later
     * calls reuse it even with a different context.
     */
    static SimpleDateFormat timeFormat = null;


    public static String prettyDate(Context ctx, long date)
    {
        // Shifts the date by one day to detect neighbours: if date minus a day is today, the date
        // is tomorrow; if date plus a day is today, it is yesterday. Any other date gets an
        // abbreviated weekday with a numeric date and year.
        return DateUtils.isToday(date) ? ctx.getString(R.string.label_today) :
                DateUtils.isToday(date - 1000L * 60 * 60 * 24) ? ctx.getString(R.string.label_tomorrow) :
                        DateUtils.isToday(date + 1000L * 60 * 60 * 24) ? ctx.getString(R.string.label_yesterday) :
                                 DateUtils.formatDateTime(ctx, date, DateUtils.FORMAT_SHOW_WEEKDAY
                                         | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                                         | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_NUMERIC_DATE);

    }

    public static String formatTime(Context ctx, long time)
    {
        if (timeFormat == null)
        {
            // DateFormat.getTimeFormat follows the device's 12/24-hour setting.
            timeFormat = (SimpleDateFormat) DateFormat.getTimeFormat(ctx);
        }
        return timeFormat.format(new Date(time));
    }

    public static boolean isSameDay(long date1, long date2)
    {
        // Julian day numbers of the local times, so days start at local midnight.
        TimeZone zone = TimeZone.getDefault();
        return DateTimeUtils.toJulianDayNumber(date1 + zone.getOffset(date1))
                == DateTimeUtils.toJulianDayNumber(date2 + zone.getOffset(date2));
    }


    /**
     * Convert duration from milliseconds to string "mm:ss"
     *
     * @param duration - duration in milliseconds
     * @return - String duration
     */
    public static String getmmssTime(long duration)
    {
        String s_duration;
        long min, sec;
        // Example: 125000 ms gives sec 125, then min 2 and sec 5, so the result is "2:05". Minutes
        // are not wrapped, so 3700000 ms gives "61:40".
        sec = duration / 1000;
        min = sec / 60;
        sec -= min * 60;
        s_duration = String.valueOf(min);
        s_duration += (sec >= 10) ? ":" : ":0";
        s_duration += String.valueOf(sec);
        return s_duration;
    }


    /**
     * Convert milliseconds to hours and minutes
     *
     * @param time - time in milliseconds
     * @return - String time in format "HH:mm"
     */
    public static String getHHmmTime(long time)
    {
        String sTime;
        long min, hour;
        // Example: 5400000 ms gives min 90, then hour 1 and min 30, so the result is "1:30". Hours
        // are neither zero-padded nor wrapped at 24.
        min = time / 60000;
        hour = min / 60;
        min -= hour * 60;
        sTime = String.valueOf(hour);
        sTime += (min >= 10) ? ":" : ":0";
        sTime += String.valueOf(min);
        return sTime;
    }


    public static Date parseInAppDateFormat(Context ctx, String date)
    {
        Date parsedDate = null;
        if (!TextUtils.isEmpty(date))
        {
            java.text.DateFormat formatter;
            // Tries the locale's medium date format first, then APP_DATE_FORMAT, and returns the
            // first successful parse. Returns null if the input is empty or both parses fail.
            for (int i = 0; i < 2; i++)
            {
                if (i == 0)
                {
                    formatter = DateFormat.getMediumDateFormat(ctx);
                }
                else
                {
                    formatter = new SimpleDateFormat(APP_DATE_FORMAT, Locale.getDefault());
                }
                try
                {
                    parsedDate = formatter.parse(date);
                    return parsedDate;
                }
                catch (ParseException ignored)
                {
                }
            }
        }
        return parsedDate;
    }

}
