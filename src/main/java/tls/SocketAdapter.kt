package tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Reads and sets a TLS socket's ALPN protocol and session settings for one kind of socket.
 */
interface SocketAdapter {
    fun isSocketSupported(sslSocket: SSLSocket): Boolean

    fun isPlatformAvailable(): Boolean

    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}

/**
 * Makes a SocketAdapter for the sockets it matches.
 */
interface SocketAdapterFactory {
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    fun create(sslSocket: SSLSocket): SocketAdapter
}
