/*
 * Small working replacement of Realm for this app: a stand-in for a library that can't load on
 * this host (Realm ships only as Android native code). This is not Realm itself.
 */
package io.realm;

import java.util.ArrayList;

/**
 * The rows a query matched, in insertion order. Unlike Realm's results this is a snapshot taken
 * when the query ran, but the elements are the stored (managed) objects.
 */
public class RealmResults<E> extends ArrayList<E> {

    RealmResults() {
        super();
    }
}
