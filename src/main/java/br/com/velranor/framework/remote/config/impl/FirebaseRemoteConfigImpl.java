/*
 * Adapts Firebase Remote Config to RemoteConfiguration. The getters read the shared
 * FirebaseRemoteConfig instance, and fetch() starts a download whose Task reports back to this
 * same object as both its completion and its failure listener. A successful fetch is activated
 * before the caller's OnRemoteConfigLoadListener hears onComplete, so values read inside that
 * callback already reflect the download.
 */
package br.com.velranor.framework.remote.config.impl;

import android.support.annotation.NonNull;

import br.com.velranor.framework.remote.config.OnRemoteConfigLoadListener;
import br.com.velranor.framework.remote.config.RemoteConfiguration;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Implementação alternativa de configurações remotas utilizando o FirebaseRemoteConfig
 */

public class FirebaseRemoteConfigImpl implements RemoteConfiguration, OnCompleteListener, OnFailureListener {
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    OnRemoteConfigLoadListener mListener;

    public FirebaseRemoteConfigImpl(OnRemoteConfigLoadListener listener) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mListener = listener;
    }

    @Override
    public boolean getBoolean(String key) {
        return mFirebaseRemoteConfig.getBoolean(key);
    }

    @Override
    public String getString(String key) {
        return mFirebaseRemoteConfig.getString(key);
    }

    @Override
    public void fetch() {
        // A failed task fires both registered listeners, so mListener then receives onComplete and
        // also onFailure.
        mFirebaseRemoteConfig.fetch().addOnCompleteListener(this).addOnFailureListener(this);
    }

    @Override
    public void onComplete(@NonNull Task task) {
        // Fetched values reach the getters only once activated.
        if (task.isSuccessful()) {
            mFirebaseRemoteConfig.activateFetched();
        }
        mListener.onComplete();
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        mListener.onFailure();
    }
}
