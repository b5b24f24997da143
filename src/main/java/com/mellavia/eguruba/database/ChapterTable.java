/*
 * Table access for RealmChapter objects, using only the generic operations inherited from
 * BaseTable.
 */
package com.mellavia.eguruba.database;

import com.mellavia.eguruba.models.realm.RealmChapter;

import io.realm.Realm;

public class ChapterTable extends BaseTable {
    public ChapterTable(Realm realm) {
        super(realm,RealmChapter.class);
    }

}
