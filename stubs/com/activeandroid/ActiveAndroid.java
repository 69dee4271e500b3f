// Stand-in for ActiveAndroid (not served by any registry here): keeps the app's one SQLite
// database, built from the shipped SQL script when no database file exists yet.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

public final class ActiveAndroid {
    private static Configuration sConfiguration;
    private static SQLiteDatabase sDatabase;
    private static final Map<Class<?>, TypeSerializer> sSerializers = new HashMap<>();

    private ActiveAndroid() {
    }

    /**
     * Calling this again closes the open database and reconfigures, unlike ActiveAndroid, whose
     * initialize returns at once once it has been initialized.
     */
    public static synchronized void initialize(Context context) {
        dispose();
        sConfiguration = new Configuration.Builder(context).create();
        sSerializers.clear();
        for (TypeSerializer serializer : sConfiguration.getTypeSerializers()) {
            sSerializers.put(serializer.getDeserializedType(), serializer);
        }
        String name = sConfiguration.getDatabaseName();
        if (!context.getDatabasePath(name).exists()) {
            new DatabaseHelper(sConfiguration).copyAttachedDatabase(context, name);
        }
    }

    public static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
    }

    /**
     * Opened on first use, and again after dispose, so a replaced database file is read anew.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            sDatabase = sConfiguration.getContext()
                    .openOrCreateDatabase(sConfiguration.getDatabaseName(), Context.MODE_PRIVATE, null);
        }
        return sDatabase;
    }

    static TypeSerializer getSerializer(Class<?> type) {
        return sSerializers.get(type);
    }
}
