package com.weldera.ext.android.core.webcache;

import com.weldera.ext.android.webcache.handler.ResponseHandler;

import java.io.Serializable;

/** A page's own handlers, for the groups it supports; travels with its PageConfig. */
public abstract class HandlerFactory implements Serializable {

    public abstract ResponseHandler createHandler(int groupID, int itemID);

    public abstract boolean supportsGroup(int groupID);
}
