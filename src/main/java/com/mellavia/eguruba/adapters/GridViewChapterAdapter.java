/*
 * Shows chapters in a grid-style list: the constructor keeps the chapter list, the context and one
 * click listener, and gets a layout inflater from the context. getView then builds each cell from
 * the chapter at that position. A cell shows the chapter name and an image that Picasso loads from
 * the chapter's image URL, with the notebook drawable shown when loading fails. Callers read
 * chapters through getItemAtPosition, because getItem returns null and getItemId returns 0.
 */
package com.mellavia.eguruba.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mellavia.eguruba.R;
import com.mellavia.eguruba.customviews.ProximaTextView;
import com.mellavia.eguruba.models.gson.GsonChapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridViewChapterAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private Context context;
    private View.OnClickListener onClickListener;

    /**
     * Groups the image and name views of one cell; getView makes a new one on each call and uses
     * it only while filling that cell.
     */
    public class Holder {
        ImageView chapter_image;
        ProximaTextView chapterName;


    }

    private ArrayList<GsonChapter> gsonChapters;

    public GridViewChapterAdapter(ArrayList<GsonChapter> gsonChapters, Context context, View.OnClickListener onClickListener) {
        this.gsonChapters = gsonChapters;
        this.context = context;
        this.onClickListener = onClickListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public GsonChapter getItemAtPosition(int position) {
        return gsonChapters.get(position);
    }

    @Override
    public int getCount() {
        return gsonChapters.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;

        // Inflates a new cell on every call without looking at convertView. The same listener goes
        // on every cell, so the listener receives the cell view rather than a position.
        rowView = inflater.inflate(R.layout.grid_view_chapter, null);

        holder.chapter_image = (ImageView) rowView.findViewById(R.id.IV_chapterLogo);
        holder.chapterName = (ProximaTextView) rowView.findViewById(R.id.TV_chapterName);

        String imageUrl = gsonChapters.get(position).getImage_url();
        Picasso.with(context)
                .load(imageUrl)
                .error(R.drawable.notebook)
                .into(holder.chapter_image);

        holder.chapterName.setText(gsonChapters.get(position).getName());

        rowView.setOnClickListener(this.onClickListener);

        return rowView;
    }
}
