// Stand-in for ActiveAndroid's Select (not served by any registry here): the start of a query.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    private final String mColumns;

    public Select() {
        this(null);
    }

    /**
     * columns is the select list as SQL; null selects the from table's columns.
     */
    public Select(String columns) {
        mColumns = columns;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, mColumns);
    }
}
