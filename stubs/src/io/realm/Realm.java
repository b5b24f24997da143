/*
 * Small working replacement of Realm for this app: a stand-in for a library that can't load on
 * this host (Realm ships only as Android native code). This is not Realm itself.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables =
            new LinkedHashMap<Class<?>, LinkedHashMap<Object, RealmObject>>();
    private Thread writer;

    Realm(File file) {
        this.file = file;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    /**
     * One instance per file per process; the first call reads the file back.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        File file = new File(applicationContext.getFilesDir(), configuration.getName());
        String path = file.getAbsolutePath();
        Realm realm = instances.get(path);
        if (realm == null) {
            realm = new Realm(file);
            realm.load(configuration.isDeleteRealmIfMigrationNeeded());
            instances.put(path, realm);
        }
        return realm;
    }

    /**
     * Opens a write transaction. Another thread's open transaction is waited for; a second one on
     * the same thread is refused, as Realm does not nest transactions.
     */
    public synchronized void beginTransaction() {
        Thread current = Thread.currentThread();
        if (writer == current) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + file.getName());
        }
        while (writer != null) {
            try {
                wait();
            } catch (InterruptedException e) {
                current.interrupt();
                throw new IllegalStateException("Interrupted while waiting for a write transaction", e);
            }
        }
        writer = current;
    }

    public synchronized void commitTransaction() {
        try {
            save();
        } finally {
            endTransaction();
        }
    }

    private synchronized void endTransaction() {
        if (writer == Thread.currentThread()) {
            writer = null;
            notifyAll();
        }
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        boolean done = false;
        try {
            transaction.execute(this);
            done = true;
        } finally {
            if (!done) {
                // No rollback: changes already made stay in memory and reach the file next commit.
                endTransaction();
            }
        }
        commitTransaction();
    }

    /**
     * Stores a deep copy of object, replacing the row with the same primary key (which keeps its
     * place in insertion order), and returns the stored copy.
     */
    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        E copy = gson.fromJson(gson.toJsonTree(object), clazz);
        store(copy);
        return copy;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    public synchronized void delete(Class<? extends RealmObject> clazz) {
        tables.remove(clazz);
        save();
    }

    synchronized List<RealmObject> rowsOf(Class<?> clazz) {
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            return new ArrayList<RealmObject>();
        }
        return new ArrayList<RealmObject>(table.values());
    }

    /**
     * Removes object if it is still the stored row for its key.
     */
    synchronized void remove(RealmObject object) {
        LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
        if (table == null) {
            return;
        }
        Object key = readField(primaryKeyField(object.getClass()), object);
        if (table.get(key) == object) {
            table.remove(key);
        }
    }

    private void store(RealmObject row) {
        Class<?> clazz = row.getClass();
        Object key = readField(primaryKeyField(clazz), row);
        LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<Object, RealmObject>();
            tables.put(clazz, table);
        }
        fillEmptyLists(row);
        row.realm = this;
        table.put(key, row);
    }

    /**
     * A managed object never has a null list field; give it an empty one.
     */
    private static void fillEmptyLists(RealmObject row) {
        for (Class<?> c = row.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == RealmList.class && readField(field, row) == null) {
                    try {
                        field.set(row, new RealmList<Object>());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private void load(boolean deleteIfUnreadable) {
        if (!file.exists()) {
            return;
        }
        try {
            Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                    Class<?> clazz = Class.forName(entry.getKey(), true, Realm.class.getClassLoader());
                    for (JsonElement element : entry.getValue().getAsJsonArray()) {
                        store((RealmObject) gson.fromJson(element, clazz));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            if (!deleteIfUnreadable) {
                throw new IllegalStateException("Could not read " + file, e);
            }
            tables.clear();
            file.delete();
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
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File temp = new File(file.getPath() + ".tmp");
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(temp), "UTF-8");
            try {
                gson.toJson(root, writer);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
        if (!temp.renameTo(file)) {
            file.delete();
            if (!temp.renameTo(file)) {
                throw new IllegalStateException("Could not write " + file);
            }
        }
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no @PrimaryKey field");
    }

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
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
