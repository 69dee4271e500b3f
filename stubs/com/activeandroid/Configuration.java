// Stand-in for ActiveAndroid's Configuration (not served by any registry here): the database name,
// version and type serializers, read from the manifest's meta-data AA_DB_NAME, AA_DB_VERSION and
// AA_SERIALIZERS (a comma-separated list of TypeSerializer class names).
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the name, version and serializers are kept; ActiveAndroid's Configuration also carries the
 * model classes and cache size, read from further meta-data.
 */
public class Configuration {
    private final Context mContext;
    private final String mDatabaseName;
    private final int mDatabaseVersion;
    private final List<TypeSerializer> mTypeSerializers;

    private Configuration(Context context, String databaseName, int databaseVersion, List<TypeSerializer> typeSerializers) {
        mContext = context;
        mDatabaseName = databaseName;
        mDatabaseVersion = databaseVersion;
        mTypeSerializers = typeSerializers;
    }

    public Context getContext() {
        return mContext;
    }

    public String getDatabaseName() {
        return mDatabaseName;
    }

    public int getDatabaseVersion() {
        return mDatabaseVersion;
    }

    public List<TypeSerializer> getTypeSerializers() {
        return mTypeSerializers;
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Configuration create() {
            Bundle metaData;
            try {
                metaData = mContext.getPackageManager()
                        .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (metaData == null) {
                metaData = new Bundle();
            }
            List<TypeSerializer> serializers = new ArrayList<>();
            for (String name : metaData.getString("AA_SERIALIZERS", "").split(",")) {
                if (!name.trim().isEmpty()) {
                    try {
                        serializers.add((TypeSerializer) Class.forName(name.trim()).newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Serializer not found: " + name, e);
                    }
                }
            }
            return new Configuration(mContext, metaData.getString("AA_DB_NAME", "Application.db"),
                    metaData.getInt("AA_DB_VERSION", 1), serializers);
        }
    }
}
