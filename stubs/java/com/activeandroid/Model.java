// Stands in for the ActiveAndroid fork's Model (library served by no registry): a row of the model's
// @Table, in the default database or, when useDB2() says so, in the second one (DB2). Serializable, with
// the id visible to subclasses as mId.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

public abstract class Model implements Serializable {
    /** The "Id" column; null until the row is saved. */
    protected Long mId;

    public Long getAAId() {
        return mId;
    }

    public void setAAId(Long id) {
        mId = id;
    }

    public void restoreId(long id) {
        mId = id;
    }

    /** Called with the new id after the row is inserted. */
    protected void onIdSet(long id) {
    }

    protected boolean useDB2() {
        return false;
    }

    /** Inserts the row (mId null) or updates the row mId; returns mId (-1 when the insert failed). */
    public Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = info.open(useDB2());
        ContentValues values = info.values(this);
        if (mId == null) {
            mId = db.insert(info.getTableName(), null, values);
            if (mId != -1) {
                onIdSet(mId);
            }
        } else {
            db.update(info.getTableName(), values, "Id = ?", new String[] {mId.toString()});
        }
        return mId;
    }

    public void delete() {
        TableInfo info = TableInfo.of(getClass());
        info.open(useDB2()).delete(info.getTableName(), "Id = ?", new String[] {String.valueOf(mId)});
    }

    /** The rows of type whose foreignKey column holds this row's id. */
    protected <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where("\"" + foreignKey + "\" = ?", mId).execute();
    }
}
