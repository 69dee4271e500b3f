// Stand-in for Firebase Remote Config (not served by any registry here): fetch() reads a JSON
// object of values from the URL in the system property firebase.remoteconfig.source (http: or
// file:) and fails when that can't be read; the getters read them once activateFetched() is called.
package com.google.firebase.remoteconfig;

import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class FirebaseRemoteConfig {
    public static final String SOURCE_PROPERTY = "firebase.remoteconfig.source";

    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mFetched = new ConcurrentHashMap<>();
    private final Map<String, String> mValues = new ConcurrentHashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /**
     * Each call reads the source anew with no cache, unlike Firebase, which serves recent fetches
     * from cache.
     */
    public Task<Void> fetch() {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try (InputStream in = new URL(System.getProperty(SOURCE_PROPERTY)).openStream()) {
                    JSONObject values = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        mFetched.put(key, values.getString(key));
                    }
                }
                return null;
            }
        });
    }

    /**
     * Fetched values replace the active ones; false when there were none to activate.
     */
    public boolean activateFetched() {
        if (mFetched.isEmpty()) {
            return false;
        }
        mValues.clear();
        mValues.putAll(mFetched);
        mFetched.clear();
        return true;
    }

    public boolean getBoolean(String key) {
        // Only "true", ignoring case, gives true, unlike Firebase, which also accepts 1, t, yes, y
        // and on.
        return Boolean.parseBoolean(getString(key));
    }

    public String getString(String key) {
        String value = mValues.get(key);
        return value == null ? "" : value;
    }
}
