// Stand-in for Realm (its Android library needs a native engine and a build plugin, so it cannot run on the JVM): a store kept in this process, a list of objects per class, read and written by reflection on their fields.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm implements Closeable {
    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static final ThreadLocal<Realm> LOCAL = new ThreadLocal<>();

    private int references;
    private boolean inTransaction;

    private Realm() {
    }

    /** This thread's instance, with one more reference on it; each reference is given back by close(). */
    public static Realm getDefaultInstance() {
        Realm realm = LOCAL.get();
        if (realm == null) {
            realm = new Realm();
            LOCAL.set(realm);
        }
        realm.references++;
        return realm;
    }

    /** References to this thread's instance not closed yet. */
    public static int getLocalInstanceCount() {
        Realm realm = LOCAL.get();
        return realm == null ? 0 : realm.references;
    }

    /** The write transaction stays open on this thread's instance until it is committed or the last reference closes. */
    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    /** Gives back one reference; the last one lets go of this thread's instance. */
    @Override
    public void close() {
        if (--references == 0) {
            LOCAL.remove();
        }
    }

    /** Stores a copy of the object, in place of the stored one with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Field key = null;
        for (Field field : fields(object.getClass())) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                key = field;
            }
        }
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key");
        }
        E copy = copy(object);
        List<RealmObject> rows = rows(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (Objects.equals(get(key, rows.get(i)), get(key, object))) {
                rows.set(i, copy);
                return copy;
            }
        }
        rows.add(copy);
        return copy;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        RealmResults<E> results = new RealmResults<>(clazz);
        for (RealmObject row : rows(clazz)) {
            results.add(clazz.cast(row));
        }
        return new RealmQuery<>(results);
    }

    /** Detached copies: changing them does not change the store. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    static void delete(RealmObject object) {
        rows(object.getClass()).removeIf(row -> row == object);
    }

    private static List<RealmObject> rows(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : fields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
