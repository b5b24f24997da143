/*
 * Stores one answer option for a question as a Realm object keyed by answer_id, with question_id
 * pointing back to its question. Besides the answer text and a correctness string, it carries
 * match_id, part1 and part2, all strings. toAppObject turns a record into the app's Option,
 * passing the fields in declaration order.
 */
package com.mellavia.eguruba.models.realm;

import com.mellavia.eguruba.models.gson.Option;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmOption extends RealmObject {

    @PrimaryKey
    private String answer_id; // id
    private String question_id; // id to match question
    private String is_correct;
    private String answer;
    private String match_id;
    private String part1;
    private String part2;

    public RealmOption() {
    }

    /**
     * The arguments follow field order, which is the same order toAppObject passes to Option, so
     * keep the two in step when adding a field.
     */
    public RealmOption(String answerId, String questionId, String isCorrect, String answer, String matchId, String part1, String part2) {
        this.answer_id = answerId;
        this.question_id = questionId;
        this.is_correct = isCorrect;
        this.answer = answer;
        this.match_id = matchId;
        this.part1 = part1;
        this.part2 = part2;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(String is_correct) {
        this.is_correct = is_correct;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getPart1() {
        return part1;
    }

    public void setPart1(String part1) {
        this.part1 = part1;
    }

    public String getPart2() {
        return part2;
    }

    public void setPart2(String part2) {
        this.part2 = part2;
    }

    /**
     * Null input gives null; otherwise all seven fields, the key included, go to Option.
     */
    public static Option toAppObject(RealmOption object) {
        if (object == null) {
            return null;
        } else {
            return new Option(object.getAnswer_id(), object.getQuestion_id(), object.getIs_correct(), object.getAnswer(), object.getMatch_id(), object.getPart1(), object.getPart2());
        }
    }
}
