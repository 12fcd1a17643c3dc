// Stand-in for Realm (its Android library needs a native engine and a build plugin, so it cannot run on the JVM): sort order of RealmResults.sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
