/*
 * Carries one chapter's fields as strings, plus its list of GsonQuestion objects. The fields can
 * be filled through the seven-argument constructor or one setter each. toRealmObject copies the
 * seven scalar fields into a new RealmChapter. The questions list is not passed to RealmChapter,
 * so questions must be converted and stored separately.
 */
package com.mellavia.eguruba.models.gson;

import com.mellavia.eguruba.models.realm.RealmChapter;

import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class GsonChapter {

    @PrimaryKey
    private String chapter_id;
    private String name;
    private String description;
    private String subject_id;
    private String image_url;
    /**
     * The question count is a string, so it is neither parsed nor checked against the size of
     * questions.
     */
    private String total_question;
    private String version;

    /**
     * Public as well as settable; it stays null until assigned, since neither constructor sets it.
     */
    public ArrayList<GsonQuestion> questions;

    public GsonChapter() {

    }

    public GsonChapter(String chapter_id, String name, String description, String subject_id, String image_url, String total_question, String version) {
        this.chapter_id = chapter_id;
        this.name = name;
        this.description = description;
        this.subject_id = subject_id;
        this.image_url = image_url;
        this.total_question = total_question;
        this.version = version;
    }

    public void setQuestions(ArrayList<GsonQuestion> questions) {
        this.questions = questions;
    }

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<GsonQuestion> getQuestions() {
        return questions;
    }

    /**
     * Passes the values in the order id, name, description, subject id, image URL, question count,
     * version. RealmChapter's constructor must take them in this same order: all are strings, so a
     * swapped pair would still compile.
     */
    public RealmChapter toRealmObject() {
        return new RealmChapter(
                this.getChapter_id(),
                this.getName(),
                this.getDescription(),
                this.getSubject_id(),
                this.getImage_url(),
                this.getTotal_question(),
                this.getVersion()
        );
    }

}
