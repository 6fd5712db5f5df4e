/*
 * Every createSocket overload asks the delegate for a socket and passes it through upgrade, which
 * adds the compat protocols to that socket's enabled list; cipher-suite queries go straight to the
 * delegate. The delegate is built once in the constructor from a TLS SSLContext holding only the
 * given trust manager, with null key managers and random source left to the provider's defaults.
 */
package com.peltemex.driver.okhttp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * TLS socket factory over the given trust manager. Every socket it makes also has TLSv1.1 and
 * TLSv1.2 enabled where the platform supports them but leaves them off by default (older
 * Android), so the client can reach servers that only speak those versions.
 */
public class SSLSocketFactoryCompat extends SSLSocketFactory {
    /**
     * Only these two are ever added; protocols the socket already enables stay enabled and none is
     * removed.
     */
    private static final String[] COMPAT_PROTOCOLS = {"TLSv1.1", "TLSv1.2"};

    private final SSLSocketFactory delegate;

    public SSLSocketFactoryCompat(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            delegate = sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // Setup failure becomes an unchecked exception, so construction either yields a
            // working delegate or throws.
            throw new IllegalStateException(e);
        }
    }

    private Socket upgrade(Socket socket) {
        // Plain sockets pass through untouched; only SSLSocket instances have their protocols
        // changed.
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // LinkedHashSet keeps the platform's order and drops duplicates: e.g. enabled {TLSv1,
            // TLSv1.2} with TLSv1.1 supported becomes {TLSv1, TLSv1.2, TLSv1.1}, with TLSv1.2 not
            // repeated.
            Set<String> supported = new LinkedHashSet<>();
            for (String protocol : sslSocket.getSupportedProtocols()) {
                supported.add(protocol);
            }
            Set<String> enabled = new LinkedHashSet<>();
            for (String protocol : sslSocket.getEnabledProtocols()) {
                enabled.add(protocol);
            }
            for (String protocol : COMPAT_PROTOCOLS) {
                // A protocol the socket does not support is skipped, because setEnabledProtocols
                // rejects unsupported names with an exception.
                if (supported.contains(protocol)) {
                    enabled.add(protocol);
                }
            }
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is not yet connected, so the protocols are set before any handshake.
        return upgrade(delegate.createSocket());
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket; the resulting socket gets the same protocol upgrade
        // as the others.
        return upgrade(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return upgrade(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return upgrade(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return upgrade(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return upgrade(delegate.createSocket(address, port, localAddress, localPort));
    }
}
