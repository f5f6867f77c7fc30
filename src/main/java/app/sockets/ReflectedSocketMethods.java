/*
 * Holds three reflected Method handles for session tickets, hostname and ALPN protocol, as given
 * to the constructor, with no checks on them.
 */
package app.sockets;

import java.lang.reflect.Method;

public final class ReflectedSocketMethods {
  public final Method setUseSessionTickets;
  public final Method setHostname;
  public final Method getAlpnProtocol;

  public ReflectedSocketMethods(Method setUseSessionTickets, Method setHostname, Method getAlpnProtocol) {
    this.setUseSessionTickets = setUseSessionTickets;
    this.setHostname = setHostname;
    this.getAlpnProtocol = getAlpnProtocol;
  }
}
