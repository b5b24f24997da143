/*
 * Opens one Realm named eguruba.realm and hands it to five table wrappers, which are exposed as
 * public fields. getInstance builds the object lazily on its first call, and clear delegates to
 * each table in turn. The configuration deletes the whole file when a schema change needs a
 * migration, so stored data is lost then rather than converted.
 */
package com.mellavia.eguruba.database;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Holds one table object per model class, all sharing a single Realm. Created once per process.
 */
public class Database {
    private static Database instance = null;

    public ChapterTable chapterTable;
    public QuestionTable questionTable;
    public OptionTable optionTable;
    public HistoryTable historyTable;
    public ReminderTable reminderTable;

    private Database(Context context) {
        Realm.init(context);
        RealmConfiguration config = new RealmConfiguration.Builder().name("eguruba.realm").deleteRealmIfMigrationNeeded().build();
        // This single Realm instance is shared by every table. Realm instances are tied to the
        // thread that opens them, so all tables work on that thread.
        Realm realm = Realm.getInstance(config);

        chapterTable = new ChapterTable(realm);
        questionTable = new QuestionTable(realm);
        optionTable = new OptionTable(realm);
        historyTable = new HistoryTable(realm);
        reminderTable = new ReminderTable(realm);
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static Database getInstance(Context context) {
        if (instance == null) {
            instance = new Database(context);
        }
        return instance;
    }

    /**
     * Empties every table, e.g. on logout. Each table clears in its own transaction.
     */
    public void clear() {
        chapterTable.clear();
        questionTable.clear();
        optionTable.clear();
        historyTable.clear();
        reminderTable.clear();
    }
}
