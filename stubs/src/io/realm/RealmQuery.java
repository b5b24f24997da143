/*
 * Small working replacement of Realm for this app: a stand-in for a library that can't load on
 * this host (Realm ships only as Android native code). This is not Realm itself.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Equality conditions on fields of one model class, all of which must hold (AND).
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, value);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        try {
            fields.add(clazz.getDeclaredField(fieldName));
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
        }
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<E>();
        for (RealmObject row : realm.rowsOf(clazz)) {
            if (matches(row)) {
                results.add(clazz.cast(row));
            }
        }
        return results;
    }

    /**
     * Returns the first match in insertion order, or null when nothing matches.
     */
    public E findFirst() {
        for (RealmObject row : realm.rowsOf(clazz)) {
            if (matches(row)) {
                return clazz.cast(row);
            }
        }
        return null;
    }

    private boolean matches(RealmObject row) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = Realm.readField(fields.get(i), row);
            Object expected = values.get(i);
            // A value whose type differs from the field's is accepted and then never equals it, so
            // the query matches nothing; Realm rejects such a condition with
            // IllegalArgumentException.
            if (actual == null ? expected != null : !actual.equals(expected)) {
                return false;
            }
        }
        return true;
    }
}
