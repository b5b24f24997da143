/*
 * Fills the three view fields of an ExamFragment. bind finds each required view by resource id in
 * source and casts it to the field's type. unbind sets the same three fields back to null so the
 * fragment keeps no views.
 */
package com.mellavia.eguruba.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;

public class ExamFragment$$ViewBinder<T extends com.mellavia.eguruba.fragments.ExamFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error given when the required view cannot be found or
    // cast.
    view = finder.findRequiredView(source, R.id.TV_total_exam_questions, "field 'total_exam_ques'");
    target.total_exam_ques = finder.castView(view, R.id.TV_total_exam_questions, "field 'total_exam_ques'");
    view = finder.findRequiredView(source, R.id.ET_numOfexamQues, "field 'editText_noOfExam'");
    target.editText_noOfExam = finder.castView(view, R.id.ET_numOfexamQues, "field 'editText_noOfExam'");
    view = finder.findRequiredView(source, R.id.BT_start_exam, "field 'btn_start_exam'");
    target.btn_start_exam = finder.castView(view, R.id.BT_start_exam, "field 'btn_start_exam'");
  }

  @Override
  public void unbind(T target) {
    target.total_exam_ques = null;
    target.editText_noOfExam = null;
    target.btn_start_exam = null;
  }
}
