/*
 * On a push token refresh the service reads the current token from FirebaseInstanceId and passes
 * it straight to sendTokenToServer, which each subclass must implement. No token is kept here.
 */
package br.com.velranor.framework.sync;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Serviço que, quando o token de push é renovado, envia o token atual ao servidor.
 */
public abstract class BaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        sendTokenToServer(FirebaseInstanceId.getInstance().getToken());
    }

    public abstract void sendTokenToServer(String token);
}
