/*
 * Lets OkHttp drive the platform TLS sockets of Android 10 (API 29) and later through
 * android.net.ssl.SSLSockets. It recognises such sockets, turns on session tickets and ALPN, and
 * reads back the negotiated protocol. The companion creates it only when both the platform and the
 * API level qualify.
 */
package tls

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter

@SuppressLint("NewApi")
internal class AndroidSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(sslSocket)
    }

    override fun isSupported(): Boolean {
        return isAndroidSupported()
    }

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // A null or an empty protocol, meaning none was negotiated, comes back as null.
        return sslSocket.applicationProtocol.let { protocol ->
            if (protocol.isNullOrEmpty()) {
                null
            } else {
                protocol
            }
        }
    }

    @SuppressLint("NewApi")
    override fun configureTlsExtensions(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)
            // The parameters are fetched, given the ALPN names and then written back through the
            // setter, which is what applies them to the socket.
            sslSocket.sslParameters = sslSocket.sslParameters.also {
                it.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
            }
        } catch (e: IllegalArgumentException) {
            // Rethrown as IOException so callers treat it as a failed connection setup.
            throw IOException("Android internal error", e)
        }
    }

    companion object {
        fun isAndroidSupported(): Boolean {
            return (Platform.isAndroid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        }

        /**
         * Returns a socket adapter for Android, or null if it's not available.
         */
        fun buildIfSupported(): SocketAdapter? {
            return if (isAndroidSupported()) {
                AndroidSocketAdapter()
            } else null
        }
    }
}
