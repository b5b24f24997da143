/*
 * Holds a chapter name and an image URL as a plain mutable pair, set by the two-argument
 * constructor or the setters; neither value is checked or converted.
 */
package com.mellavia.eguruba.models.dummy;

public class GridChapter {

    private String ChapterName;
    private String ImageURL;

    public GridChapter() {
    }

    public GridChapter(String chapterName, String imageURL) {
        ChapterName = chapterName;
        ImageURL = imageURL;
    }

    public String getChapterName() {
        return ChapterName;
    }

    public void setChapterName(String chapterName) {
        ChapterName = chapterName;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }
};
