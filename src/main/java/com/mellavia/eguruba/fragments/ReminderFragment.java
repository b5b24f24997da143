/*
 * Lists the user's saved reminders and lets them add or delete reminders. The rows loaded from the
 * reminder table are converted into gsonReminders, and the RecyclerView adapter draws that same
 * list. Every later add or delete therefore updates the database, this list, the adapter and the
 * empty-state label in that order. A reminder that is added is also scheduled through
 * QuizApp.setSingleReminder, and deleting removes it from the table. The back key leaves for
 * MainActivity.
 */
package com.mellavia.eguruba.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellavia.eguruba.MainActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.adapters.ReminderAdapter;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.helpers.TypefaceHelper;
import com.mellavia.eguruba.models.TempHistory;
import com.mellavia.eguruba.models.gson.GsonReminder;
import com.mellavia.eguruba.models.realm.RealmReminder;
import com.facebook.FacebookSdk;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

public class ReminderFragment extends Fragment {
    private static final String FRAGMENT_NAME = "Reminder";
    public AdView adView;
    @Bind(R.id.RV_reminder)
    RecyclerView reminder_recyclerView;
    private ReminderAdapter reminderAdapter;
    /**
     * Shared with ReminderAdapter, so a change here shows only after notifyDataSetChanged is
     * called.
     */
    private ArrayList<GsonReminder> gsonReminders;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    protected BarChart mChart;
    private QuizApp quizApp;
    @Bind(R.id.TV_no_reminder)
    ProximaTextView no_reminder;
    private ArrayList<TempHistory> tempHistories;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View _mainView = inflater.inflate(
                R.layout.fragment_reminder, container, false);
        ButterKnife.bind(this, _mainView);
        quizApp = QuizApp.getInstance();
        // Rebuilt from the database on every view creation, so the list always starts from the
        // stored rows.
        ArrayList<RealmReminder> reminders = (ArrayList<RealmReminder>) quizApp.database.reminderTable.getAll();
        gsonReminders = new ArrayList<>();
        for (RealmReminder reminder : reminders)
            gsonReminders.add(RealmReminder.toAppObject(reminder));
        if (reminderAdapter != null)
            reminderAdapter.notifyDataSetChanged();
        // Runs before the adapter exists. It only needs gsonReminders to be filled.
        setNoReminder();
        reminderAdapter = new ReminderAdapter(gsonReminders, new ReminderAdapter.OnReminderDeleteListener() {
            @Override
            public void onDelete(final GsonReminder reminder) {
                // Asks for confirmation before deleting. Only "YES" removes the row by id, drops
                // it from the list and refreshes the adapter and label.
                new MaterialDialog.Builder(getActivity())
                        .title(
                                "Delete reminder")
                        .content("Do you really want to delete " + reminder.getDay().toUpperCase() + " ?")
                        .positiveText("YES")
                        .onPositive((new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                quizApp.getDatabase().reminderTable.deleteById(reminder.getId());
                                gsonReminders.remove(reminder);
                                reminderAdapter.notifyDataSetChanged();
                                setNoReminder();
                                dialog.dismiss();
                            }
                        }))
                        .negativeText("NO")
                        .onNegative((new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }))
                        .typeface(TypefaceHelper.getTypeface(TypefaceHelper.HEAVY),
                                TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                        .show();
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        reminder_recyclerView.setLayoutManager(mLayoutManager);
        reminder_recyclerView.setItemAnimator(new DefaultItemAnimator());
        reminder_recyclerView.setAdapter(reminderAdapter);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(quizApp, "clicked", Toast.LENGTH_SHORT).show();
                // A one-element array lets the time-picker listener and the positive callback
                // share a value that both anonymous classes can change. It stays null until the
                // picker fires a time change.
                final String[] pickedTime = {null};
                MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                        .title("Set Reminder")
                        .customView(R.layout.dialog_picker_day_time, true)
                        .positiveText("Okay")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                Spinner spinSelectedDay = (Spinner) dialog.findViewById(R.id.spinSelectedDay);
                                RealmReminder newReminder;
                                // If the picker was never moved, the current hour and minute are
                                // used instead. Times are joined without zero padding, so 9:05
                                // becomes "9:5".
                                if (pickedTime[0] == null) {
                                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                                    int minute = Calendar.getInstance().get(Calendar.MINUTE);
                                    newReminder = new RealmReminder(spinSelectedDay.getSelectedItem().toString(), hour + ":" + minute);
                                } else {
                                    newReminder = new RealmReminder(spinSelectedDay.getSelectedItem().toString(), pickedTime[0]);
                                }

                                // A new reminder is refused when its day and time string are
                                // already stored. The dialog stays open and shows a snackbar,
                                // which relies on autoDismiss(false) below.
                                RealmReminder existingReminder = (RealmReminder) quizApp.getDatabase().reminderTable.checkExistingReminder(newReminder.getDay(), newReminder.getTime());
                                if (existingReminder != null) {
                                    Snackbar.make(dialog.getView(), "Reminder already exists.", Snackbar.LENGTH_SHORT).show();
                                } else {
                                    quizApp.getDatabase().reminderTable.createOrUpdate(newReminder);
                                    gsonReminders.add(new GsonReminder(newReminder.getId(), newReminder.getDay(), newReminder.getTime()));
                                    reminderAdapter.notifyDataSetChanged();
                                    setNoReminder();
                                    dialog.dismiss();
                                    // Splits the stored "hour:minute" text back into numbers for
                                    // scheduling. For example, "14:30" gives hour 14 and minute
                                    // 30.
                                    String[] hour_minute = newReminder.getTime().split(":");
                                    quizApp.setSingleReminder(quizApp, Integer.parseInt(hour_minute[0]), Integer.parseInt(hour_minute[1]), newReminder.getDay());
                                }
                            }
                        }).negativeText("Cancel")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .cancelable(true)
                        .autoDismiss(false)
                        .typeface(TypefaceHelper.getTypeface(TypefaceHelper.HEAVY),
                                TypefaceHelper.getTypeface(TypefaceHelper.MEDIUM))
                        .show();
                // The spinner and time picker can be looked up only after show(), because the
                // dialog's custom view exists only from then on. The day names come from the
                // days_of_week array, and the selected text becomes the reminder's day.
                Spinner spinSelectedDay = (Spinner) materialDialog.findViewById(R.id.spinSelectedDay);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_custom, getResources().getStringArray(R.array.days_of_week));
                spinSelectedDay.setAdapter(adapter);

                TimePicker tpSelectedTime = (TimePicker) materialDialog.findViewById(R.id.tpSelectedTime);
                tpSelectedTime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        pickedTime[0] = hourOfDay + ":" + minute;
                    }
                });

            }
        });


        return _mainView;
    }

    /**
     * INVISIBLE hides the label but keeps its space in the layout. For example, one reminder hides
     * it and zero reminders show it.
     */
    private void setNoReminder() {
        no_reminder.setVisibility(gsonReminders.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Creates a new fragment and stores "Reminder" under the "fragment_name" argument key.
     */
    public static ReminderFragment getInstance() {
        ReminderFragment fragment = new ReminderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment_name", FRAGMENT_NAME);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is required for the key listener to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts only when the back key is released and consumes that event. Other keys
                // return false and pass through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();

                } else {
                    return false;
                }
                return true;
            }
        });
    }
}
