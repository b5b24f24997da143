/*
 * Holds one answered-question record as a Realm object keyed by history_id. It ties a user to a
 * subject, chapter and question, with the time taken and whether the answer was right, both as
 * strings. synced is the only boolean. It is set through the eight-argument constructor or
 * setSynced and carried into TempHistory by toAppObject.
 */
package com.mellavia.eguruba.models.realm;

import com.mellavia.eguruba.models.TempHistory;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmHistory extends RealmObject {

    @PrimaryKey
    private String history_id;
    private String user_id;
    private String subject_id;
    private String chapter_id;
    private String question_id;
    private String avg_time;
    private String is_correct;
    private boolean synced;

    public RealmHistory() {
    }

    /**
     * Leaves synced at Java's default of false; use the eight-argument form below to set it
     * explicitly.
     */
    public RealmHistory(String historyId, String userId, String subjectId, String chapterId, String questionId, String avgTime,String isCorrect) {
        this.history_id = historyId;
        this.user_id = userId;
        this.subject_id = subjectId;
        this.chapter_id = chapterId;
        this.question_id = questionId;
        this.avg_time = avgTime;
        this.is_correct = isCorrect;
    }

    public RealmHistory(String historyId, String userId, String subjectId, String chapterId, String questionId, String avgTime, String isCorrect, boolean synced) {
        this.history_id = historyId;
        this.user_id = userId;
        this.subject_id = subjectId;
        this.chapter_id = chapterId;
        this.question_id = questionId;
        this.avg_time = avgTime;
        this.is_correct = isCorrect;
        this.synced = synced;
    }

    public String getHistory_id() {
        return history_id;
    }

    public void setHistory_id(String history_id) {
        this.history_id = history_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAvg_time() {
        return avg_time;
    }

    public void setAvg_time(String avg_time) {
        this.avg_time = avg_time;
    }

    public String getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(String is_correct) {
        this.is_correct = is_correct;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Returns null for null input. history_id is not passed on. The argument order differs from
     * the field order here: user, chapter, question, avg_time, subject, is_correct, then synced.
     * Edits must keep subject_id in fifth place.
     */
    public static TempHistory toAppObject(RealmHistory object) {
        if (object == null) {
            return null;
        } else {
            return new TempHistory(object.getUser_id(), object.getChapter_id(), object.getQuestion_id(),  object.getAvg_time(), object.getSubject_id(), object.getIs_correct(), object.isSynced());
        }
    }
}
