/*
 * Gson fills question from the nested JSON object; a missing key leaves it null.
 */
package com.mellavia.eguruba.models.gson;

/**
 * One entry of a chapter's "questions" list. The field name matches the JSON key "question".
 */
public class GsonQuestion {

    private Question question;

    public Question getQuestion() {
        return question;
    }
}
