// Stand-in for Realm (its Android library needs a native engine and a build plugin, so it cannot run on the JVM): base of stored model classes.
package io.realm;

public abstract class RealmObject {
    /** Removes this stored object (one found through a query) from the store. */
    public final void deleteFromRealm() {
        Realm.delete(this);
    }
}
