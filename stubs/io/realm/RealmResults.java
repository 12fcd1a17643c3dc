// Stand-in for Realm (its Android library needs a native engine and a build plugin, so it cannot run on the JVM): a list of stored objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.Comparator;

public class RealmResults<E extends RealmObject> extends java.util.ArrayList<E> {
    final Class<E> clazz;

    RealmResults(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** A sorted copy of these results, nulls first when ascending. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Field field = Realm.field(clazz, fieldName);
        Comparator<E> order = Comparator.comparing(row -> (Comparable) Realm.get(field, row),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        RealmResults<E> sorted = new RealmResults<>(clazz);
        sorted.addAll(this);
        sorted.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return sorted;
    }

    public void deleteAllFromRealm() {
        for (E row : this) {
            row.deleteFromRealm();
        }
        clear();
    }
}
