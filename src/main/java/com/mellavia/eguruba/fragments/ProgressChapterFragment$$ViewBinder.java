/*
 * During ButterKnife.bind, finds the required chapter grid RecyclerView by id for a
 * ProgressChapterFragment and raises an error if it is missing; unbind clears that field to null.
 */
package com.mellavia.eguruba.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.mellavia.eguruba.R;

public class ProgressChapterFragment$$ViewBinder<T extends ProgressChapterFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.GV_chapterList, "field 'chapterListGrid'");
        target.chapterListGrid = finder.castView(view, R.id.GV_chapterList, "field 'chapterListGrid'");
    }

    @Override
    public void unbind(T target) {
        target.chapterListGrid = null;
    }
}
