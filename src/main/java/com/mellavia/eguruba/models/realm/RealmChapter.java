/*
 * Stores one chapter as a Realm object keyed by chapter_id, with its subject link, image link,
 * question count and version all held as strings. Callers fill or update a stored record through
 * the constructor, the setters or copy, and toAppObject turns a record into the app's GsonChapter.
 */
package com.mellavia.eguruba.models.realm;

import com.mellavia.eguruba.models.gson.GsonChapter;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmChapter extends RealmObject {

    @PrimaryKey
    private String chapter_id;
    private String name;
    private String description;
    private String subject_id;
    private String image_url;
    private String total_question;
    /**
     * total_question is held as a String, so any code that counts with it must parse it first.
     */
    private String version;

    /**
     * Realm needs this no-argument constructor to build instances when it reads records; it leaves
     * every field null.
     */
    public RealmChapter() {
    }

    public RealmChapter(String chapterId, String name, String description, String subjectId, String imageUrl, String totalQuestion, String version) {
        this.chapter_id = chapterId;
        this.name = name;
        this.description = description;
        this.subject_id = subjectId;
        this.image_url = imageUrl;
        this.total_question = totalQuestion;
        this.version = version;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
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

    public void setTotal_question(String total_question) {
        this.total_question = total_question;
    }

    /**
     * Copies every field; the primary key only when it differs. Realm rejects any write to the key
     * of a managed object, so a managed to must already have the same chapter_id, and the call must
     * run inside a write transaction.
     */
    public static void copy(RealmChapter to, RealmChapter from) {
        // The null test must come first, because calling equals on a null key would throw. If to
        // holds "c1" and from holds "c1", the write is skipped. A null or different key is
        // overwritten, even with null.
        if (to.chapter_id == null || !to.chapter_id.equals(from.chapter_id)) {
            to.chapter_id = from.chapter_id;
        }
        to.name = from.name;
        to.subject_id = from.subject_id;
        to.image_url = from.image_url;
        to.description = from.description;
        to.total_question = from.total_question;
        to.version = from.version;
    }

    /**
     * Null input gives null. Otherwise the seven values go out in the same order as this class's
     * full constructor, so a change to either argument list must keep them aligned.
     */
    public static GsonChapter toAppObject(RealmChapter object) {
        if (object == null) {
            return null;
        } else {
            return new GsonChapter(object.getChapter_id(), object.getName(), object.getDescription(), object.getSubject_id(), object.getImage_url(), object.getTotal_question(), object.getVersion());
        }
    }
}
