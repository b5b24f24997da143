/*
 * Holds a reminder's id, day and time strings. getReadableTime turns the stored 24-hour time into
 * a 12-hour label.
 */
package com.mellavia.eguruba.models.gson;

/**
 * Reminder as shown in the list. time is stored as "hour:minute" with no zero padding, e.g. "14:5".
 */
public class GsonReminder {
    private String id;
    private String day;
    private String time;

    public GsonReminder(String id, String day, String time) {
        this.id = id;
        this.day = day;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    /**
     * 12-hour form with two-digit minutes, e.g. "14:5" gives "2:05 PM" and "0:0" gives "12:00 AM".
     * A time not in hour:minute form is returned unchanged.
     */
    public String getReadableTime() {
        try {
            String[] hour_minute = time.split(":");
            int hour = Integer.parseInt(hour_minute[0].trim());
            int minute = Integer.parseInt(hour_minute[1].trim());
            // Hours 0 to 11 are AM. Hour 12 stays 12 and is PM, so "12:30" gives "12:30 PM".
            String amPm = hour < 12 ? "AM" : "PM";
            int hour12 = hour % 12;
            if (hour12 == 0)
                hour12 = 12;
            return hour12 + ":" + (minute < 10 ? "0" + minute : "" + minute) + " " + amPm;
        } catch (Exception e) {
            // Any failure falls back to the raw string: a missing colon, a part that is not a
            // number, or a null time, which comes back as null.
            return time;
        }
    }
}
