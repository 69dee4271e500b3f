// Stand-in for ActiveAndroid's Model (not served by any registry here): loads the @Column fields of
// a row by column name and saves them back.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private static final String ID = "Id";

    /**
     * Id of the row this object was loaded from or inserted as; null for a new object.
     */
    private Long mId;

    public static String getTableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    /**
     * Inserts a new row, or updates the row this object was loaded from by its Id.
     */
    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : getColumnFields(getClass())) {
                String column = field.getAnnotation(Column.class).name();
                if (!column.equals(ID)) {
                    putValue(values, column, field.getType(), field.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = getTableName(getClass());
        if (mId == null) {
            // insertOrThrow throws on a failed insert. ActiveAndroid's save uses insert, which
            // returns -1 for a failed insert, and it then notifies the content resolver of the
            // change, which this stub never does.
            mId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, ID + " = ?", new String[]{mId.toString()});
        }
    }

    /**
     * Fills each column field whose column the cursor holds; the others keep their values.
     */
    public final void loadFromCursor(Cursor cursor) {
        try {
            for (Field field : getColumnFields(getClass())) {
                String column = field.getAnnotation(Column.class).name();
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    if (column.equals(ID)) {
                        mId = cursor.getLong(index);
                    }
                    field.set(this, readValue(cursor, index, field.getType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> getColumnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        TypeSerializer serializer = ActiveAndroid.getSerializer(type);
        if (serializer != null) {
            return cursor.isNull(index) ? null
                    : serializer.deserialize(readValue(cursor, index, serializer.getSerializedType()));
        }
        if (type == int.class || type == Integer.class) {
            return cursor.isNull(index) && type == Integer.class ? null : cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.isNull(index) && type == Long.class ? null : cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == String.class) {
            return cursor.getString(index);
        } else if (Model.class.isAssignableFrom(type)) {
            // Every read runs a new query, so one row loads as separate objects. ActiveAndroid
            // first looks the row up in its entity cache.
            return cursor.isNull(index) ? null : new Select()
                    .from((Class<? extends Model>) type).where(ID + " = ?", cursor.getLong(index)).executeSingle();
        }
        // Only int, long, boolean, String, Model and serialized types are read here; ActiveAndroid
        // also reads float, double, short, byte arrays, enums and more.
        throw new IllegalArgumentException("Unsupported column type " + type);
    }

    private static void putValue(ContentValues values, String column, Class<?> type, Object value) {
        TypeSerializer serializer = ActiveAndroid.getSerializer(type);
        if (serializer != null && value != null) {
            value = serializer.serialize(value);
        }
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Model) {
            values.put(column, ((Model) value).mId);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else {
            values.put(column, value.toString());
        }
    }
}
