package de.greenrobot.dao.identityscope;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for greenDAO's IdentityScope: the entities a session has loaded or stored, by key.
 */
public class IdentityScope<K, T> {

    private final Map<K, T> map = new HashMap<>();

    public T get(K key) {
        return map.get(key);
    }

    public void put(K key, T entity) {
        map.put(key, entity);
    }

    public void remove(K key) {
        map.remove(key);
    }

    public void clear() {
        map.clear();
    }
}
