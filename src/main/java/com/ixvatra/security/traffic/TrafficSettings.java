/*
 * Loads the traffic limit and options from the default preferences into one shared, mutable
 * instance and computes the calendar month that usage is counted over. Every getInstance call
 * overwrites the fields, so a caller still holding the instance sees what a later call loaded, and
 * saveOption writes one option back.
 */
package com.ixvatra.security.traffic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ikingsoftjp.mguardprooem5.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The traffic settings from the default preferences: the monthly limit in bytes (-1 when unset),
 * the warning threshold and the two traffic options.
 */
public final class TrafficSettings {

    private static TrafficSettings instance;

    public long monthlyLimit;
    /**
     * What is left below this gives a warning: a tenth of the monthly limit.
     */
    public long warningThreshold;
    /**
     * Defaults to true when never stored, so the monitor runs until the option is turned off.
     */
    public boolean mIsTrafficMonitorRunning;
    public boolean mIsFloatWindowShown;

    /**
     * Reads the settings again on each call, so a newly set limit counts at once.
     */
    public static synchronized TrafficSettings getInstance(Context context) {
        if (instance == null) {
            instance = new TrafficSettings();
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        instance.monthlyLimit = preferences.getLong(context.getString(R.string.kn_traffis_monthly_limit_value_key), -1);
        // Integer division: a 100MB limit gives 10MB, and the unset -1 gives 0.
        instance.warningThreshold = instance.monthlyLimit / 10;
        instance.mIsTrafficMonitorRunning = preferences.getBoolean(context.getString(R.string.kn_traffis_open_network_monitor_key), true);
        instance.mIsFloatWindowShown = preferences.getBoolean(context.getString(R.string.kn_traffis_xuanfuchuang_key), false);
        return instance;
    }

    /**
     * Stores the option that the key names from its field.
     */
    public void saveOption(Context context, int keyResId) {
        // Any key other than the float window key stores the monitor option.
        boolean value = keyResId == R.string.kn_traffis_xuanfuchuang_key ? this.mIsFloatWindowShown : this.mIsTrafficMonitorRunning;
        // commit writes synchronously, so the value is stored when this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(context.getString(keyResId), value).commit();
    }

    /**
     * The first millisecond of the calendar month of the date.
     */
    public long getPeriodStart(Date date) {
        // Uses the default time zone, so a month starts at local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Example: 15 March 10:30 becomes 1 March 00:00:00.000.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The first millisecond of the next month, which the period does not include.
     */
    public long getPeriodEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getPeriodStart(date));
        // Adding a month rolls December over to January of the next year.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
