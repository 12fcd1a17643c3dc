/*
 * Realm model for one saved search keyword and the date it was searched.
 */
package com.syrodex.android.db.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SearchRecordsInfo extends RealmObject {

    @PrimaryKey
    private String name;// 关键词
    /**
     * Kept as text; queryTen sorts on it as a string.
     */
    private  String date;// 日期

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
