/*
 * Queries and upserts RealmHistory records, treating chapter, subject and question together as a
 * record's key. Reads copy their results into plain lists, and the sync query selects records
 * whose synced flag is false. createOrUpdateHistory reuses an existing record's history_id, so
 * answering the same question again overwrites that record instead of adding a row.
 */
package com.mellavia.eguruba.database;

import com.mellavia.eguruba.models.realm.RealmHistory;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

public class HistoryTable extends BaseTable{
    public HistoryTable(Realm realm) {
        super(realm,RealmHistory.class);
    }

    public ArrayList<? extends RealmObject> getHistoryByChapterId(String id){
        final RealmResults<?> results=realm.where(itemClass).equalTo("chapter_id",id).findAll();
        ArrayList<RealmObject> retObj=new ArrayList<>();
        for (Object result:results)
        {
            retObj.add((RealmObject) result);
        }
        return retObj;
    }

    public ArrayList<? extends RealmObject> getHistoryToSync(){
        final RealmResults<?> results=realm.where(itemClass).equalTo("synced",false).findAll();
        ArrayList<RealmObject> retObj=new ArrayList<>();
        for (Object result:results)
        {
            retObj.add((RealmObject) result);
        }
        return retObj;
    }


    /**
     * Looks up a record with the same chapter_id, subject_id and question_id. If one exists, a
     * copy of the incoming values carrying the stored history_id is upserted, replacing it;
     * otherwise the given object is stored as is. Returns the record found before the write, or
     * null when a new one was inserted.
     */
    public RealmObject createOrUpdateHistory(RealmHistory history){
        final RealmObject object=realm.where(itemClass)
                .equalTo("chapter_id",history.getChapter_id())
                .equalTo("subject_id",history.getSubject_id())
                .equalTo("question_id",history.getQuestion_id())
                .findFirst();
        if (object!=null) {
            RealmHistory tempHistory=new RealmHistory();
            tempHistory.setHistory_id(((RealmHistory) object).getHistory_id());
            tempHistory.setUser_id(history.getUser_id());
            tempHistory.setSubject_id(history.getSubject_id());
            tempHistory.setChapter_id(history.getChapter_id());
            tempHistory.setQuestion_id(history.getQuestion_id());
            tempHistory.setAvg_time(history.getAvg_time());
            tempHistory.setIs_correct(history.getIs_correct());
            tempHistory.setSynced(history.isSynced());
            createOrUpdate(tempHistory);
        }
        else
            createOrUpdate(history);
        return object;
    }

}
