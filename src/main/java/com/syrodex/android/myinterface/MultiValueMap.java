package com.syrodex.android.myinterface;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 多条数据保存实体
 */

public interface MultiValueMap<K, V> {

    /**
     * Returns the value at the given index for the given key.
     *
     * @param key   the key
     * @param index the index of the value
     */
    V getValue(K key, int index);

    /**
     * Return all values for the given key.
     *
     * @param key the key
     * @return a list of values for the specified key
     */
    List<V> getValues(K key);

    /**
     * Add the given value, associated with the given key.
     *
     * @param key
     * @param value
     */
    void add(K key, V value);

    /**
     * Add all given values, associated with the given key.
     *
     * @param key   the key
     * @param value the values
     */
    void add(K key, List<V> value);

    /**
     * Set the given single value under the given key.
     *
     * @param key   the key
     * @param value the value
     */
    void set(K key, V value);

    /**
     * Set the given values under.
     *
     * @param key   the key
     * @param value the values
     */
    void set(K key, List<V> value);

    /**
     * Set the given values under.
     *
     * @param values the values
     */
    void set(Map<K, List<V>> values);

    /**
     * Remove all entries.
     */
    void clear();

    /**
     * add appends to a key's value list, while set replaces that list.
     */
    boolean isEmpty();

    /**
     * Return all keys contained in this {@code MultiValueMap}.
     */
    Set<K> keySet();

    /**
     * Return all values contained in this {@code MultiValueMap}.
     */
    List<V> values();

    boolean containsKey(K key);

    /**
     * Removes the key and returns the whole list it held.
     */
    List<V> remove(K key);

    int size();
}
