/*
 * Receives the instance token from the base service. The override is empty, so the token is
 * dropped.
 */
package br.com.velranor.prescricoes.sync;

import br.com.velranor.framework.sync.BaseInstanceIdService;

public class InstanceIdService extends BaseInstanceIdService {
    @Override
    public void sendTokenToServer(String token) {
    }
}
