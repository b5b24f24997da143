/*
 * Declares getter/setter pairs for a history record that ties subject, chapter, question and user
 * together by String ids, alongside the answer outcome and the timing.
 */
package io.realm;

public interface RealmHistoryRealmProxyInterface {
    public String realmGet$history_id();
    public void realmSet$history_id(String value);
    public String realmGet$subject_id();
    public void realmSet$subject_id(String value);
    public String realmGet$chapter_id();
    public void realmSet$chapter_id(String value);
    public String realmGet$question_id();
    public void realmSet$question_id(String value);
    public String realmGet$is_correct();
    public void realmSet$is_correct(String value);
    public String realmGet$avg_time();
    public void realmSet$avg_time(String value);
    public String realmGet$user_id();
    public void realmSet$user_id(String value);
    /**
     * synced is the only boolean in this type; unlike the String fields it is a primitive and
     * cannot be null.
     */
    public boolean realmGet$synced();
    public void realmSet$synced(boolean value);
}
