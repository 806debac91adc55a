/*
 * The game implements this once and passes it to OneSDKHandler.init; PlatformCallback and the
 * modules then call it.
 */
package com.talrovio.onesdk.wrapper;

/**
 * Receives every result a module reports to the game: the method name and a JSON text.
 */
public interface OnModuleListener {

    void onResult(String method, String result);
}
