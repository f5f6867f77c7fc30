/*
 * Matches and adapts SSL sockets in one of two modes chosen by variant. Variant 0 accepts sockets
 * whose class is under com.google.android.gms.org.conscrypt. and wraps them in a
 * ReflectiveSocketAdapter built from their OpenSSLSocketImpl ancestor. Any other variant accepts
 * Conscrypt sockets when ConscryptSupport reports support and builds a ConscryptSocketAdapter.
 */
package app.sockets;

import app.platform.ConscryptSupport;
import app.strings.StringsKt;

import androidx.datastore.preferences.protobuf.p;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class PlatformSocketAdapterFactory implements SocketAdapterFactory {
    public final int variant;

    public PlatformSocketAdapterFactory(int variant) {
        this.variant = variant;
    }

    @Override
    public final SocketAdapter buildSocketAdapter(SSLSocket sslSocket) throws NoSuchMethodException {
        switch (variant) {
            case 0:
                Class superclass = sslSocket.getClass();
                // Walks up from the socket's own class until the simple name is OpenSSLSocketImpl;
                // running past the top of the hierarchy raises AssertionError instead.
                while (!superclass.getSimpleName().equals("OpenSSLSocketImpl")) {
                    superclass = superclass.getSuperclass();
                    if (superclass == null) {
                        throw new AssertionError(p.w(sslSocket.getClass(), "No OpenSSLSocketImpl superclass of socket of type "));
                    }
                }
                return new ReflectiveSocketAdapter(superclass);
            default:
                return new ConscryptSocketAdapter(0);
        }
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        switch (variant) {
            case 0:
                return StringsKt.startsWith(sslSocket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
            default:
                return ConscryptSupport.isSupported && Conscrypt.isConscrypt(sslSocket);
        }
    }
}
