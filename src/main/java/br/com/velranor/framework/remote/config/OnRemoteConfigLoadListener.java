/*
 * Callback pair through which a remote configuration load reports its outcome.
 */
package br.com.velranor.framework.remote.config;

public interface OnRemoteConfigLoadListener {
    void onComplete();
    void onFailure();
}
