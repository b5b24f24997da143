/*
 * Access to RealmOption rows. Besides the inherited operations, it lists the options whose
 * question_id matches, copied into a plain ArrayList that is empty when none match.
 */
package com.mellavia.eguruba.database;

import com.mellavia.eguruba.models.realm.RealmOption;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

public class OptionTable extends BaseTable{
    public OptionTable(Realm realm) {
        super(realm,RealmOption.class);
    }

    public  ArrayList<? extends RealmObject> getByIdQuestionId(String id){
        final RealmResults<?> results=realm.where(itemClass).equalTo("question_id",id).findAll();
        ArrayList<RealmObject> retObj=new ArrayList<>();
        for (Object result:results)
        {
            retObj.add((RealmObject) result);
        }
        return retObj;
    }
}
