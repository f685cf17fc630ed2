package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The optimizer's database: the table bwlist of processes kept on its black or white list.
 */
public class OptimizerDbHelper extends SQLiteOpenHelper {

    public OptimizerDbHelper(Context context) {
        super(context, "optimizer.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bwlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, processName TEXT, kind INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
