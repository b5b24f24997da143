/*
 * Stores a reminder as a Realm object with a day and a time, both strings, under a random
 * 20-character key made by the two-argument constructor. toAppObject turns a record into a
 * GsonReminder.
 */
package com.mellavia.eguruba.models.realm;

import com.mellavia.eguruba.models.gson.GsonReminder;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Random;

public class RealmReminder extends RealmObject {

    @PrimaryKey
    private String id;
    private String day;
    private String time;

    public RealmReminder() {
    }

    /**
     * Each of the 20 characters is drawn uniformly from the 35 in charList, so two reminders share
     * an id only if the same sequence comes up twice. The no-argument constructor leaves id null.
     */
    public RealmReminder(String day, String time) {
        String charList = "123456789aBcDeFgHiJkLmNoPqRsTuVwXyZ";
        StringBuilder sb = new StringBuilder();
        Random random = new Random();

        for (int idx = 0; idx < 20; ++idx) {
            char c = charList.toCharArray()[random.nextInt(charList.length())];
            sb.append(c);
        }

        this.id = sb.toString();
        this.day = day;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static GsonReminder toAppObject(RealmReminder object) {
        if (object == null) {
            return null;
        } else {
            return new GsonReminder(object.getId(), object.getDay(), object.getTime());
        }
    }
}
