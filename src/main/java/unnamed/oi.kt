package unnamed

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket

class oi : hq1 {
    override fun a(sslSocket: SSLSocket): Boolean {
        // Only BouncyCastle sockets are handled by this class.
        return sslSocket is BCSSLSocket
    }

    override fun b(): Boolean {
        return ni.f.b()
    }

    override fun c(sslSocket: SSLSocket): String? {
        val socket = sslSocket as BCSSLSocket
        val applicationProtocol = socket.applicationProtocol
        // Both null and an empty name are reported as null, meaning no protocol.
        return if (applicationProtocol == null || applicationProtocol == "") {
            null
        } else applicationProtocol
    }

    override fun d(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<wc1>
    ) {
        // Sockets of other types are left unchanged.
        if (a(sslSocket)) {
            val socket = sslSocket as BCSSLSocket
            val sslParameters = socket.parameters
            val names = x61.c.b(protocols)
            sslParameters.applicationProtocols = names.toTypedArray()
            // The updated parameters are written back to the socket so the new protocol list takes
            // effect.
            socket.parameters = sslParameters
        }
    }

    companion object b {
        private val a: yv.a = object : yv.a {
            override fun a(sslSocket: SSLSocket): Boolean {
                // Matches only when ni.f.b() holds and the socket is a BCSSLSocket. Each match
                // creates a new oi.
                return ni.f.b() && sslSocket is BCSSLSocket
            }

            override fun b(sslSocket: SSLSocket): hq1 {
                return oi()
            }
        }

        fun a(): yv.a {
            return a
        }
    }
}
