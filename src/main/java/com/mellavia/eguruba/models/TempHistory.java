/*
 * Holds one answered question's record while a quiz runs, can be passed between Android components
 * as a Parcelable, and converts into a RealmHistory for storage. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them. toRealmObject copies every field except
 * answer into the Realm object under a newly generated id.
 */
package com.mellavia.eguruba.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellavia.eguruba.models.realm.RealmHistory;

import java.util.Random;

/**
 * TempHistory will be used to temporarily store user history's, simultaneously while practicing the quiz
 */
public class TempHistory implements Parcelable {

    /**
     * All values, including the correctness flag and time, are kept as strings; is_correct counts
     * as correct only when it equals "1".
     */
    private String user_id, chapter_id, question_id, avg_time, subject_id, is_correct,answer;
    /**
     * false from every constructor that does not take it as an argument.
     */
    private boolean synced;

    /**
     * Read order must stay identical to writeToParcel; adding a field means adding it at the same
     * position in both, or every later field is read into the wrong slot.
     */
    protected TempHistory(Parcel in) {
        user_id = in.readString();
        chapter_id = in.readString();
        question_id = in.readString();
        avg_time = in.readString();
        subject_id = in.readString();
        is_correct = in.readString();
        answer = in.readString();
        // synced travels as a single byte, 1 or 0, matching the writeByte in writeToParcel.
        synced = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(chapter_id);
        dest.writeString(question_id);
        dest.writeString(avg_time);
        dest.writeString(subject_id);
        dest.writeString(is_correct);
        dest.writeString(answer);
        dest.writeByte((byte) (synced ? 1 : 0));
    }

    /**
     * Leaves every string null and synced false, so getBooleanIsCorrect throws until is_correct is
     * set.
     */
    public TempHistory(){}

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TempHistory> CREATOR = new Parcelable.Creator<TempHistory>() {
        @Override
        public TempHistory createFromParcel(Parcel in) {
            return new TempHistory(in);
        }

        @Override
        public TempHistory[] newArray(int size) {
            return new TempHistory[size];
        }
    };

    /**
     * answer stays null with this constructor, and synced starts false.
     */
    public TempHistory(String user_id, String chapter_id, String question_id, String time, String subject_id, String is_correct) {
        this.user_id = user_id;
        this.chapter_id = chapter_id;
        this.question_id = question_id;
        this.avg_time = time;
        this.subject_id = subject_id;
        this.is_correct = is_correct;
        this.synced = false;
    }

    public TempHistory(String user_id, String chapter_id, String question_id, String time, String subject_id, String is_correct, String answer) {
        this.user_id = user_id;
        this.chapter_id = chapter_id;
        this.question_id = question_id;
        this.avg_time = time;
        this.subject_id = subject_id;
        this.is_correct = is_correct;
        this.answer = answer;
        this.synced = false;
    }

    /**
     * Lets a caller restore the synced state, but answer stays null.
     */
    public TempHistory(String user_id, String chapter_id, String question_id, String avg_time, String subject_id, String is_correct, boolean synced) {
        this.user_id = user_id;
        this.chapter_id = chapter_id;
        this.question_id = question_id;
        this.avg_time = avg_time;
        this.subject_id = subject_id;
        this.is_correct = is_correct;
        this.synced = synced;
    }


    public String getAnswer() { return answer; }

    public void setAnswer(String answer) { this.answer = answer; }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    /**
     * getTime/setTime and getAvg_time/setAvg_time read and write the same avg_time field.
     */
    public String getTime() {
        return avg_time;
    }

    public void setTime(String time) {
        this.avg_time = time;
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


    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Example: "1" gives true, while "0" or "true" gives false; a null is_correct throws
     * NullPointerException.
     */
    public boolean getBooleanIsCorrect() {
        return getIs_correct().equals("1");
    }

    /**
     * This method converts the current TempHistory object to a RealmHistory.
     *
     * @return RealmHistory object created from the given TempHistory Object
     */
    public RealmHistory toRealmObject() {

        // Builds a 20-character id from a 35-symbol alphabet, drawn anew on every call, so
        // converting the same TempHistory twice gives two records with different ids.
        char[] chars = "123456789aBcDeFgHiJkLmNoPqRsTuVwXyZ".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 20; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String output = sb.toString();

        // answer is not passed on, so it is dropped when the record is stored through
        // RealmHistory.
        return new RealmHistory(output, this.getUser_id(), this.getSubject_id(), this.getChapter_id(), this.getQuestion_id(),
                this.getAvg_time(), this.getIs_correct(), this.isSynced());
    }


}
