// Stands in for ActiveAndroid's query.Select (library served by no registry): new Select().from(cls)...execute().
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
