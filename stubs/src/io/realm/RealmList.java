/*
 * Small working replacement of Realm for this app: a stand-in for a library that can't load on
 * this host (Realm ships only as Android native code). This is not Realm itself.
 */
package io.realm;

import java.util.ArrayList;

/**
 * A plain list used for list fields of the models. It is stored inside its owner's row.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
