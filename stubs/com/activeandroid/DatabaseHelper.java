// Stand-in for ActiveAndroid's DatabaseHelper (not served by any registry here): the attached
// database is the plain SQL script in the assets named after the database with ".sql" added; its
// statements end with a semicolon at the end of a line.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DatabaseHelper {
    private final Configuration mConfiguration;

    public DatabaseHelper(Configuration configuration) {
        mConfiguration = configuration;
    }

    /**
     * Replaces the database file with one built from the shipped script; an open database is closed
     * first and reopened on its next query.
     */
    public void copyAttachedDatabase(Context context, String databaseName) {
        // Unlike this rebuild from a SQL script, ActiveAndroid's DatabaseHelper copies the asset
        // of the database's own name byte for byte, and only when no database file exists.
        ActiveAndroid.dispose();
        context.deleteDatabase(databaseName);
        SQLiteDatabase db = context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null);
        db.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(databaseName + ".sql"), "UTF-8"))) {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                statement.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    db.execSQL(statement.toString());
                    statement.setLength(0);
                }
            }
            db.setVersion(mConfiguration.getDatabaseVersion());
            db.setTransactionSuccessful();
        } catch (IOException e) {
            Log.e("ActiveAndroid", "Failed to read the attached database " + databaseName, e);
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
