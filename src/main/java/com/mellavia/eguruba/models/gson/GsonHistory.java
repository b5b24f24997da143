/*
 * Holds a chapter's descriptive fields as strings together with a list of TempHistory entries. All
 * of them are filled through setters, since the class declares no constructor beyond the default.
 * It has no version field and no conversion method, so it is read only through its getters.
 */
package com.mellavia.eguruba.models.gson;

import com.mellavia.eguruba.models.TempHistory;

import java.util.ArrayList;

public class GsonHistory {

    private String chapter_id;
    private String name;
    private String description;
    private String subject_id;
    private String image_url;
    private String total_question;

    /**
     * Null until setHistory is called. The setter stores the given list itself, not a copy, so
     * later changes to that list show through getHistory.
     */
    private ArrayList<TempHistory> history;

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setTotal_question(String total_question) {
        this.total_question = total_question;
    }

    public void setHistory(ArrayList<TempHistory> history) {
        this.history = history;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getTotal_question() {
        return total_question;
    }


    public ArrayList<TempHistory> getHistory() {
        return history;
    }
}
