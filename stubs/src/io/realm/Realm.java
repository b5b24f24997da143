/*
 * Small working replacement of Realm for this app: a stand-in for a library that can't load on
 * this host (Realm ships only as Android native code). This is not Realm itself.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are kept in memory per model class, keyed by the @PrimaryKey field, and the whole realm is
 * written to one JSON file (class name to list of rows) after every commit and delete.
 */
public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static Context applicationContext;
    private static final Map<String, Realm> instances = new HashMap<String, Realm>();

    private final File file;
    private final Gson gson = new Gson();
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables =
            new LinkedHashMap<Class<?>, LinkedHashMap<Object, RealmObject>>();
    private boolean inTransaction;

    private Realm(File file) {
        this.file = file;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * One instance per file per process; the first call reads the file back.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        // Without a prior init call, applicationContext is null and this fails with
        // NullPointerException; Realm throws IllegalStateException asking for Realm.init instead.
        File file = new File(applicationContext.getFilesDir(), configuration.getName());
        Realm realm = instances.get(file.getAbsolutePath());
        if (realm == null) {
            realm = new Realm(file);
            realm.load();
            instances.put(file.getAbsolutePath(), realm);
        }
        return realm;
    }

    /**
     * Realm does not nest transactions, so a second one before the commit is refused.
     */
    public synchronized void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public synchronized void commitTransaction() {
        inTransaction = false;
        save();
    }

    public synchronized void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // Commits even when execute throws, so partial changes are kept and saved; Realm
            // cancels the transaction and rethrows.
            commitTransaction();
        }
    }

    /**
     * Stores a copy of object, replacing the row with the same primary key, and returns the copy.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // Needs no open transaction, unlike Realm, which throws IllegalStateException; the row
        // reaches the file only at the next save.
        @SuppressWarnings("unchecked")
        E copy = (E) gson.fromJson(gson.toJsonTree(object), object.getClass());
        store(copy);
        return copy;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Works outside a transaction and writes the file at once; Realm requires an open transaction.
     */
    public synchronized void delete(Class<? extends RealmObject> clazz) {
        tables.remove(clazz);
        save();
    }

    synchronized List<RealmObject> rowsOf(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<RealmObject>(table.values());
    }

    synchronized void remove(RealmObject object) {
        LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
        Object key = readField(primaryKeyField(object.getClass()), object);
        // After copyToRealmOrUpdate replaces a row, older references to that key no longer match
        // and removing them does nothing; in Realm they still point at the updated row.
        if (table != null && table.get(key) == object) {
            table.remove(key);
        }
    }

    private void store(RealmObject row) {
        LinkedHashMap<Object, RealmObject> table = tables.get(row.getClass());
        if (table == null) {
            table = new LinkedHashMap<Object, RealmObject>();
            tables.put(row.getClass(), table);
        }
        row.realm = this;
        table.put(readField(primaryKeyField(row.getClass()), row), row);
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Class<?> clazz = Class.forName(entry.getKey(), true, Realm.class.getClassLoader());
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    store((RealmObject) gson.fromJson(element, clazz));
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not read " + file, e);
        }
    }

    private void save() {
        JsonObject root = new JsonObject();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (RealmObject row : entry.getValue().values()) {
                rows.add(gson.toJsonTree(row));
            }
            root.add(entry.getKey().getName(), rows);
        }
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field");
    }

    static Object readField(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
