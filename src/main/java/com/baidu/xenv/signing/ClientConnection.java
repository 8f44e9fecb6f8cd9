/*
 * Feeds binding events into SignedServiceClient, storing a RemoteService proxy in its shared
 * service field on connect.
 */
package com.baidu.xenv.signing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ClientConnection implements ServiceConnection {

    private SignedServiceClient client;

    public ClientConnection(SignedServiceClient client) {
        this.client = client;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        client.service = RemoteService.Stub.asInterface(service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Clearing it makes later fetchValue calls fail and return an empty string.
        client.service = null;
    }
}
