// Stands in for ActiveAndroid's query.Delete (library served by no registry): new Delete().from(cls).where(..).execute().
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
