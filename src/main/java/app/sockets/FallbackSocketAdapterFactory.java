/*
 * Builds a DefaultSocketAdapter for any socket, but matchesSocket returns false for every socket
 * after running ConfigDataStoreFactory.initialize.
 */
package app.sockets;

import javax.net.ssl.SSLSocket;

public final class FallbackSocketAdapterFactory implements SocketAdapterFactory {
    @Override
    public final SocketAdapter buildSocketAdapter(SSLSocket sslSocket) {
        return new DefaultSocketAdapter();
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        boolean supported = app.platform.PlatformFlags.isSupported;
        app.platform.ConfigDataStoreFactory.initialize();
        return false;
    }
}
