/*
 * Application startup: initializes the ActiveAndroid database and reads the current App row;
 * without that row it stops before analytics and remote configuration. Otherwise it may replace
 * the database file, then starts Countly with the row's token and kicks off an asynchronous remote
 * configuration fetch namespaced by the app's package.
 */
package br.com.velranor.prescricoes;

import android.app.Application;

import br.com.velranor.framework.logging.Timber;
import br.com.velranor.framework.remote.config.OnRemoteConfigLoadListener;
import br.com.velranor.framework.remote.config.RemoteConfiguration;
import br.com.velranor.framework.remote.config.impl.MarRemoteConfigImpl;
import br.com.velranor.prescricoes.entities.models.App;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.activeandroid.DatabaseHelper;

import ly.count.android.sdk.Countly;

public class PrescricoesApp extends Application {
    RemoteConfiguration mConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);

        App currentApp = App.getCurrentApp();

        if (currentApp == null) {
            Timber.e("No Database working.");
            // Analytics and the remote configuration need the app row's token.
            return;
        } else if (currentApp.getVersion() != 5) {
            //I replace the old database file with the new one
            Configuration cfg = new Configuration.Builder(this).create();
            // Any stored version other than 5, for example 4, reaches this copy; currentApp was
            // read before it, so the token used below comes from the row loaded earlier.
            DatabaseHelper dbHelper = new DatabaseHelper(cfg);
            dbHelper.copyAttachedDatabase(this, cfg.getDatabaseName());
        }
        Countly.sharedInstance().init(this, "http://analytics.example", currentApp.getToken());
        Countly.sharedInstance().enableCrashReporting();

        // The namespace is this class's package, br.com.velranor.prescricoes, and the listener
        // only logs the outcome.
        mConfig = new MarRemoteConfigImpl(getClass().getPackage().getName(), currentApp.getToken(),
                new OnRemoteConfigLoadListener() {
                    @Override
                    public void onComplete() {
                        Timber.d("Remote configuration loaded.");
                    }

                    @Override
                    public void onFailure() {
                        Timber.e("Remote configuration failed to load.");
                    }
                });
        // Returns at once; values reach mConfig's getters only after the background load finishes.
        mConfig.fetch();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }
}
