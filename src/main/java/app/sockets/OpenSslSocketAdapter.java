/*
 * Adds no behaviour and passes the socket class straight to ReflectiveSocketAdapter.
 */
package app.sockets;

public final class OpenSslSocketAdapter extends ReflectiveSocketAdapter {
  public OpenSslSocketAdapter(Class<?> sslSocketClass) throws NoSuchMethodException {
    super(sslSocketClass);
  }
}
