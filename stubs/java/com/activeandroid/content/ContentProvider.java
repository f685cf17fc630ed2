// Stands in for ActiveAndroid's content.ContentProvider (library served by no registry): a provider over the
// default database; content://authority/TABLE/... reaches the table TABLE.
package com.activeandroid.content;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;

public class ContentProvider extends android.content.ContentProvider {
    @Override
    public boolean onCreate() {
        ActiveAndroid.initialize(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + uri.getAuthority() + "." + uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return ActiveAndroid.getDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Unlike ActiveAndroid's provider, no observer is notified after a write, and a failed
        // insert returns the uri ending in -1, not null.
        return ContentUris.withAppendedId(uri, ActiveAndroid.getDatabase().insert(table(uri), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return ActiveAndroid.getDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return ActiveAndroid.getDatabase().delete(table(uri), selection, selectionArgs);
    }

    private static String table(Uri uri) {
        return "\"" + uri.getPathSegments().get(0) + "\"";
    }
}
