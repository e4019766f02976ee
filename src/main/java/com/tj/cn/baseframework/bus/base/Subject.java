/*
 * Stores observers in a concurrent map keyed by tag, so adding and removing can happen while a
 * notify loop walks them.
 */
package com.tj.cn.baseframework.bus.base;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds observers by tag; a subclass adds the notify methods that call them.
 */
public class Subject<O> {
    private final Map<String, O> observers = new ConcurrentHashMap<>();

    public void addObserver(String tag, O observer) {
        // A second add with the same tag replaces the earlier observer.
        observers.put(tag, observer);
    }

    public void removeObserver(String tag) {
        observers.remove(tag);
    }

    protected Collection<O> observers() {
        // Returns the map's live view, not a copy.
        return observers.values();
    }
}
