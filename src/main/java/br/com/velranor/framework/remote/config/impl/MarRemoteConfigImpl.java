/*
 * Loads a namespace's key/value configuration over HTTP and serves it from two in-memory maps.
 * fetch() hands the namespace and token to an AsyncTask: the request and JSON parse run in
 * doInBackground, and onPostExecute, back on the main thread, copies each top-level key into
 * mSwitches and mValues before calling the listener. The getters read only those maps, so until a
 * fetch succeeds they return false and an empty string.
 */
package br.com.velranor.framework.remote.config.impl;

import android.os.AsyncTask;

import br.com.velranor.framework.remote.config.OnRemoteConfigLoadListener;
import br.com.velranor.framework.remote.config.RemoteConfiguration;
import br.com.velranor.framework.utils.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implementação de um provider para carregar valores remotamente
 */

public class MarRemoteConfigImpl implements RemoteConfiguration {
    /**
     * System property with the configuration server's address; a namespace is read from
     * {address}/{namespace}?token={token}.
     */
    public static final String SERVER_PROPERTY = "velranor.config.server";
    /**
     * Used when the SERVER_PROPERTY system property is unset.
     */
    private static final String DEFAULT_SERVER = "http://config.example";

    private String mNamespace;
    private String mToken;

    /**
     * Holds only keys whose value JSONObject.getBoolean accepts, such as true or "false"; a later
     * fetch overwrites matching keys and keeps the rest.
     */
    private Map<String, Boolean> mSwitches = new HashMap<>();
    private Map<String, String> mValues = new HashMap<>();
    private OnRemoteConfigLoadListener mListener;

    public MarRemoteConfigImpl(String namespace, String token, OnRemoteConfigLoadListener listener) {
        mNamespace = namespace;
        mToken = token;
        mListener = listener;
    }

    @Override
    public boolean getBoolean(String key) {
        // Missing keys read as false; checking containsKey first avoids unboxing the null that get
        // returns for them.
        if (mSwitches.containsKey(key)) {
            return mSwitches.get(key);
        }
        return false;
    }

    @Override
    public String getString(String key) {
        if (mValues.containsKey(key)) {
            return mValues.get(key);
        }
        return new String();
    }

    @Override
    public void fetch() {
        new LoadTask().execute(mNamespace, mToken);
    }

    private class LoadTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject returnObject = null;
            // strings holds the namespace and the token; any failure leaves the result null.
            try {
                // Example: namespace "br.com.velranor.prescricoes" and token "a b" give
                // {server}/br.com.velranor.prescricoes?token=a+b, since URLEncoder keeps dots and
                // turns spaces into plus signs.
                URL url = new URL(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + "/"
                        + URLEncoder.encode(strings[0], "UTF-8") + "?token=" + URLEncoder.encode(strings[1], "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 leaves returnObject null, which onPostExecute reports
                // as a failure.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    returnObject = new JSONObject(StringUtils.toString(connection.getInputStream()));
                }
                connection.disconnect();
            } catch (Exception e) {
                // Faz nada
            }
            return returnObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                // A null result makes keys() throw here, and the outer catch turns that into
                // onFailure.
                Iterator<String> keys = jsonObject.keys();
                while(keys.hasNext()) {
                    String key = keys.next();
                    // Each key is tried in both maps independently, so one failing conversion
                    // stops neither the other nor the loop.
                    try {
                        mSwitches.put(key, jsonObject.getBoolean(key));
                    } catch (Exception e) {
                        // Faz nada
                    }
                    try {
                        mValues.put(key, jsonObject.getString(key));
                    } catch (Exception e) {
                        // Faz nada
                    }
                }
                mListener.onComplete();
            } catch (Exception e) {
                mListener.onFailure();
            }
        }
    }
}
