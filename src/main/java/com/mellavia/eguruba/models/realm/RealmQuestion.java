/*
 * Stores one question as a Realm object keyed by question_id, linked to a chapter by chapter_id
 * and owning a RealmList of RealmOption answers. The attempt, correct and incorrect tallies are
 * strings. favourite and known are booleans, and each has two getters that return the same field.
 * copy refreshes a stored question's scalar fields from another instance. toAppObject builds the
 * app's Question from the scalars only and leaves the options behind.
 */
package com.mellavia.eguruba.models.realm;

import com.mellavia.eguruba.models.gson.Question;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmQuestion extends RealmObject {

    @PrimaryKey
    private String question_id;
    private String chapter_id;
    private String question;
    private String question_type;
    private String feedback;
    /**
     * These three tallies are strings, so code that increments them must parse and format the
     * values itself.
     */
    private String total_attempt;
    private String total_correct;
    private String total_incorrect;
    private boolean is_favourite;
    private boolean is_known;
    /**
     * No constructor sets this list, so it stays null on a new unmanaged instance until setOption
     * is called.
     */
    private RealmList<RealmOption> option;

    public RealmQuestion() {
    }

    /**
     * The question text comes before chapterId here, unlike the field declarations. Swapping the
     * two still compiles but stores each value in the wrong field.
     */
    public RealmQuestion(String questionId,String question ,String chapterId, String questionType, String feedback, String totalAttempt, String totalCorrect, String totalIncorrect, boolean isFavourite, boolean isKnown) {
        this.question_id = questionId;
        this.question = question;
        this.chapter_id = chapterId;
        this.question_type = questionType;
        this.feedback = feedback;
        this.total_attempt = totalAttempt;
        this.total_correct = totalCorrect;
        this.total_incorrect = totalIncorrect;
        this.is_favourite = isFavourite;
        this.is_known = isKnown;
    }

    public boolean getIs_known() {
        return is_known;
    }

    public void setIs_known(boolean is_known) {
        this.is_known = is_known;
    }

    public boolean getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public String getQuestion() {
        return question;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getTotal_attempt() {
        return total_attempt;
    }

    public void setTotal_attempt(String total_attempt) {
        this.total_attempt = total_attempt;
    }

    public String getTotal_correct() {
        return total_correct;
    }

    public void setTotal_correct(String total_correct) {
        this.total_correct = total_correct;
    }

    public String getTotal_incorrect() {
        return total_incorrect;
    }

    public void setTotal_incorrect(String total_incorrect) {
        this.total_incorrect = total_incorrect;
    }

    public boolean is_favourite() {
        return is_favourite;
    }

    public boolean is_known() {
        return is_known;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public RealmList<RealmOption> getOption() {
        return option;
    }

    public void setOption(RealmList<RealmOption> option) {
        this.option = option;
    }

    /**
     * Copies the scalar fields and, only when it differs, the primary key, but not option, so to
     * keeps its own list. A managed to needs an open write transaction and the same question_id,
     * since Realm rejects any write to a managed object's key.
     */
    public static void copy(RealmQuestion to, RealmQuestion from) {
        to.chapter_id = from.chapter_id;
        // The key is tested for null before equals so no method is called on a null key. Equal
        // keys skip the write entirely, which is what lets a managed to pass through without
        // touching its primary key.
        if (to.question_id == null || !to.question_id.equals(from.question_id)) {
            to.question_id = from.question_id;
        }
        to.question = from.question;
        to.question_type = from.question_type;
        to.feedback = from.feedback;
        to.is_favourite = from.is_favourite;
        to.is_known = from.is_known;
        to.total_correct = from.total_correct;
        to.total_incorrect = from.total_incorrect;
        to.total_attempt = from.total_attempt;
    }

    /**
     * Returns null for null input. The Question arguments start with the question text, then
     * chapter_id, then question_id. option is not passed, so callers that need the answers must
     * read getOption and convert each entry with RealmOption.toAppObject.
     */
    public static Question toAppObject(RealmQuestion object) {
        if (object == null) {
            return null;
        } else {
            return new Question(object.getQuestion(), object.getChapter_id(), object.getQuestion_id(),
                    object.getQuestion_type(), object.getFeedback(), object.getTotal_attempt(), object.getTotal_correct(),
                    object.getTotal_incorrect(), object.getIs_favourite(), object.getIs_known());
        }
    }
}
