// Stands in for the ActiveAndroid fork's ActiveAndroid (library served by no registry): opens the default
// database "Application.db" and the second one (DB2) "Application2.db" on SQLite. A model's table is made
// the first time the model is used there (no class scanning).
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static Context sContext;
    private static SQLiteOpenHelper[] sHelpers;
    private static Set<TableInfo>[] sTables;

    private ActiveAndroid() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == sContext) {
            return;
        }
        sContext = app;
        sHelpers = new SQLiteOpenHelper[] {helper(app, "Application.db"), helper(app, "Application2.db")};
        sTables = new Set[] {new HashSet<TableInfo>(), new HashSet<TableInfo>()};
    }

    /** The default database. */
    public static SQLiteDatabase getDatabase() {
        return database(false);
    }

    static synchronized SQLiteDatabase database(boolean db2) {
        if (sHelpers == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return sHelpers[db2 ? 1 : 0].getWritableDatabase();
    }

    /** The database, with the table of info made or completed on first use. */
    static synchronized SQLiteDatabase open(TableInfo info, boolean db2) {
        SQLiteDatabase db = database(db2);
        if (!sTables[db2 ? 1 : 0].contains(info)) {
            info.create(db);
            sTables[db2 ? 1 : 0].add(info);
        }
        return db;
    }

    private static SQLiteOpenHelper helper(Context context, String name) {
        return new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }
}
