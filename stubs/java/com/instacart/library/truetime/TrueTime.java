// Stands in for TrueTime (com.instacart.library.truetime), which no registry serves: network time,
// kept as an offset to the device clock. It never reaches outside the machine unless the system
// property "truetime.host" (host or host:port) names an NTP server: then initialize() asks that
// server instead of the caller's host. Until an answer arrives now() gives the device clock.
package com.instacart.library.truetime;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

public class TrueTime {
    private static final TrueTime INSTANCE = new TrueTime();
    private static volatile Long offset;

    private String ntpHost;
    private boolean logging;
    private int timeoutMs = 30000;
    private SharedPreferences cache;

    public static TrueTime build() {
        return INSTANCE;
    }

    public TrueTime withNtpHost(String host) {
        ntpHost = host;
        return this;
    }

    public TrueTime withLoggingEnabled(boolean enabled) {
        logging = enabled;
        return this;
    }

    /** Keeps the offset across restarts; a cached one is used until the next answer. */
    public TrueTime withSharedPreferencesCache(Context context) {
        cache = context.getSharedPreferences("truetime", Context.MODE_PRIVATE);
        if (offset == null && cache.contains("offset")) offset = cache.getLong("offset", 0);
        return this;
    }

    public TrueTime withConnectionTimeout(int millis) {
        timeoutMs = millis;
        return this;
    }

    public void initialize() throws IOException {
        String host = System.getProperty("truetime.host");
        if (logging) Log.d("TrueTime", "ntp host " + ntpHost + ", asking " + host);
        if (host == null) return;
        int colon = host.lastIndexOf(':');
        int port = colon < 0 ? 123 : Integer.parseInt(host.substring(colon + 1));
        byte[] buffer = new byte[48];
        buffer[0] = 0x1B; // version 3, client mode
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            InetAddress address = InetAddress.getByName(colon < 0 ? host : host.substring(0, colon));
            long sent = System.currentTimeMillis();
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));
            socket.receive(new DatagramPacket(buffer, buffer.length));
            long received = System.currentTimeMillis();
            // server receive and transmit times against the local send and receive times
            offset = ((ntpMillis(buffer, 32) - sent) + (ntpMillis(buffer, 40) - received)) / 2;
        }
        if (cache != null) cache.edit().putLong("offset", offset).apply();
    }

    private static long ntpMillis(byte[] b, int at) {
        long seconds = 0, fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (b[at + i] & 0xff);
            fraction = (fraction << 8) | (b[at + 4 + i] & 0xff);
        }
        return (seconds - 2208988800L) * 1000 + fraction * 1000 / 0x100000000L;
    }

    public static Date now() {
        Long o = offset;
        return new Date(System.currentTimeMillis() + (o == null ? 0 : o));
    }
}
