// Stands in for ActiveAndroid's TableInfo (library served by no registry): the table of a model class,
// its @Column fields (inherited ones too) and how each is stored: whole numbers, booleans, Date and
// Calendar as INTEGER, float/double as REAL, String and enums as TEXT, byte[] as BLOB, a Model as its
// id, anything else (List, String[]...) as Gson JSON text.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.Gson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> CACHE = new HashMap<>();
    private static final Gson GSON = new Gson();

    private final Constructor<? extends Model> mConstructor;
    private final String mName;
    /** Column name to field; a subclass field wins over an inherited one of the same name. */
    private final Map<String, Field> mFields = new LinkedHashMap<>();
    private final boolean mDB2;

    public static synchronized TableInfo of(Class<? extends Model> type) {
        TableInfo info = CACHE.get(type);
        if (info == null) {
            info = new TableInfo(type);
            CACHE.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<? extends Model> type) {
        Table table = null;
        for (Class<?> c = type; table == null && c != null; c = c.getSuperclass()) {
            table = c.getAnnotation(Table.class);
        }
        mName = table != null ? table.name() : type.getSimpleName();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null && seen.add(column.name().toLowerCase())) {
                    field.setAccessible(true);
                    mFields.put(column.name(), field);
                }
            }
        }
        try {
            mConstructor = type.getDeclaredConstructor();
            mConstructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type + " needs a no-argument constructor", e);
        }
        mDB2 = newModel().useDB2();
    }

    /** The quoted table name. */
    public String getTableName() {
        // Unlike ActiveAndroid's TableInfo, which returns the bare table name, this returns it
        // wrapped in double quotes, so callers must not quote it again.
        return quote(mName);
    }

    /** Whether the model's rows live in DB2. */
    public boolean isDB2() {
        return mDB2;
    }

    /** The database (DB2 or the default one) with this table in it. */
    public SQLiteDatabase open(boolean db2) {
        return ActiveAndroid.open(this, db2);
    }

    void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(mName)
                + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> entry : mFields.entrySet()) {
            Column column = entry.getValue().getAnnotation(Column.class);
            sql.append(", ").append(quote(entry.getKey())).append(' ').append(sqlType(entry.getValue().getType()))
                    .append(column.unique() ? " UNIQUE" : "").append(column.notNull() ? " NOT NULL" : "");
        }
        db.execSQL(sql.append(')').toString());
        // another model on the same table may have made it with fewer columns
        Set<String> present = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(mName) + ")", null)) {
            while (cursor.moveToNext()) {
                present.add(cursor.getString(1).toLowerCase());
            }
        }
        for (Map.Entry<String, Field> entry : mFields.entrySet()) {
            if (!present.contains(entry.getKey().toLowerCase())) {
                db.execSQL("ALTER TABLE " + quote(mName) + " ADD COLUMN " + quote(entry.getKey()) + " "
                        + sqlType(entry.getValue().getType()));
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Date.class
                || Calendar.class.isAssignableFrom(type) || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        return "TEXT";
    }

    Model newModel() {
        try {
            return mConstructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    ContentValues values(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : mFields.entrySet()) {
                String key = quote(entry.getKey());
                Object value = entry.getValue().get(model);
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof Boolean) {
                    values.put(key, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(key, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(key, ((Number) value).longValue());
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                } else if (value instanceof byte[]) {
                    values.put(key, (byte[]) value);
                } else if (value instanceof Date) {
                    values.put(key, ((Date) value).getTime());
                } else if (value instanceof Calendar) {
                    values.put(key, ((Calendar) value).getTimeInMillis());
                } else if (value instanceof Enum) {
                    values.put(key, ((Enum<?>) value).name());
                } else if (value instanceof Model) {
                    values.put(key, ((Model) value).mId);
                } else {
                    values.put(key, GSON.toJson(value, entry.getValue().getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** A model filled from the cursor's current row. */
    public Model load(Cursor cursor) {
        Model model = newModel();
        model.mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Map.Entry<String, Field> entry : mFields.entrySet()) {
                Field field = entry.getValue();
                int i = cursor.getColumnIndex(entry.getKey());
                if (i < 0 || cursor.isNull(i) && field.getType().isPrimitive()) {
                    continue;
                }
                field.set(model, cursor.isNull(i) ? null : read(cursor, i, field));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return model;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor cursor, int i, Field field) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        } else if (type == String.class) {
            return cursor.getString(i);
        } else if (type == byte[].class) {
            return cursor.getBlob(i);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(i));
        } else if (Calendar.class.isAssignableFrom(type)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(cursor.getLong(i));
            return calendar;
        } else if (type.isEnum()) {
            return Enum.valueOf((Class) type, cursor.getString(i));
        } else if (Model.class.isAssignableFrom(type)) {
            return new Select().from((Class<? extends Model>) type).where("Id = ?", cursor.getLong(i)).executeSingle();
        }
        return GSON.fromJson(cursor.getString(i), field.getGenericType());
    }

    /** The values for the "?" marks, as SQLite is given them: booleans as 1/0, a Model as its id. */
    public static String[] args(Object[] values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            } else if (value instanceof Model) {
                value = ((Model) value).mId;
            } else if (value instanceof Date) {
                value = ((Date) value).getTime();
            } else if (value instanceof Enum) {
                value = ((Enum<?>) value).name();
            }
            args[i] = String.valueOf(value);
        }
        return args;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
