/*
 * Lets OkHttp drive ALPN on Bouncy Castle JSSE sockets. configureTlsExtensions writes the offered
 * protocol names into the socket's parameters before the handshake, and getSelectedProtocol reads
 * back the negotiated one afterwards. The companion factory lets a DeferredSocketAdapter create an
 * adapter lazily, once it sees a matching socket.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override fun isSupported(): Boolean {
        return BouncyCastlePlatform.isSupported
    }

    /**
     * Casts without checking, so callers must pass a socket that matchesSocket accepted; any other
     * SSLSocket throws ClassCastException.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val socket = sslSocket as BCSSLSocket
        val applicationProtocol = socket.applicationProtocol
        // An empty protocol string is reported as null, the same as no negotiated protocol, so
        // callers see a single "nothing selected" value.
        return if (applicationProtocol == null || applicationProtocol == "") {
            null
        } else applicationProtocol
    }

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // Sockets from other providers are left untouched rather than cast.
        if (matchesSocket(sslSocket)) {
            val socket = sslSocket as BCSSLSocket
            val sslParameters = socket.parameters
            // For example, protocols [HTTP_2, HTTP_1_1] become the names "h2" and "http/1.1".
            val names = Platform.alpnProtocolNames(protocols)
            sslParameters.applicationProtocols = names.toTypedArray()
            // Setting the edited parameters back on the socket is what applies the new ALPN list.
            socket.parameters = sslParameters
        }
    }

    companion object {
        /**
         * A single stateless factory instance is shared by every caller of getFactory.
         */
        private val factory: DeferredSocketAdapter.Factory = object : DeferredSocketAdapter.Factory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                // Matches only when BouncyCastlePlatform.isSupported holds and the socket is a BCSSLSocket. Each match
                // creates a new BouncyCastleSocketAdapter.
                return BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return BouncyCastleSocketAdapter()
            }
        }

        fun getFactory(): DeferredSocketAdapter.Factory {
            return factory
        }
    }
}
