// Stand-in for ActiveAndroid's From and Join (not served by any registry here): builds the SQL of
// a select, binds the where values as parameters and loads the rows as models. With no columns
// given it selects all the columns of the from table (alias.* when it has an alias).
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Only as, innerJoin, where and the two execute calls are kept; ActiveAndroid's From also offers
 * orderBy, groupBy, limit, offset and further join kinds.
 */
public final class From {
    private final Class<? extends Model> mType;
    private final String mColumns;
    private final StringBuilder mSql = new StringBuilder(" FROM ");
    private String mAlias;
    private final List<String> mArguments = new ArrayList<>();

    From(Class<? extends Model> type, String columns) {
        mType = type;
        mColumns = columns;
        mSql.append(Model.getTableName(type));
    }

    public From as(String alias) {
        mAlias = alias;
        mSql.append(" AS ").append(alias);
        return this;
    }

    public Join innerJoin(Class<? extends Model> table) {
        mSql.append(" INNER JOIN ").append(Model.getTableName(table));
        return new Join();
    }

    /**
     * Each argument is bound to a ? of the clause; a Boolean binds as 1 or 0.
     */
    public From where(String clause, Object... args) {
        mSql.append(" WHERE ").append(clause);
        for (Object arg : args) {
            mArguments.add(arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg));
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<>();
        String columns = mColumns != null ? mColumns : mAlias != null ? mAlias + ".*" : "*";
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT " + columns + mSql, mArguments.toArray(new String[0]));
        try {
            while (cursor.moveToNext()) {
                T row = (T) mType.newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The first row, or null when there is none.
     */
    public <T extends Model> T executeSingle() {
        mSql.append(" LIMIT 1");
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public final class Join {
        public Join as(String alias) {
            mSql.append(" AS ").append(alias);
            return this;
        }

        public From on(String constraint) {
            mSql.append(" ON ").append(constraint);
            return From.this;
        }
    }
}
