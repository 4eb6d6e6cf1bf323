package com.weldera.ext.android.common.listener;

import java.util.ArrayList;
import java.util.List;

/** The listeners registered with an object, each once. */
public class ListenerRegistry<T> {

    private final List<T> listeners = new ArrayList<T>();

    public synchronized boolean add(T listener) {
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }

    public synchronized boolean remove(T listener) {
        return listeners.remove(listener);
    }

    /** A copy, safe to walk while listeners come and go. */
    protected synchronized List<T> getListeners() {
        return new ArrayList<T>(listeners);
    }
}
