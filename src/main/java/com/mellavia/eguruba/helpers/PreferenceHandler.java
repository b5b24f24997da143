/*
 * Stores user details, quiz settings, login and purchase flags, the data version and the chosen
 * subject in the private shared-preferences file "myPref". Each setter writes its keys with
 * apply(), which returns before the disk write finishes, and each getter falls back to a fixed
 * default when its key is missing. getInstance hands out one lazily built instance, while the
 * public constructor can create more that read and write the same file.
 */
package com.mellavia.eguruba.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHandler {
    /**
     * Built from the context given to the first getInstance call; contexts passed to later calls
     * are ignored.
     */
    private static PreferenceHandler instance = null;
    private SharedPreferences mSharedPreferences;
    /**
     * These values are stored under the quiz_difficulty key, and an unset key reads as
     * MOST_DIFFICULT_QUESTIONS.
     */
    public static final int MOST_DIFFICULT_QUESTIONS = 0;
    public static final int MOST_MISSED_QUESTIONS = 1;
    public static final int MOST_SKIPPED_QUESTIONS = 2;

    public PreferenceHandler(Context context) {
        mSharedPreferences = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
    }

    public void setUserDetails(int userId, String username, String userImage) {
        mSharedPreferences.edit().putString("username", username).apply();
        mSharedPreferences.edit().putInt("userId", userId).apply();
        mSharedPreferences.edit().putString("user_image", userImage).apply();
    }

    public String getUserName() {
        return mSharedPreferences.getString("username", "");
    }

    public String getUserImage() {
        return mSharedPreferences.getString("user_image", "");
    }

    public void setQuizTime(int time) {
        mSharedPreferences.edit().putInt("quiz_time", time).apply();
    }

    public int getQuizTime() {
        return mSharedPreferences.getInt("quiz_time", 5);
    }

    /**
     * @param type 0 for Most Difficult Questions, 1 for Most Missed Questions, 2 for Most Skipped Questions
     */
    public void setQuizDifficultyType(int type) {
        mSharedPreferences.edit().putInt("quiz_difficulty", type).apply();
    }

    public int getQuizDifficultyType() {
        return mSharedPreferences.getInt("quiz_difficulty", MOST_DIFFICULT_QUESTIONS);
    }

    public int getUserId() {
        // -1 means no user is stored; SyncHistoryHelper sends that value unchanged, for example as
        // the string "-1" in getUserHistory.
        return mSharedPreferences.getInt("userId", -1);
    }

    public void setLoggedIn(boolean state) {
        mSharedPreferences.edit().putBoolean("is_logged_in", state).apply();
    }

    public void setVersion(String version) {
        mSharedPreferences.edit().putString("app_version", version).apply();
    }

    public String getVersion() {
        // Null until DataLoader or DownloadQuestionTask saves the version of the first downloaded
        // chapter.
        return mSharedPreferences.getString("app_version", null);
    }

    public void setSubjectId(String subjectId) {
        mSharedPreferences.edit().putString("subjectId", subjectId).apply();
    }

    public String getSubjectId() {
        return mSharedPreferences.getString("subjectId", null);
    }

    public void setTimer(boolean state) {
        mSharedPreferences.edit().putBoolean("quiz_with_timer", state).apply();
    }

    public boolean getTimer() {
        return mSharedPreferences.getBoolean("quiz_with_timer", false);
    }

    public void setFeedback(boolean state) {
        mSharedPreferences.edit().putBoolean("quiz_with_feedback", state).apply();
    }

    public boolean getFeedback() {
        return mSharedPreferences.getBoolean("quiz_with_feedback", false);
    }

    public void setFavourite(boolean state) {
        mSharedPreferences.edit().putBoolean("flash_card_with_favourite", state).apply();
    }

    public boolean getFavourite() {
        return mSharedPreferences.getBoolean("flash_card_with_favourite", false);
    }

    public boolean getLoggedIn() {
        return mSharedPreferences.getBoolean("is_logged_in", false);
    }

    public boolean getInApp() {
        return mSharedPreferences.getBoolean("is_purchased", false);
    }

    public void setInApp(boolean state) {
        mSharedPreferences.edit().putBoolean("is_purchased", state).apply();
    }

    public void setSkipped(boolean state) {
        mSharedPreferences.edit().putBoolean("is_skipped", state).apply();
    }

    public boolean getIsSkipped() {
        return mSharedPreferences.getBoolean("is_skipped", false);
    }

    public static PreferenceHandler getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHandler(context);
        }
        return instance;
    }

    public void clear() {
        // Removes every key in the file, so all getters return their defaults again, for example
        // getUserId -1, getQuizTime 5 and getLoggedIn false.
        mSharedPreferences.edit().clear().apply();
    }

    public SharedPreferences getSharedPreferences() {
        // Hands callers the underlying file, so keys can be read or changed without going through
        // the getters and their defaults.
        return mSharedPreferences;
    }
}
