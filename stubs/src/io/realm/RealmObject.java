/*
 * Small working replacement of Realm for this app: a stand-in for a library that can't load on
 * this host (Realm ships only as Android native code). This is not Realm itself.
 */
package io.realm;

/**
 * Base class of the stored models.
 */
public abstract class RealmObject {

    /**
     * The realm holding this object, or null for an unmanaged object. Transient so Gson skips it.
     */
    transient Realm realm;

    /**
     * Removes this stored object from its realm.
     */
    public final void deleteFromRealm() {
        // Unmanaged objects hit NullPointerException here; Realm throws IllegalArgumentException
        // instead.
        realm.remove(this);
    }
}
