/*
 * Connects a McqOptionAdapter.ViewHolder to its row. bind finds the option's outer RelativeLayout
 * and its answer text by id and casts them into the holder's fields, and unbind sets both back to
 * null.
 */
package com.mellavia.eguruba.adapters;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class McqOptionAdapter$ViewHolder$$ViewBinder<T extends McqOptionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails if the row layout lacks this id; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.mainRL_of_mcq, "field 'mainRelativeLayout'");
    target.mainRelativeLayout = (RelativeLayout) finder.castView(view, R.id.mainRL_of_mcq, "field 'mainRelativeLayout'");
    view = finder.findRequiredView(source, R.id.TV_mcq_answer, "field 'option'");
    target.option = (ProximaTextView) finder.castView(view, R.id.TV_mcq_answer, "field 'option'");
  }

  @Override public void unbind(T target) {
    target.mainRelativeLayout = null;
    target.option = null;
  }
}
