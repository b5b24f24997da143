/*
 * Lists every stored chapter in a three-column grid and opens the chosen chapter's results inside
 * the hosting ProgressActivity. onCreateView binds the views and calls setChapters, which reads
 * the chapters from the app database, converts them to GsonChapter and sets up the adapter.
 * Tapping a cell maps its adapter position back into gsonChapters to get the chapter id. The back
 * key closes the activity.
 */
package com.mellavia.eguruba.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mellavia.eguruba.ProgressActivity;
import com.mellavia.eguruba.QuizApp;
import com.mellavia.eguruba.R;
import com.mellavia.eguruba.adapters.ShowShaptersAdapter;
import com.mellavia.eguruba.models.gson.GsonChapter;
import com.mellavia.eguruba.models.realm.RealmChapter;

import java.util.ArrayList;

public class ProgressChapterFragment extends Fragment {
    private ArrayList<GsonChapter> gsonChapters;
    private  QuizApp quizApp;
    private static final String FRAGMENT_NAME = "Your Progress";
    private ShowShaptersAdapter gridViewChapterAdapter;

    @Bind(R.id.GV_chapterList)
    RecyclerView chapterListGrid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_progress_fragment, container, false);
        ButterKnife.bind(this, mainView);
        quizApp = QuizApp.getInstance();
        setChapters();
        return mainView;
    }

    /**
     * With no stored chapters, only a short toast appears and the grid gets no adapter. Otherwise
     * the chapters keep the order getAll returned, so position n in the grid is entry n of
     * gsonChapters.
     */
    public  void  setChapters(){
        ArrayList<RealmChapter> realmChapters = (ArrayList<RealmChapter>) quizApp.database.chapterTable.getAll();
        Log.e("realm", "" + realmChapters.size());
        if (realmChapters.size() < 1) {
            // not loaded
            Toast.makeText(quizApp, "Data not loaded yet! please try again later.", Toast.LENGTH_SHORT).show();
        } else {
            // loaded
            gsonChapters = new ArrayList<>();
            for (RealmChapter chapter : realmChapters) {
                gsonChapters.add(RealmChapter.toAppObject(chapter));
            }

            gridViewChapterAdapter = new ShowShaptersAdapter(gsonChapters, getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter was given this same gsonChapters list, so the tapped cell's
                    // position indexes it directly: the fourth cell gives position 3 and that
                    // chapter's id.
                    int position = chapterListGrid.getChildAdapterPosition(v);
                    ((ProgressActivity)getActivity()).switchContent(ChapterResultFragment.getInstance(gsonChapters.get(position).getChapter_id()));
                }
            });
            chapterListGrid.setBackgroundColor(Color.WHITE);
            chapterListGrid.setAdapter(gridViewChapterAdapter);
            chapterListGrid.setHasFixedSize(true);
            // Three cells per row. The fixed-size flag set above tells the grid that its own size
            // does not depend on the adapter's content.
            chapterListGrid.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus to receive keys. Releasing back finishes the activity,
        // pressing back is ignored, and other keys pass on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event ) {
                if( keyCode == KeyEvent.KEYCODE_BACK ) {
                    if (event.getAction() == KeyEvent.ACTION_UP){
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        } );
    }

    /**
     * Sets only the fragment-name argument; no chapter data is passed, because setChapters reads
     * it from the database.
     */
    public  static ProgressChapterFragment getInstance(){
        ProgressChapterFragment fragment = new ProgressChapterFragment();
        Bundle args = new Bundle();
        args.putString("fragment_name", FRAGMENT_NAME);
        fragment.setArguments(args);
        return fragment;
    }


}
