/*
 * Drawer item whose custom_drawer_item layout holds a reminder switch. bindView checks the switch
 * according to isReminder and attaches the listener given to the constructor, and ItemFactory
 * builds the ViewHolder that looks up the switch.
 */
package com.mellavia.eguruba.helpers;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.mellavia.eguruba.R;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.mikepenz.materialdrawer.model.AbstractDrawerItem;
import com.mikepenz.materialdrawer.model.BaseViewHolder;

import java.util.List;

public class ReminderDrawerItem extends AbstractDrawerItem<ReminderDrawerItem, ReminderDrawerItem.ViewHolder> {

    /**
     * Returned by getType; the adapter uses it to tell this item's views apart from other item
     * kinds.
     */
    public static final int TYPE = 0;

    /**
     * Read only in bindView, so a change made through setReminder appears on the switch at the
     * next bind.
     */
    private boolean isReminder;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public boolean isReminder() {
        return isReminder;
    }

    public void setReminder(boolean reminder) {
        isReminder = reminder;
    }

    public ReminderDrawerItem(boolean isReminder, CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener) {
        this.isReminder = isReminder;
        this.mOnCheckedChangeListener = mOnCheckedChangeListener;
    }

    @Override
    public ViewHolderFactory getFactory() {
        return new ItemFactory();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.custom_drawer_item;
    }

    @Override
    public void bindView(ReminderDrawerItem.ViewHolder viewHolder, List<Object> payloads) {
        // The state is set before this item's listener is attached, so binding does not report it
        // to that listener.
        viewHolder.sw_reminder.setChecked(isReminder);
        viewHolder.sw_reminder.setOnCheckedChangeListener(mOnCheckedChangeListener);
        super.bindView(viewHolder, payloads);
    }

    public static class ViewHolder extends BaseViewHolder {

        SwitchCompat sw_reminder;

        public ViewHolder(View view) {
            super(view);
            // The layout must hold a SwitchCompat with id SW_reminder, since bindView uses the
            // view without a null check.
            this.sw_reminder = (SwitchCompat) view.findViewById(R.id.SW_reminder);
        }
    }

    public static class ItemFactory implements ViewHolderFactory<ReminderDrawerItem.ViewHolder> {
        @Override
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }
}
