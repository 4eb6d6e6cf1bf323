/*
 * Exposes the app's packaged assets through a content provider. openAssetFile maps a URI's path
 * onto an asset file descriptor, and getType guesses the MIME type from the path's file name.
 * Queries return null, and insert, delete and update throw UnsupportedOperationException.
 */
package com.weldera.android.tea.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves content://com.weldera.android.tea.android_asset/path from assets/path, so that MediaPlayer
 * and the phone's video player can open the app's audio and video. Assets must be stored
 * uncompressed.
 */
public class AssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // substring(1) drops the path's leading slash, so /audio/a.mp3 opens the asset
            // audio/a.mp3; the mode argument is not used.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            // The method may only throw FileNotFoundException, so any asset IOException is
            // rethrown as one carrying the URI.
            throw new FileNotFoundException(uri.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        // This gives null when the extension is not one URLConnection knows.
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
