/*
 * Contract for SSL socket handling: check support, configure protocols for a host, report ALPN
 * support and read the selected protocol.
 */
package app.sockets;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
  boolean isSupportedSocket(SSLSocket socket);

  void setProtocols(SSLSocket socket, String hostName, List protocols)
      throws IOException, NoSuchMethodException;

  boolean supportsAlpn();

  String getSelectedProtocol(SSLSocket socket) throws NoSuchMethodException;
}
