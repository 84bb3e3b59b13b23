/*
 * Adapts Bouncy Castle JSSE sockets for OkHttp. It matches BCSSLSocket instances, sets their ALPN
 * protocol list and reads the negotiated protocol back. Its Factory lets a DeferredSocketAdapter
 * decide for each socket whether to create an adapter.
 */
package tls

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter

internal class BouncyCastleSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Unchecked cast: callers must check matchesSocket first, or a non-BC socket throws
        // ClassCastException. An empty protocol becomes null.
        return (sslSocket as BCSSLSocket).applicationProtocol.let { protocol ->
            if (protocol.isNullOrEmpty()) {
                null
            } else {
                protocol
            }
        }
    }

    override fun isSupported(): Boolean {
        // Depends on whether the whole Bouncy Castle platform is available, not on any particular
        // socket.
        return BouncyCastlePlatform.isSupported
    }

    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Sockets of other types are left untouched without error. Only ALPN is set here, with no
        // session-ticket call.
        if (matchesSocket(sslSocket)) {
            (sslSocket as BCSSLSocket).also { socket ->
                socket.parameters = socket.parameters.also {
                    it.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
                }
            }
        }
    }

    companion object {
        /**
         * Public getter that always returns the same private factory instance.
         */
        val Factory: DeferredSocketAdapter.Factory get() = factory

        private val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // Unlike the adapter's check, this also requires BC platform support, so create is
                // only reached when both hold.
                return BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return BouncyCastleSocketAdapter()
            }
        }
    }
}
