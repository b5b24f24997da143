/*
 * Sets, refuses, fires and deletes reminders through Home's reminder screen, and checks the alarms
 * that QuizApp.setReminder and the broadcast receiver act on. Times come from the real clock, so
 * now() keeps the day, hour and minute stable between setting a reminder and firing its alarm.
 * addReminder drives the add dialog the same way for the first attempt and the duplicate one.
 */
package com.mellavia.eguruba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.helpers.alarm_manager.NotificatonReceiver;
import com.mellavia.eguruba.models.realm.RealmReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** Job 8: reminders, from the drawer's Reminder item, and the notification when an alarm fires. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends QuizTestBase {

    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    /** The current time, at least two seconds before the minute turns. */
    private static Calendar now() throws InterruptedException {
        // From second 58 on, sleeping 2.5 s moves into the first seconds of the next minute, so
        // the time read below stays current while the test runs.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(2500);
        }
        return Calendar.getInstance();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Fills the add dialog and presses save. The dialog is returned so the caller can see whether
     * it closed, which the test takes as saved, or stayed open, as on a refused duplicate.
     */
    private MaterialDialog addReminder(MainActivity main, int dayIndex, int hour, int minute) {
        main.findViewById(R.id.fab).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.spinSelectedDay)).setSelection(dayIndex);
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.tpSelectedTime);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void reminderIsStoredAlarmedRefusedTwiceNotifiesAndIsDeleted() throws Exception {
        MainActivity main = openHome();
        tapDrawerItem(main, 5);
        assertEquals("Reminder", ((TextView) main.findViewById(R.id.TV_toolbarTitle)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.TV_no_reminder).getVisibility());

        Calendar now = now();
        int day = now.get(Calendar.DAY_OF_WEEK), hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        // Today at this minute, so that firing the alarm later matches the stored reminder.
        MaterialDialog dialog = addReminder(main, day - 1, hour, minute);
        assertFalse(dialog.isShowing());
        RealmReminder stored = (RealmReminder) app.database.reminderTable.getAll().get(0);
        assertEquals(DAYS[day - 1], stored.getDay());
        // The stored time is hour and minute joined by a colon without padding, so 9:05 is kept as
        // 9:5.
        assertEquals(hour + ":" + minute, stored.getTime());
        RecyclerView list = main.findViewById(R.id.RV_reminder);
        assertEquals(DAYS[day - 1], ((TextView) list.getChildAt(0).findViewById(R.id.TV_day)).getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.TV_no_reminder).getVisibility());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        int code = day * 10000 + hour * 100 + minute; // the request code the app gives the alarm
        // For a Tuesday, day 3, at 14:05 the code is 3*10000 + 14*100 + 5 = 31405, and the alarm
        // must repeat weekly.
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(a ->
                shadowOf(a.operation).getRequestCode() == code && a.interval == 7 * AlarmManager.INTERVAL_DAY));

        MaterialDialog again = addReminder(main, day - 1, hour, minute);
        assertTrue(again.isShowing());
        // The refusal shows as a snackbar inside the dialog's own window, so it is looked up there
        // rather than in Home.
        TextView snack = again.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Reminder already exists.", snack.getText().toString());
        assertEquals(1, app.database.reminderTable.getAll().size());
        again.getActionButton(DialogAction.NEGATIVE).performClick();

        shadowOf(alarms).getNextScheduledAlarm().operation.send(); // the alarm fires
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) fails if nothing was posted; the reminder matches the current day and minute,
        // which now() kept from turning.
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Quiz Reminder", posted.extras.getString(Notification.EXTRA_TITLE));

        list.getChildAt(0).findViewById(R.id.BT_delete_day).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to delete " + DAYS[day - 1].toUpperCase() + " ?", confirm.getContentView().getText().toString());
        // Still one row here: the confirm dialog alone deletes nothing.
        assertEquals(1, app.database.reminderTable.getAll().size());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, app.database.reminderTable.getAll().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.TV_no_reminder).getVisibility());
    }

    /** As at startup: each stored reminder gets its own weekly alarm at its next day and time. */
    @Test
    public void storedRemindersEachGetAWeeklyAlarmAtTheirNextDayAndTime() {
        // day value, hour and minute add up to 11 for both
        app.database.reminderTable.createOrUpdate(new RealmReminder("Monday", "9:0"));
        app.database.reminderTable.createOrUpdate(new RealmReminder("Sunday", "10:0"));
        // Schedules from the stored rows alone, with no screen open.
        app.setReminder();
        long now = System.currentTimeMillis();
        Set<String> set = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Each alarm must fall in the coming week: after now and at most seven days ahead.
            assertTrue(a.triggerAtTime > now && a.triggerAtTime <= now + 7 * AlarmManager.INTERVAL_DAY);
            assertEquals(7 * AlarmManager.INTERVAL_DAY, a.interval);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(a.triggerAtTime);
            // Records the day, hour, minute and second of each trigger, so both the next matching
            // day and a start at second 0 are checked.
            set.add(DAYS[at.get(Calendar.DAY_OF_WEEK) - 1] + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));
        }
        // A set, so the order of alarms does not matter; if one reminder's alarm had replaced the
        // other's, an entry would be missing.
        assertEquals(new HashSet<>(Arrays.asList("Monday 9:0:0", "Sunday 10:0:0")), set);
    }

    @Test
    public void alarmAtAnotherTimePostsNoNotification() throws Exception {
        Calendar now = now();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so modulo 7 indexes the next day:
        // Saturday, 7, gives 0, Sunday.
        String otherDay = DAYS[now.get(Calendar.DAY_OF_WEEK) % 7]; // tomorrow, same hour and minute
        app.database.reminderTable.createOrUpdate(new RealmReminder(otherDay, now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE)));
        // The receiver is called directly, as an alarm would call it; with only tomorrow's
        // reminder stored, it is expected to post nothing.
        app.sendBroadcast(new Intent(app, NotificatonReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications()).size());
    }
}
