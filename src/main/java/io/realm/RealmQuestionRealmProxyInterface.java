/*
 * Declares getter/setter pairs for a question record holding String text and counters, two boolean
 * flags, and the list of its options.
 */
package io.realm;

import com.mellavia.eguruba.models.realm.RealmOption;

public interface RealmQuestionRealmProxyInterface {
    public String realmGet$question_id();
    public void realmSet$question_id(String value);
    public String realmGet$chapter_id();
    public void realmSet$chapter_id(String value);
    public String realmGet$question_type();
    public void realmSet$question_type(String value);
    public String realmGet$question();
    public void realmSet$question(String value);
    public String realmGet$feedback();
    public void realmSet$feedback(String value);
    /**
     * Options are held as a RealmList of RealmOption objects, not ids, so a question reaches its
     * options directly.
     */
    public RealmList<RealmOption> realmGet$option();
    public void realmSet$option(RealmList<RealmOption> value);
    /**
     * The attempt, correct and incorrect counts are Strings and must be parsed before being
     * incremented or compared.
     */
    public String realmGet$total_attempt();
    public void realmSet$total_attempt(String value);
    public String realmGet$total_correct();
    public void realmSet$total_correct(String value);
    public String realmGet$total_incorrect();
    public void realmSet$total_incorrect(String value);
    public boolean realmGet$is_known();
    public void realmSet$is_known(boolean value);
    public boolean realmGet$is_favourite();
    public void realmSet$is_favourite(boolean value);
}
