/*
 * Queries RealmQuestion records by question or by chapter, with flash-card variants that filter on
 * is_favourite or is_known. A reset marks every question of a chapter as unknown again. Results
 * are copied into plain lists, and the reset converts each record to the app Question model,
 * changes it, converts it back and upserts it through the inherited createOrUpdate.
 */
package com.mellavia.eguruba.database;

import com.mellavia.eguruba.models.gson.Question;
import com.mellavia.eguruba.models.realm.RealmQuestion;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;

public class QuestionTable extends BaseTable {
    public QuestionTable(Realm realm) {
        super(realm,RealmQuestion.class);
    }

    public  RealmObject getByQuestionId(String id){
        return realm.where(itemClass).equalTo("question_id",id).findFirst();
    }

    /**
     * With isFavourite true the question must be marked favourite; otherwise it must not yet be
     * known. Returns null when the question fails that filter.
     */
    public  RealmObject getByQuestionIdForFlashCard(String id,boolean isFavourite){
        RealmObject object= null;
        if(isFavourite) {
            object = realm.where(itemClass).equalTo("is_favourite",true).equalTo("question_id", id).findFirst();
        }else
            object = realm.where(itemClass).equalTo("is_known",false).equalTo("question_id", id).findFirst();
        return object;
    }

    public ArrayList<? extends RealmObject> getAllByIdChapterId(String id) {
        final RealmResults<?> results=realm.where(itemClass).equalTo("chapter_id",id).findAll();
        ArrayList<RealmObject> retObj=new ArrayList<>();
        for (Object result:results)
        {
            retObj.add((RealmObject) result);
        }
        return retObj;
    }



    public ArrayList<? extends RealmObject> getAllByIdChapterIdForFlashCard(String id,boolean isFavourite) {
        RealmResults<?> results= null;
        if(isFavourite)
             results=realm.where(itemClass).equalTo("is_favourite",true).equalTo("chapter_id",id).findAll();
        else
            results=realm.where(itemClass).equalTo("chapter_id",id).equalTo("is_known",false).findAll();

        ArrayList<RealmObject> retObj=new ArrayList<>();
        for (Object result:results)
        {
            retObj.add((RealmObject) result);
        }
        return retObj;
    }

    public ArrayList<? extends RealmObject> resetAndGetAllByIdChapterIdForFlashCard(String id) {
        // The cast holds because itemClass is RealmQuestion. Each change is made on an app-side
        // Question and then written back as a converted object.
        final ArrayList<RealmQuestion> results=(ArrayList<RealmQuestion>) getAllByIdChapterId(id);
        ArrayList<Question> questions=new ArrayList<Question>();
        for (RealmQuestion result:results)
        {
            questions.add(RealmQuestion.toAppObject(result));
        }
        for (Question question:questions)
        {
            question.setIs_known(false);
            createOrUpdate(question.toRealmObject());
        }
        // Returns the list fetched before the reset rather than running a fresh query.
        return results;
    }
}
