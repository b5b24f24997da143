/*
 * Represents one answer option of a question. It is either a plain answer, with an answer id and a
 * correctness flag, or a matching pair, with a match id and two parts. It also carries a selected
 * flag. It can be passed through an Android Parcel, where writeToParcel and the Parcel constructor
 * must handle the fields in the same order. toRealmObject turns it into a RealmOption.
 */
package com.mellavia.eguruba.models.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellavia.eguruba.models.realm.RealmOption;

import java.util.Random;

public class Option implements Parcelable {

    private String answer_id;
    private String question_id;
    private String is_correct;
    private String answer;

    private String match_id;
    private String part1;
    private String part2;

    /**
     * Starts false and is carried through the Parcel. It is not passed to RealmOption, so it is
     * lost on conversion.
     */
    private boolean selected = false;

    public Option() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both, or every later value is read into the wrong field.
     */
    protected Option(Parcel in) {
        answer_id = in.readString();
        question_id = in.readString();
        is_correct = in.readString();
        answer = in.readString();
        match_id = in.readString();
        part1 = in.readString();
        part2 = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads as
        // true.
        selected = in.readByte() != 0;
    }

    /**
     * Leaves selected at false.
     */
    public Option(String answer_id, String question_id, String is_correct, String answer, String match_id, String part1, String part2) {
        this.answer_id = answer_id;
        this.question_id = question_id;
        this.is_correct = is_correct;
        this.answer = answer;
        this.match_id = match_id;
        this.part1 = part1;
        this.part2 = part2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answer_id);
        dest.writeString(question_id);
        dest.writeString(is_correct);
        dest.writeString(answer);
        dest.writeString(match_id);
        dest.writeString(part1);
        dest.writeString(part2);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };


    public String getMatch_id() {
        return match_id;
    }

    public String getPart1() {
        return part1;
    }

    public String getPart2() {
        return part2;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public String getIs_correct() {
        return is_correct;
    }

    /**
     * True only when is_correct is exactly "1"; values such as "0", "true" or " 1" give false.
     * is_correct must be non-null here, or the equals call throws.
     */
    public boolean isCorrectAnswer() {
        return is_correct.equals("1");
    }

    public String getAnswer() {
        return answer;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public void setPart1(String part1) {
        this.part1 = part1;
    }

    public void setPart2(String part2) {
        this.part2 = part2;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setIs_correct(String is_correct) {
        this.is_correct = is_correct;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Builds a 20-character id from charList on every call. Each call yields a new id, so
     * converting the same match option twice gives two different keys.
     */
    public RealmOption toRealmObject() {
        RealmOption retObj;
        String charList =
                "abcdefghijklmnopqrstuvwxyzABCEDFGHIJKALMNOPQURSUVWXYZ";
        int randomStringLength = 20;

        char[] chars = charList.toCharArray();

        StringBuilder sb = new StringBuilder();
        // A new Random is made on each call and picks each of the 20 characters independently from
        // charList.
        Random random = new Random();
        for (int i = 0; i < randomStringLength; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        String output = sb.toString();

        // Any option with a non-null match_id takes the generated string as its id in place of
        // answer_id. Options without a match_id keep answer_id.
        if (this.getMatch_id() != null) {
            /*Option is of match the column type so we are giving random ids */
            retObj = new RealmOption(output,
                    this.getQuestion_id(),
                    this.getIs_correct(),
                    this.getAnswer(),
                    this.getMatch_id(),
                    this.getPart1(),
                    this.getPart2());
        } else {
            // The other six values are passed the same way in both branches, so only the first
            // argument differs.
            retObj = new RealmOption(this.getAnswer_id(),
                    this.getQuestion_id(),
                    this.getIs_correct(),
                    this.getAnswer(),
                    this.getMatch_id(),
                    this.getPart1(),
                    this.getPart2());
        }

        return retObj;
    }
}
