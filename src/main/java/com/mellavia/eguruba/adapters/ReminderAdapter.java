/*
 * Lists reminders in a RecyclerView as rows with a day, a readable time and a delete button. The
 * adapter never changes its list: pressing delete only hands the row's GsonReminder to the
 * OnReminderDeleteListener given to the constructor. Removing the reminder from storage and from
 * the list, and then notifying the adapter, is up to that listener.
 */
package com.mellavia.eguruba.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaButton;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.models.gson.GsonReminder;

import java.util.ArrayList;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ViewHolder> {

    private static LayoutInflater inflater = null;
    private ArrayList<GsonReminder> reminders;
    private OnReminderDeleteListener reminderDeleteListener;

    public ReminderAdapter(ArrayList<GsonReminder> reminders, OnReminderDeleteListener reminderDeleteListener) {
        this.reminders = reminders;
        this.reminderDeleteListener = reminderDeleteListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remindeer_recycler_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.day.setText(reminders.get(position).getDay());
        holder.time.setText(reminders.get(position).getReadableTime());

        // A new click listener is set on every bind and replaces the one from the view's previous
        // row, so a recycled button acts on the position captured at this bind.
        holder.delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is accepted; the button then does nothing.
                if (reminderDeleteListener != null) {
                    reminderDeleteListener.onDelete(reminders.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ProximaTextView day;
        ProximaTextView time;
        ProximaButton delete_button;

        public ViewHolder(View rowView) {
            super(rowView);

            day = (ProximaTextView) rowView.findViewById(R.id.TV_day);
            time = (ProximaTextView) rowView.findViewById(R.id.TV_time);
            delete_button = (ProximaButton) rowView.findViewById(R.id.BT_delete_day);

        }
    }


    /**
     * Callback for delete presses; it receives the reminder object itself, not its position.
     */
    public interface OnReminderDeleteListener {
        void onDelete(GsonReminder reminder);
    }
}
