/*
 * The outcome of a page action: done, failed, or not handled. UnSupport is also the start value
 * before any action has run.
 */
package com.weldera.ext.android.webcache;

public enum ResultCode {
    Success,
    Exception,
    UnSupport
}
