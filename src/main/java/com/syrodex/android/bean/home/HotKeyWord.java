/*
 * Carries one hot-search entry as three String fields with plain getters and setters and no logic;
 * it is Serializable, so instances can be written out with Java serialization.
 */
package com.syrodex.android.bean.home;

import java.io.Serializable;

/**
 * @description 首页热搜
 */
public class HotKeyWord implements Serializable {

    /**
     * All three fields start null and stay null until a setter runs; nothing here checks, trims or
     * converts them.
     */
    private String hotsearch_id;
    private String hotsearch_sn;
    private String hotsearch_word;

    public String getHotsearch_id() {
        return hotsearch_id;
    }

    public void setHotsearch_id(String hotsearch_id) {
        this.hotsearch_id = hotsearch_id;
    }

    public String getHotsearch_sn() {
        return hotsearch_sn;
    }

    public void setHotsearch_sn(String hotsearch_sn) {
        this.hotsearch_sn = hotsearch_sn;
    }

    public String getHotsearch_word() {
        return hotsearch_word;
    }

    public void setHotsearch_word(String hotsearch_word) {
        this.hotsearch_word = hotsearch_word;
    }
}
