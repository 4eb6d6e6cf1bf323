package com.weldera.ext.android.core.listener.web;

/** The app's listener for the events that a shown page passes on (set on Manager). */
public interface WebEventListener {

    void onEvent(String action, String type, String flowType, String hash);
}
