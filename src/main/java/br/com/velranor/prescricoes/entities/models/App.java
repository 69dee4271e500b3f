/*
 * Single-row table that holds the installed database version and a token, read through
 * getCurrentApp.
 */
package br.com.velranor.prescricoes.entities.models;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "app")
public class App extends Model {
    @Column(name = "version")
    private int version;

    @Column(name = "token")
    private String token;

    public int getVersion() {
        return version;
    }

    /**
     * The key handed to the analytics and the remote configuration.
     */
    public String getToken() {
        return token;
    }

    /**
     * The one app row, or null when the database has none.
     */
    public static App getCurrentApp() {
        // With no filter the query takes whichever row comes first, so several rows would still
        // give one App.
        return new Select().from(App.class).executeSingle();
    }
}
