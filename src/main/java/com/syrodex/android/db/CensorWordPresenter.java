/*
 * Stores the word-to-replacement pairs of CensorWord in the default Realm, through one shared
 * instance from getInstance. Writes use copyToRealmOrUpdate, so a pair whose find value already
 * exists overwrites the stored one. insertList first clears the table through deleteRealmAll, so
 * it replaces the whole set, while insert adds or updates a single pair. Every method catches
 * exceptions and signals failure by returning false or an empty list instead of throwing.
 */
package com.syrodex.android.db;

import android.content.Context;

import com.syrodex.android.db.bean.CensorWord;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class CensorWordPresenter {

    private static CensorWordPresenter instance;
    private Context mContext;

    private CensorWordPresenter() {
    }

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static CensorWordPresenter getInstance() {
        if (instance == null) {
            instance = new CensorWordPresenter();
        }
        return instance;
    }

    /**
     * 新增一条
     *
     * @param censorWord
     * @return
     */
    public boolean insert(CensorWord censorWord) {
        try (Realm mRealm = Realm.getDefaultInstance()) {
            mRealm.beginTransaction();
            mRealm.copyToRealmOrUpdate(censorWord);
            mRealm.commitTransaction();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 新增一堆
     *
     * @param list
     * @return
     */
    public boolean insertList(List<CensorWord> list) {
        // If the list holds the same find value twice, the one written last is kept. Each word
        // commits in its own transaction, so an exception part way through leaves the earlier
        // words stored and returns false; for a list of three that fails on the second, only the
        // first remains.
        try {
            // Its result is not checked, so the loop runs even if clearing failed.
            deleteRealmAll();
            for (CensorWord censorWord : list) {
                Realm mRealm = Realm.getDefaultInstance();
                mRealm.beginTransaction();
                mRealm.copyToRealmOrUpdate(censorWord);
                mRealm.commitTransaction();
                mRealm.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 查询所有
     *
     * @return
     */
    public List<CensorWord> queryAll() {
        try {
            // The instance is not closed here, which keeps the returned live results readable; an
            // exception gives a new empty ArrayList instead.
            Realm mRealm = Realm.getDefaultInstance();
            return mRealm.where(CensorWord.class).findAll();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * 删除一个
     * 查询指定find的数据
     *
     * @param censorWord
     * @return
     */
    public boolean deleteRealmObject(String censorWord) {
        try (Realm mRealm = Realm.getDefaultInstance()) {
            // Matches on the primary key field, so at most one row can match.
            CensorWord realmObject = mRealm.where(CensorWord.class).equalTo("find", censorWord).findFirst();
            // nothing to delete; avoid leaving a transaction open
            if (realmObject == null) {
                return false;
            }
            mRealm.beginTransaction();
            realmObject.deleteFromRealm();
            mRealm.commitTransaction();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除所有
     *
     * @return
     */
    public boolean deleteRealmAll() {
        try (Realm mRealm = Realm.getDefaultInstance()) {
            RealmResults<CensorWord> results = mRealm.where(CensorWord.class).findAll();
            // Returns true even when the table was already empty.
            mRealm.beginTransaction();
            results.deleteAllFromRealm();
            mRealm.commitTransaction();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
