package tls

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform

internal class BouncyCastleSocketAdapter : SocketAdapter {
    override fun isSocketSupported(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Unchecked cast: callers must check isSocketSupported first, or a non-BC socket throws
        // ClassCastException. An empty protocol becomes null.
        return (sslSocket as BCSSLSocket).applicationProtocol.let { protocol ->
            if (protocol.isNullOrEmpty()) {
                null
            } else {
                protocol
            }
        }
    }

    override fun isPlatformAvailable(): Boolean {
        return BouncyCastlePlatform.isSupported
    }

    override fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Sockets of other types are left unchanged without an error.
        if (isSocketSupported(sslSocket)) {
            (sslSocket as BCSSLSocket).also { socket ->
                socket.parameters = socket.parameters.also {
                    it.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
                }
            }
        }
    }

    companion object {
        val Factory: SocketAdapterFactory get() = factory

        private val factory: SocketAdapterFactory = object : SocketAdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // Unlike isSocketSupported, this also requires BC platform support, so create is
                // only reached when both hold.
                return BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return BouncyCastleSocketAdapter()
            }
        }
    }
}
