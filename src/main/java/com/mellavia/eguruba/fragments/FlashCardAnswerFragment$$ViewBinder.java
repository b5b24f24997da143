/*
 * Binds the answer fragment's five view fields to views found by id in the given source, and
 * clears them again on unbind.
 */
package com.mellavia.eguruba.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;

public class FlashCardAnswerFragment$$ViewBinder<T extends FlashCardAnswerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view, so a layout missing any of them fails at bind time
   * with the quoted field name in the error; the found view is then cast to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.RL_nextQuestion, "field 'nextQuestoin'");
    target.nextQuestoin = finder.castView(view, R.id.RL_nextQuestion, "field 'nextQuestoin'");
    view = finder.findRequiredView(source, R.id.TV_answer, "field '_answer'");
    target._answer = finder.castView(view, R.id.TV_answer, "field '_answer'");
    view = finder.findRequiredView(source, R.id.TV_feedback, "field '_feedback'");
    target._feedback = finder.castView(view, R.id.TV_feedback, "field '_feedback'");
    view = finder.findRequiredView(source, R.id.TV_feedback_Title, "field '_feedback_Label'");
    target._feedback_Label = finder.castView(view, R.id.TV_feedback_Title, "field '_feedback_Label'");
    view = finder.findRequiredView(source, R.id.TV_next, "field 'staticNextText'");
    target.staticNextText = finder.castView(view, R.id.TV_next, "field 'staticNextText'");
  }

  /**
   * Nulls the same five fields so the fragment keeps no references to views once its layout is
   * torn down.
   */
  @Override public void unbind(T target) {
    target.nextQuestoin = null;
    target._answer = null;
    target._feedback = null;
    target._feedback_Label = null;
    target.staticNextText = null;
  }
}
