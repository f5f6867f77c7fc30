package app.sockets;

import javax.net.ssl.SSLSocket;

/**
 * Matches SSL sockets and builds socket adapters for them.
 */
public interface SocketAdapterFactory {
  boolean matchesSocket(SSLSocket sslSocket);

  /**
   * Declares NoSuchMethodException so adapters that look methods up reflectively can fail here.
   */
  SocketAdapter buildSocketAdapter(SSLSocket sslSocket) throws NoSuchMethodException;
}
