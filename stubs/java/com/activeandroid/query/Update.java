// Stands in for ActiveAndroid's query.Update (library served by no registry), with the fork's execute2:
// new Update(cls).set("a = ?", v).where("b = ?", w).execute() on the model's database, execute2() on DB2.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

public final class Update {
    private final Class<? extends Model> mType;
    private String mSet;
    private Object[] mSetArgs = {};
    private String mWhere;
    private Object[] mWhereArgs = {};

    public Update(Class<? extends Model> type) {
        mType = type;
    }

    public Update set(String set, Object... args) {
        mSet = set;
        mSetArgs = args;
        return this;
    }

    public Update where(String where, Object... args) {
        mWhere = where;
        mWhereArgs = args;
        return this;
    }

    public void execute() {
        run(TableInfo.of(mType).isDB2());
    }

    public void execute2() {
        run(true);
    }

    private void run(boolean db2) {
        TableInfo info = TableInfo.of(mType);
        Object[] args = new Object[mSetArgs.length + mWhereArgs.length];
        System.arraycopy(mSetArgs, 0, args, 0, mSetArgs.length);
        System.arraycopy(mWhereArgs, 0, args, mSetArgs.length, mWhereArgs.length);
        info.open(db2).execSQL("UPDATE " + info.getTableName() + " SET " + mSet
                + (mWhere == null ? "" : " WHERE " + mWhere), TableInfo.args(args));
    }
}
