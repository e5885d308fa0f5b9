/*
 * Wraps a TLS socket factory so that the sockets it returns are limited to TLSv1.3 and TLSv1.2
 * whenever the socket supports either. Each createSocket overload asks the delegate for a socket,
 * passes it through enableModernProtocols, and then returns it. Cipher suite queries go straight
 * to the delegate unchanged. The delegate comes from the package-private constructor, and the
 * static helper can also be applied to sockets made elsewhere in the package.
 */
package app.websocket;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

    /**
     * Set once in the constructor; every overload and cipher query depends on it being non-null.
     */
    private SSLSocketFactory delegate;

    /**
     * The layered overload wraps an existing connected socket, so protocol narrowing must happen
     * here before any handshake starts.
     */
    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        Socket delegateSocket = delegate.createSocket(socket, host, port, autoClose);
        enableModernProtocols(delegateSocket);
        return delegateSocket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        Socket delegateSocket = delegate.createSocket(host, port);
        enableModernProtocols(delegateSocket);
        return delegateSocket;
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        Socket delegateSocket = delegate.createSocket(host, port, localHost, localPort);
        enableModernProtocols(delegateSocket);
        return delegateSocket;
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int port) throws IOException {
        Socket delegateSocket = delegate.createSocket(inetAddress, port);
        enableModernProtocols(delegateSocket);
        return delegateSocket;
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        Socket delegateSocket = delegate.createSocket(inetAddress, port, localAddress, localPort);
        enableModernProtocols(delegateSocket);
        return delegateSocket;
    }

    /**
     * Cipher suites pass through untouched; only protocol versions are narrowed by this class.
     */
    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    /**
     * Passing nulls to init makes JSSE use its default key managers, trust managers and random
     * source. The checked exceptions thrown here are propagated to the caller.
     */
    TlsSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, null, null);
        delegate = sc.getSocketFactory();
    }

    /**
     * Eliminate support for SSLv3
     */
    static void enableModernProtocols(Socket socket) {
        // Plain non-SSL sockets and null are returned without any change.
        if ((socket != null) && socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            List<String> supportedProtocols = Arrays.asList(sslSocket.getSupportedProtocols());
            List<String> newProtocols = new ArrayList<>();

            // Protocols are added newest first, so TLSv1.3 is listed ahead of TLSv1.2 when both
            // are supported.
            if (supportedProtocols.contains("TLSv1.3")) {
                newProtocols.add("TLSv1.3");
            }
            if (supportedProtocols.contains("TLSv1.2")) {
                newProtocols.add("TLSv1.2");
            }
            // If the socket supports neither version, its existing enabled protocols are left as
            // they are, so the call never enables an empty set.
            if (0 < newProtocols.size()) {
                sslSocket.setEnabledProtocols(newProtocols.toArray(new String[newProtocols.size()]));
            }
        }
    }
}
