/*
 * Models one quiz question: its text, type and feedback, attempt counters held as strings,
 * favourite and known flags, a sort value and a list of Option objects. It moves between Android
 * components as a Parcelable, nesting each Option through Option's own Parcel handling.
 * toRealmObject copies its scalar fields into a RealmQuestion. The Parcel constructor and
 * writeToParcel share one field order, and both must keep it.
 */
package com.mellavia.eguruba.models.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellavia.eguruba.models.realm.RealmQuestion;

import java.util.ArrayList;

public class Question implements Parcelable {

    private String question;
    private String chapter_id;
    private String question_id;
    private String question_type;
    private String feedback;
    /**
     * The counters are strings, so no numeric check is made, and total_correct plus
     * total_incorrect is not required to equal total_attempt.
     */
    private String total_attempt;
    private String total_correct;
    private String total_incorrect;
    private boolean is_favourite;
    private boolean is_known;
    /**
     * Set only through its setter, not by the ten-argument constructor, so it starts at 0. It is
     * parcelled but not passed to RealmQuestion.
     */
    private int difficultySorter;

    private ArrayList<Option> option;//some answers

    public Question() {
    }

    protected Question(Parcel in) {
        question = in.readString();
        chapter_id = in.readString();
        question_id = in.readString();
        question_type = in.readString();
        feedback = in.readString();
        total_attempt = in.readString();
        total_correct = in.readString();
        total_incorrect = in.readString();
        // A leading marker byte tells a null list from a present one. A 1 means a list follows and
        // is read into a fresh ArrayList; any other value leaves option null. So a null list and
        // an empty list survive the round trip as different values.
        if (in.readByte() == 1) {
            option = new ArrayList<Option>();
            // Option's class loader is passed so the Parcel can find Option.CREATOR when it
            // rebuilds each element.
            in.readList(option, Option.class.getClassLoader());
        } else {
            this.option = null;
        }
        // The booleans travel as bytes after the option block, and their position must match
        // writeToParcel.
        this.is_favourite = in.readByte() != 0;
        this.is_known = in.readByte() != 0;
        difficultySorter = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question);
        dest.writeString(chapter_id);
        dest.writeString(question_id);
        dest.writeString(question_type);
        dest.writeString(feedback);
        dest.writeString(total_attempt);
        dest.writeString(total_correct);
        dest.writeString(total_incorrect);
        // Writes the marker byte that the Parcel constructor checks before it reads the list.
        if (option == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList writes each Option through its Parcelable writer, so Option must stay
            // Parcelable.
            dest.writeList(option);
        }
        dest.writeByte((byte) (is_favourite ? 1 : 0));
        dest.writeByte((byte) (is_known ? 1 : 0));
        dest.writeInt(difficultySorter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public int getDifficultySorter() {
        return difficultySorter;
    }

    public void setDifficultySorter(int difficultySorter) {
        this.difficultySorter = difficultySorter;
    }

    /**
     * Leaves option null and difficultySorter at 0; both must be set afterwards if needed.
     */
    public Question(String question, String chapter_id, String question_id, String question_type, String feedback, String total_attempt, String total_correct, String total_incorrect, boolean is_favourite, boolean is_known) {
        this.question = question;
        this.chapter_id = chapter_id;
        this.question_id = question_id;
        this.question_type = question_type;
        this.feedback = feedback;
        this.total_attempt = total_attempt;
        this.total_correct = total_correct;
        this.total_incorrect = total_incorrect;
        this.is_favourite = is_favourite;
        this.is_known = is_known;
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

    public boolean getIs_favourite() {
        return is_favourite;
    }

    public void setIs_favourite(boolean is_favourite) {
        this.is_favourite = is_favourite;
    }

    public boolean getIs_known() {
        return is_known;
    }

    public void setIs_known(boolean is_known) {
        this.is_known = is_known;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * Returns the stored list itself, so callers change this question's options directly; it may
     * be null.
     */
    public ArrayList<Option> getOption() {
        return option;
    }

    public void setOption(ArrayList<Option> option) {
        this.option = option;
    }

    /**
     * Passes question_id before the question text, unlike the field order here. RealmQuestion's
     * constructor must take them in this order, since both are strings and a swap would still
     * compile. The option list is not passed, so options must be converted with
     * Option.toRealmObject separately.
     */
    public RealmQuestion toRealmObject() {
        return new RealmQuestion(
                this.getQuestion_id(),
                this.getQuestion(),
                this.getChapter_id(),
                this.getQuestion_type(),
                this.getFeedback(),
                this.getTotal_attempt(),
                this.getTotal_correct(),
                this.getTotal_incorrect(),
                this.getIs_favourite(),
                this.getIs_known()
        );
    }
}
