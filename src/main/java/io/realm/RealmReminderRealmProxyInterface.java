/*
 * Declares getter/setter pairs for a reminder's id, time and day, all held as Strings.
 */
package io.realm;

public interface RealmReminderRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$time();
    public void realmSet$time(String value);
    public String realmGet$day();
    public void realmSet$day(String value);
}
