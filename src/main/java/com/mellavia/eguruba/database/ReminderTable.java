/*
 * Reminder storage that returns the first reminder matching both day and time, or null, and
 * deletes a reminder by id inside a Realm transaction.
 */
package com.mellavia.eguruba.database;

import com.mellavia.eguruba.models.realm.RealmReminder;

import io.realm.Realm;
import io.realm.RealmObject;

public class ReminderTable extends BaseTable {
    public ReminderTable(Realm realm) {
        super(realm,RealmReminder.class);
    }

    public  RealmObject checkExistingReminder(String day, String time){
        return realm.where(itemClass).equalTo("day",day).equalTo("time",time).findFirst();
    }


    public  void deleteById(String id){
        // The lookup runs before the transaction; the found object is then deleted inside
        // executeTransaction, which commits the change.
        final RealmObject object=realm.where(itemClass).equalTo("id",id).findFirst();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                object.deleteFromRealm();
            }
        });
    }

}
