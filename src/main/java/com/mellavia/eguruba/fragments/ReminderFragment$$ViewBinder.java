/*
 * Connects the reminder fragment's list, add button and empty-state label to views in its inflated
 * layout. Each field is looked up by id as a required view and cast to its type, and unbind sets
 * all three fields back to null.
 */
package com.mellavia.eguruba.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class ReminderFragment$$ViewBinder<T extends ReminderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The reminder list, floating add button and "no reminder" label must all be present in the
   * layout, since each is fetched as required.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.RV_reminder, "field 'reminder_recyclerView'");
    target.reminder_recyclerView = (RecyclerView) finder.castView(view, R.id.RV_reminder, "field 'reminder_recyclerView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'fab'");
    view = finder.findRequiredView(source, R.id.TV_no_reminder, "field 'no_reminder'");
    target.no_reminder = (ProximaTextView) finder.castView(view, R.id.TV_no_reminder, "field 'no_reminder'");
  }

  /**
   * Drops the view references that bind stored.
   */
  @Override public void unbind(T target) {
    target.reminder_recyclerView = null;
    target.fab = null;
    target.no_reminder = null;
  }
}
