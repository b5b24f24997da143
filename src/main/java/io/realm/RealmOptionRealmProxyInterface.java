/*
 * Declares getter/setter pairs for an option record with answer_id as its own id and question_id
 * pointing at its question; every field is a String.
 */
package io.realm;

public interface RealmOptionRealmProxyInterface {
    public String realmGet$answer_id();
    public void realmSet$answer_id(String value);
    public String realmGet$question_id();
    public void realmSet$question_id(String value);
    public String realmGet$answer();
    public void realmSet$answer(String value);
    /**
     * is_correct is text rather than a boolean, so checks must compare its String form.
     */
    public String realmGet$is_correct();
    public void realmSet$is_correct(String value);
    public String realmGet$match_id();
    public void realmSet$match_id(String value);
    public String realmGet$part1();
    public void realmSet$part1(String value);
    public String realmGet$part2();
    public void realmSet$part2(String value);
}
