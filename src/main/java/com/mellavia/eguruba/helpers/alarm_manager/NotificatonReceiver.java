/*
 * On each broadcast, shows a reminder notification if any stored reminder falls on the current
 * weekday, hour and minute. For every RealmReminder it clones the current Calendar and overwrites
 * only the day of week, hour and minute. Seconds and milliseconds stay equal to now's, so the
 * equals test succeeds exactly when those three fields already match the present moment.
 */
package com.mellavia.eguruba.helpers.alarm_manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.mellavia.eguruba.LoginActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.models.realm.RealmReminder;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificatonReceiver extends BroadcastReceiver{

    private QuizApp quizApp;
    private static final String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        quizApp = QuizApp.getInstance();
        ArrayList<RealmReminder> reminders = (ArrayList<RealmReminder>) quizApp.database.reminderTable.getAll();
        // Each reminder's time must be text of two integers joined by ":"; anything else throws
        // from the array index or parseInt and stops the loop for the remaining reminders.
        for(RealmReminder rem:reminders){
            Calendar now = Calendar.getInstance();
            String[] time = rem.getTime().split(":");
            Calendar alarm = (Calendar) now.clone();
            alarm.set(Calendar.DAY_OF_WEEK,quizApp.getDayValue(rem.getDay()));
            alarm.set(Calendar.HOUR_OF_DAY,Integer.parseInt(time[0]));
            alarm.set(Calendar.MINUTE,Integer.parseInt(time[1]));
            // Example: a Monday 09:30 reminder matches a broadcast at any second of Monday 09:30,
            // provided getDayValue maps its day to today's DAY_OF_WEEK, and misses one at 09:31.
            if(now.equals(alarm)){
                Intent notificationIntent = new Intent(context, LoginActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(quizApp)
                                .setSmallIcon(R.drawable.home_icon)
                                .setContentTitle("Quiz Reminder")
                                .setContentIntent(contentIntent)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setAutoCancel(true)
                                .setContentText("Time to practise some quiz.");

                NotificationManager mNotificationManager =
                        (NotificationManager) quizApp.getSystemService(Context.NOTIFICATION_SERVICE);
                // A fixed id means a later match replaces the shown notification instead of adding
                // a second one.
                int mId = 1;
                mNotificationManager.notify(mId, mBuilder.build());

            }
        }
    }
}
