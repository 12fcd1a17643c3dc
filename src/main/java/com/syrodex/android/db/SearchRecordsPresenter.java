/*
 * Keeps the search history in the default Realm as SearchRecordsInfo rows keyed by keyword. Saving
 * a keyword that already exists updates its date instead of adding a second row. queryTen returns
 * at most the ten newest rows as detached copies. The write and delete methods turn any exception
 * into false, while queryTen lets exceptions propagate to the caller.
 */
package com.syrodex.android.db;

import android.content.Context;

import com.syrodex.android.db.bean.SearchRecordsInfo;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;

/**
 * Description :搜索操作类
 */
public class SearchRecordsPresenter  {

    private Context mContext;

    public SearchRecordsPresenter(Context context) {
        this.mContext = context;

    }

    /**
     * 新增一条
     *
     * @param searchRecordsInfo
     * @return
     */
    public boolean insert(SearchRecordsInfo searchRecordsInfo) {
        // Because name is the primary key, searching the same keyword twice leaves one row that
        // carries the later date.
        try (Realm mRealm = Realm.getDefaultInstance()) {
            mRealm.beginTransaction();
            mRealm.copyToRealmOrUpdate(searchRecordsInfo);
            mRealm.commitTransaction();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 查询前10条
     *
     * @return
     */
    public List<SearchRecordsInfo> queryTen() {
        Realm mRealm = Realm.getDefaultInstance();
        // date is a String, so the descending sort follows text order, not parsed time; dates only
        // come out newest first if their text form sorts that way.
        RealmResults<SearchRecordsInfo> results = mRealm.where(SearchRecordsInfo.class).findAll().sort("date", Sort.DESCENDING);
        List<SearchRecordsInfo> topTen;
        // Either way the result is a detached copy, so the Realm can be closed before returning.
        if (results.size() > 10) {
            // With 15 records, subList(0, 10) keeps indexes 0 to 9 and leaves out the other five.
            topTen = mRealm.copyFromRealm(results.subList(0, 10));
        } else {
            topTen = mRealm.copyFromRealm(results);
        }
        mRealm.close();
        return topTen;
    }

    /**
     * 删除一个
     * 查询指定name的数据
     *
     * @param name
     * @return
     */
    public boolean deleteRealmObject(String name) {
        try (Realm mRealm = Realm.getDefaultInstance()) {
            SearchRecordsInfo realmObject = mRealm.where(SearchRecordsInfo.class).equalTo("name", name).findFirst();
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
            // Returns true even when there were no records.
            RealmResults<SearchRecordsInfo> results = mRealm.where(SearchRecordsInfo.class).findAll();
            mRealm.beginTransaction();
            results.deleteAllFromRealm();
            mRealm.commitTransaction();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
