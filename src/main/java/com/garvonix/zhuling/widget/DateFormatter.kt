/*
 * Converts between epoch milliseconds and fixed patterns in the Chinese locale, and reports the
 * current year and month. Each method builds its own SimpleDateFormat or Calendar in the device's
 * default time zone, so calls share no formatter state.
 */
package com.garvonix.zhuling.widget

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {

    /**
     * 2024-03-05 14:30
     */
    fun getLongTime(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(time))
    }

    /**
     * Parses "2024-3-5 00:00:00" (months and days with or without a leading zero) to milliseconds;
     * null when date does not parse.
     */
    fun getLongTime(date: String): Long? {
        return try {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date)?.time
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * 2024-03-05 14:30:59
     */
    fun getLongTime2(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(time))
    }

    /**
     * 2024-03-05
     */
    fun getShortTime2(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time))
    }

    /**
     * 03-05
     */
    fun getShortTimeShort(time: Long): String {
        return SimpleDateFormat("MM-dd", Locale.CHINA).format(Date(time))
    }

    /**
     * Time left until time, as "1天02时03分04秒"; "0天00时00分00秒" once time has passed.
     */
    fun getStringByTime(time: Long): String {
        // Past times clamp to 0, and milliseconds are truncated to whole seconds; for example,
        // 93784 s splits into 1 day with 7384 s left, then 2 h with 184 s left, then 3 min and 4
        // s.
        val left = Math.max(time - System.currentTimeMillis(), 0L) / 1000
        val day = left / (24 * 3600)
        val hour = left % (24 * 3600) / 3600
        val minute = left % 3600 / 60
        val second = left % 60
        return String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒", day, hour, minute, second)
    }

    fun getYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    /**
     * 1 to 12.
     */
    fun getMonth(): Int {
        // Calendar.MONTH counts from 0, hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }
}
