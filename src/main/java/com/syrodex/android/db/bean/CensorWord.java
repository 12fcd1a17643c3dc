/*
 * Realm model that pairs a word to look for with its replacement text.
 */
package com.syrodex.android.db.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CensorWord extends RealmObject {

    /**
     * As the primary key, find is unique, so storing the same word again replaces its replacement.
     */
    @PrimaryKey
    private String find;
    private  String replacement;

    public String getFind() {
        return find;
    }

    public void setFind(String find) {
        this.find = find;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }
}
