/*
 * Declares a paired realmGet$/realmSet$ accessor for each of a chapter record's seven fields, all
 * typed as String.
 */
package io.realm;

public interface RealmChapterRealmProxyInterface {
    public String realmGet$chapter_id();
    public void realmSet$chapter_id(String value);
    public String realmGet$subject_id();
    public void realmSet$subject_id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$image_url();
    public void realmSet$image_url(String value);
    /**
     * The question count is a String, so callers must parse it before doing arithmetic.
     */
    public String realmGet$total_question();
    public void realmSet$total_question(String value);
    public String realmGet$version();
    public void realmSet$version(String value);
}
