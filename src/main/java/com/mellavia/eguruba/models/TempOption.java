/*
 * Plain mutable holder for one option of a question the user is answering, keyed by question_id
 * and match_id, with two text parts, an integer type and an integer correctness flag.
 */
package com.mellavia.eguruba.models;

/**
 * TempOption will holds the answer from the user, simultaneously while practicing the quiz
 */
public class TempOption {

    private String question_id, match_id, part1, part2;
    /**
     * isCorrect defaults to 0 when the five-argument constructor is used.
     */
    private int type, isCorrect;

    /**
     * Leaves isCorrect at 0 until setIsCorrect is called.
     */
    public TempOption(String question_id, String match_id, String part1, String part2, int type) {
        this.question_id = question_id;
        this.type = type;
        this.match_id = match_id;
        this.part1 = part1;
        this.part2 = part2;
    }

    /**
     * Same as the five-argument form but also sets isCorrect; nothing is validated, so nulls are
     * kept as given.
     */
    public TempOption(String question_id, String match_id, String part1, String part2, int type,int isCorrect) {
        this.question_id = question_id;
        this.type = type;
        this.match_id = match_id;
        this.part1 = part1;
        this.part2 = part2;
        this.isCorrect = isCorrect;
    }

    public int getIsCorrect() {
        return isCorrect;
    }

    public void setIsCorrect(int isCorrect) {
        this.isCorrect = isCorrect;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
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

}
