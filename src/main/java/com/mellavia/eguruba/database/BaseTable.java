/*
 * Generic Realm access for one model class. Each subclass passes its class to the constructor, and
 * the shared reads and the clear run against that class on the held Realm instance.
 */
package com.mellavia.eguruba.database;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

public class BaseTable {
    public Realm realm;
    protected Class<? extends RealmObject> itemClass;

    public BaseTable(Realm realm,Class<? extends RealmObject> itemClass){
        this.realm=realm;
        this.itemClass=itemClass;
    }

    /**
     * Copies the query results into a new ArrayList, so callers get a plain list rather than
     * RealmResults.
     */
    public ArrayList<? extends RealmObject> getAll(){
        final RealmResults<?> results=realm.where(itemClass).findAll();
        ArrayList<RealmObject> retObj=new ArrayList<>();
        for (Object result:results)
        {
            retObj.add((RealmObject) result);
        }
        return retObj;
    }

    public RealmObject getById(String id) {
        return realm.where(itemClass).equalTo("id",id).findFirst();
    }

    /**
     * Upserts by primary key inside its own transaction. Realm rejects beginTransaction while a
     * transaction is already open, so this must not be called inside one.
     */
    public void createOrUpdate(RealmObject object)
    {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(object);
        realm.commitTransaction();
    }

    public void clear(){
        try {
            realm.beginTransaction();
            realm.delete(itemClass);
            realm.commitTransaction();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }



}
