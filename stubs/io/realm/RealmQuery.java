// Stand-in for Realm (its Android library needs a native engine and a build plugin, so it cannot run on the JVM): a query over the stored objects of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final RealmResults<E> rows;

    RealmQuery(RealmResults<E> rows) {
        this.rows = rows;
    }

    /** Throws IllegalArgumentException when the class has no such field. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(rows.clazz, fieldName);
        rows.removeIf(row -> !Objects.equals(Realm.get(field, row), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return rows;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }
}
