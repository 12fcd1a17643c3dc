/*
 * Exercises the Realm-backed search history and censor word stores under Robolectric. The search
 * helper inserts a keyword stamped with a given second. The names helper reads the keywords back
 * from queryTen. The table helper flattens queryAll into one string, so order and content are
 * checked in a single assertion. History tests empty the store before they start, while the censor
 * test relies on insertList replacing whatever table was there.
 */
package com.syrodex.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrodex.android.db.bean.CensorWord;
import com.syrodex.android.db.bean.SearchRecordsInfo;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 12 and 13: search history and censor words kept in Realm. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final SearchRecordsPresenter history = new SearchRecordsPresenter(RuntimeEnvironment.getApplication());
    /**
     * Obtained through getInstance rather than constructed, unlike the history store above.
     */
    private final CensorWordPresenter words = CensorWordPresenter.getInstance();

    private void search(String keyword, int second) {
        SearchRecordsInfo info = new SearchRecordsInfo();
        info.setName(keyword);
        // The second becomes a distinct, ordered date, and %02d pads it so that second 9 gives
        // "10:00:09", which also sorts before "10:00:12" as text.
        info.setDate(String.format("2024-05-01 10:00:%02d", second));
        // Every insert must report true, or the test stops at the helper.
        assertTrue(history.insert(info));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (SearchRecordsInfo info : history.queryTen()) {
            names.add(info.getName());
        }
        return names;
    }

    private static CensorWord word(String find, String replacement) {
        CensorWord word = new CensorWord();
        word.setFind(find);
        word.setReplacement(replacement);
        return word;
    }

    private String table() {
        StringBuilder table = new StringBuilder();
        for (CensorWord word : words.queryAll()) {
            // Each entry becomes "find=replacement;", so an empty store yields "".
            table.append(word.getFind()).append('=').append(word.getReplacement()).append(';');
        }
        return table.toString();
    }

    @Test
    public void historyShowsTenNewestAndAKeywordOnce() {
        assertTrue(history.deleteRealmAll());
        // Twelve searches at seconds 1 to 12 give k12 the newest date.
        for (int i = 1; i <= 12; i++) {
            search("k" + i, i);
        }
        // queryTen is expected to return newest first and at most ten, so k1 and k2 drop out.
        assertEquals(Arrays.asList("k12", "k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3"), names());
        // Searching k2 again at second 13 must move it to the front once, with no duplicate, which
        // pushes k3 out of the ten.
        search("k2", 13);
        assertEquals(Arrays.asList("k2", "k12", "k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4"), names());
    }

    @Test
    public void historyDeletesOneOrAll() {
        history.deleteRealmAll();
        search("shoes", 1);
        search("hats", 2);
        // Deleting by name reports true when a row went and false once none is left.
        assertTrue(history.deleteRealmObject("hats"));
        assertFalse(history.deleteRealmObject("hats"));
        assertEquals(Arrays.asList("shoes"), names());
        assertTrue(history.deleteRealmAll());
        assertTrue(names().isEmpty());
    }

    @Test
    public void censorWordsAreReplacedAsATableAndDeletedByFind() {
        assertTrue(words.insertList(Arrays.asList(word("bad", "b*d"), word("ugly", "u**y"))));
        // The second list is expected to replace the first rather than add to it, so bad and ugly
        // are gone and rows keep insertion order.
        assertTrue(words.insertList(Arrays.asList(word("foo", "f*o"), word("bar", "b*r"))));
        assertEquals("foo=f*o;bar=b*r;", table());
        // Inserting an existing find overwrites its replacement and keeps its place in the order.
        assertTrue(words.insert(word("foo", "***")));
        assertEquals("foo=***;bar=b*r;", table());
        assertTrue(words.deleteRealmObject("foo"));
        assertFalse(words.deleteRealmObject("foo"));
        assertEquals("bar=b*r;", table());
        assertTrue(words.deleteRealmAll());
        assertEquals("", table());
    }

    /** Runs a store call and checks that it gave back the Realm reference it took. */
    private static void closes(Runnable call) {
        // Compares this thread's count of open Realm instances before and after the call, so a
        // call that opens Realm without closing it fails here.
        int open = Realm.getLocalInstanceCount();
        call.run();
        assertEquals(open, Realm.getLocalInstanceCount());
    }

    @Test
    public void historyClosesItsRealm() {
        closes(() -> search("shoes", 1));
        closes(this::names);
        closes(() -> assertTrue(history.deleteRealmObject("shoes")));
        closes(() -> assertFalse(history.deleteRealmObject("shoes")));
        closes(() -> assertTrue(history.deleteRealmAll()));
    }

    @Test
    public void deletingAWordNotStoredLeavesLaterWritesWorking() {
        // After a delete that finds nothing, a following insert must still succeed while that
        // instance stays open.
        words.queryAll(); // a shown list keeps this thread's Realm open
        assertFalse(words.deleteRealmObject("none"));
        assertTrue(words.insert(word("new", "n*w")));
    }
}
