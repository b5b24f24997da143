/*
 * Application object that sets up shared services once per process and keeps itself in a static
 * field for getInstance. onCreate sets up typefaces, the data loader, Facebook and Firebase, the
 * web service, preferences, the database and the history sync helper. It then schedules one
 * reminder for each stored reminder row. Each reminder is a weekly repeating wake-up alarm that
 * broadcasts to NotificatonReceiver. The alarm's request code comes from the day, hour and minute,
 * so cancelAlarm and a later setSingleReminder for the same slot find the same alarm. Other code
 * reads the public database and preferences fields, as QuizActivity does.
 */
package com.mellavia.eguruba;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mellavia.eguruba.database.Database;
import com.mellavia.eguruba.helpers.DataLoader;
import com.mellavia.eguruba.helpers.PreferenceHandler;
import com.mellavia.eguruba.helpers.SyncHistoryHelper;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.helpers.WebService;
import com.mellavia.eguruba.helpers.alarm_manager.NotificatonReceiver;
import com.mellavia.eguruba.models.realm.RealmReminder;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class QuizApp extends Application {

    public static final String HOUR = "hour_of_calendar";
    /**
     * Null until onCreate runs.
     */
    private static QuizApp instance;
    private DataLoader dataLoader;
    public Database database;

    private SyncHistoryHelper syncHistoryHelper;
    public WebService mWebService;



    private AlarmManager alarmManager;
    public static final String MINUTE ="minute_of_calendar" ;



    public PreferenceHandler preferences;
    public static final String DAY = "day_of_calendar";

    private FirebaseAnalytics mFirebaseAnalytics;


    public static QuizApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // Set before any helper below is built, so getInstance already returns this object while
        // they are constructed.
        instance = this;
        TypefaceHelper.initialize(this);
        dataLoader = new DataLoader(this);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        mWebService = new WebService(this);


        //setup preference access for application
        preferences = PreferenceHandler.getInstance(this);

        // setup database for application
        database = Database.getInstance(this);


        syncHistoryHelper = new SyncHistoryHelper(this);


        setReminder();

    }

    public DataLoader getDataLoader() {
        return dataLoader;
    }

    public Database getDatabase() {
        return database;
    }


    public SyncHistoryHelper getSyncHistoryHelper() {
        return syncHistoryHelper;
    }

    /**
     * Each stored time is split on ':', so "08:30" gives hour 8 and minute 30. A time without a
     * colon or with non-numeric parts throws here, before setSingleReminder's try is entered, and
     * the exception is not caught in this method.
     */
    public void setReminder() {


        ArrayList<RealmReminder> realmReminders = (ArrayList<RealmReminder>) (database.reminderTable.getAll());
        for (RealmReminder reminder : realmReminders) {
            String hour_minute[] = reminder.getTime().split(":");
            setSingleReminder(this,
                    Integer.parseInt(hour_minute[0]),
                    Integer.parseInt(hour_minute[1]),
                    reminder.getDay());
        }

    }

    /**
     * Cancels a matching alarm first, then sets a weekly repeating wake-up alarm at the next
     * day, sendHour:sendMinute. Any exception is only logged.
     */
    public void setSingleReminder(Context context, int sendHour, int sendMinute, String day) {
        try {
            // Removing any alarm already in this slot first keeps re-setting from leaving two
            // alarms with the same request code.
            cancelAlarm(context,day,sendHour,sendMinute);


            Calendar sendTime = Calendar.getInstance();
            sendTime.setTimeZone(TimeZone.getDefault());
            sendTime.set(Calendar.HOUR_OF_DAY, sendHour);
            sendTime.set(Calendar.MINUTE, sendMinute);
            sendTime.set(Calendar.SECOND, 0);
            sendTime.set(Calendar.MILLISECOND, 0);
            // Setting the day of week moves the date within the current week, as the calendar's
            // locale defines it. A moment already past moves one week ahead, so a Monday 8:30
            // reminder set on Wednesday fires next Monday.
            sendTime.set(Calendar.DAY_OF_WEEK, getDayValue(day));
            if (sendTime.before(Calendar.getInstance()))
                sendTime.add(Calendar.WEEK_OF_YEAR, 1);

            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, NotificatonReceiver.class);
            // Request code is day value, hour and minute as digits DHHMM, e.g. Monday 8:30 gives 20830.
            // cancelAlarm builds the same code so it can match this alarm.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, getDayValue(day) * 10000 + sendHour * 100 + sendMinute, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Wall-clock alarm that wakes the device and repeats every 7 * INTERVAL_DAY =
            // 604800000 ms.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, sendTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, alarmIntent);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a PendingIntent with the same receiver intent and the same day, hour and minute
     * request code, so AlarmManager.cancel matches the alarm set for that slot;
     * FLAG_CANCEL_CURRENT also cancels the earlier PendingIntent itself.
     */
    public void cancelAlarm(Context context,String day,int sendHour,int sendMinute){
        Intent intent = new Intent(context, NotificatonReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, getDayValue(day) * 10000 + sendHour * 100 + sendMinute, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);

    }

    /**
     * Matches day names ignoring case and returns Calendar.SUNDAY (1) through Calendar.SATURDAY
     * (7). Any other name gives 8, and a null day throws on toLowerCase.
     */
    public int getDayValue(String day) {
        int dayInt = 8;
        switch (day.toLowerCase()) {
            case "sunday":
                dayInt = Calendar.SUNDAY;
                break;
            case "monday":
                dayInt = Calendar.MONDAY;
                break;
            case "tuesday":
                dayInt = Calendar.TUESDAY;
                break;
            case "wednesday":
                dayInt = Calendar.WEDNESDAY;
                break;
            case "thursday":
                dayInt = Calendar.THURSDAY;
                break;
            case "friday":
                dayInt = Calendar.FRIDAY;
                break;
            case "saturday":
                dayInt = Calendar.SATURDAY;
                break;
        }
        return dayInt;
    }

}
