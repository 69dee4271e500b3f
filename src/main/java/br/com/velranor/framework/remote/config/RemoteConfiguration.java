package br.com.velranor.framework.remote.config;

/**
 * Classe Base para receber os valores remotamente.
 */

public interface RemoteConfiguration {
    boolean getBoolean(String key);
    String getString(String key);
    /**
     * Results are reported through the OnRemoteConfigLoadListener handed to the implementation,
     * not through a return value.
     */
    void fetch();
}
