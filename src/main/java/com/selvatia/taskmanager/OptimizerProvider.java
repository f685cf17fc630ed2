/*
 * Exposes the bwlist table of a SQLite database as a content provider. Two URI shapes are matched:
 * the collection "optimizer" (code 0) and a single row "optimizer/#" (code 1). For the row form,
 * itemWhere and itemArgs add an "_id = ?" clause bound to the last path segment, so delete, query
 * and update on an item URI reach only that row. Any other URI passes the caller's selection
 * through unchanged.
 */
package com.selvatia.taskmanager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import kotlin.collections.ArraysKt;

import unnamed.OptimizerDbHelper;

public class OptimizerProvider extends ContentProvider
{
  private SQLiteOpenHelper dbHelper = null;
  public static final Uri CONTENT_URI =
          Uri.parse("content://com.selvatia.taskmanager.optimizer/optimizer");
  public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);


  static{
    URI_MATCHER.addURI("com.selvatia.taskmanager.optimizer",
       "optimizer", 0);
    URI_MATCHER.addURI("com.selvatia.taskmanager.optimizer",
       "optimizer/#", 1);
  }

  @Override
  public int delete(Uri uri, String where, String[] args)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    return db.delete("bwlist", itemWhere(uri, where), itemArgs(uri, args));
  }

  // an item uri reaches only its own row
  private static String itemWhere(Uri uri, String where)
  {
    // Example: "optimizer/5" with where "pkg = ?" becomes "_id = ? AND (pkg = ?)". The parentheses
    // keep an OR in the caller's clause from widening the match.
    return URI_MATCHER.match(uri) != 1 ? where : "_id = ?" + (where == null ? "" : " AND (" + where + ")");
  }

  private static String[] itemArgs(Uri uri, String[] args)
  {
    // The id goes first so it binds to the leading _id placeholder. Null caller args become an
    // empty array before joining; for "optimizer/5" with args ["x"], the result is ["5", "x"].
    return URI_MATCHER.match(uri) != 1 ? args : ArraysKt.plus(new String[] {uri.getLastPathSegment()}, args == null ? new String[0] : args);
  }

  @Override
  public String getType(Uri uri)
  {
    switch (URI_MATCHER.match(uri))
    {
    case 0:
      return "vnd.android.cursor.dir/vnd.opti";
    case 1:
      return "vnd.android.cursor.item/vnd.opti";
    }
    // Unmatched URIs have no MIME type.
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // insert returns -1 on failure, and then null is returned instead of a URI. The new URI is
    // always built from CONTENT_URI, whatever uri was passed in.
    long id = db.insert("bwlist", null, values);
    if (id > 0L) {
      return ContentUris.withAppendedId(CONTENT_URI, id);
    }
    return null;
  }

  @Override
  public boolean onCreate()
  {
    // Every other method uses dbHelper, so each relies on this having run first.
    dbHelper = new OptimizerDbHelper(getContext());
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy)
  {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    return db.query("bwlist", projection, itemWhere(uri, selection), itemArgs(uri, selectionArgs), null, null, orderBy);
  }

  @Override
  public int update(Uri uri, ContentValues values, String where, String[] whereArgs)
  {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    return db.update("bwlist", values, itemWhere(uri, where), itemArgs(uri, whereArgs));
  }
}
