/*
 * Wraps one response made of an integer code, a question id, a single TempHistory and a message.
 * Only getters exist, so no method in the class sets these fields.
 */
package com.mellavia.eguruba.models.gson;

import com.mellavia.eguruba.models.TempHistory;

public class GsonHistoryResult {
    private int code;
    private String question_id;
    private TempHistory data;
    private String message;

    public int getCode() {
        return code;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public TempHistory getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
