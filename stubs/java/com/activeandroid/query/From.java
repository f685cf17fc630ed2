// Stands in for ActiveAndroid's query.From (library served by no registry), with the fork's execute2 and
// executeSingle2. execute() runs on the model's own database (its useDB2()), execute2() on DB2.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private Object[] mArgs = {};
    private String mOrderBy;
    private Integer mLimit;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    /** Values take the places of the "?" marks in the clause. */
    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = args;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public <T extends Model> List<T> execute() {
        return run(TableInfo.of(mType).isDB2());
    }

    public <T extends Model> List<T> execute2() {
        return run(true);
    }

    public <T extends Model> T executeSingle() {
        return single(TableInfo.of(mType).isDB2());
    }

    public <T extends Model> T executeSingle2() {
        return single(true);
    }

    private <T extends Model> T single(boolean db2) {
        if (!mDelete) {
            mLimit = 1;
        }
        List<T> list = run(db2);
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> run(boolean db2) {
        TableInfo info = TableInfo.of(mType);
        SQLiteDatabase db = info.open(db2);
        String where = mWhere == null ? "" : " WHERE " + mWhere;
        ArrayList<T> list = new ArrayList<>();
        if (mDelete) {
            db.execSQL("DELETE FROM " + info.getTableName() + where, TableInfo.args(mArgs));
            // Unlike ActiveAndroid's From, whose execute() on a Delete returns null, a delete here
            // gives back an empty list.
            return list;
        }
        String sql = "SELECT * FROM " + info.getTableName() + where
                + (mOrderBy == null ? "" : " ORDER BY " + mOrderBy) + (mLimit == null ? "" : " LIMIT " + mLimit);
        try (Cursor cursor = db.rawQuery(sql, TableInfo.args(mArgs))) {
            while (cursor.moveToNext()) {
                list.add((T) info.load(cursor));
            }
        }
        return list;
    }
}
