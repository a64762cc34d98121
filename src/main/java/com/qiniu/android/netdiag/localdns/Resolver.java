/*
 * Resolves a host name by sending one DNS query over UDP to a single fixed server and parsing its
 * answer. resolve picks a random 16-bit query id, has DnsMessage build the query bytes, and sends
 * them through sendQuery on a fresh socket. It then passes the reply with that same id to
 * DnsMessage.parseResponse so the answer is matched to its query. The SecureRandom is static and
 * shared by every Resolver, so access to it is synchronized.
 */
package com.qiniu.android.netdiag.localdns;

import com.qiniu.android.dns.DnsException;
import com.qiniu.android.dns.Record;
import com.qiniu.android.dns.local.DnsMessage;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Random;

public final class Resolver {

    final InetAddress serverAddress;
    private static final Random random = new SecureRandom();

    public Resolver(InetAddress serverAddress) {
        this.serverAddress = serverAddress;
    }

    private byte[] sendQuery(byte[] query) throws IOException {
        DatagramSocket socket = null;
        byte[] resp;

        try {
            socket = new DatagramSocket();

            // Port 53 is the standard DNS port, and the whole query goes out as one datagram.
            DatagramPacket packet = new DatagramPacket(query, query.length,
                    this.serverAddress, 53);

            // The timeout is 10000 ms: if no reply comes within ten seconds, receive throws
            // SocketTimeoutException, an IOException that propagates out of resolve.
            socket.setSoTimeout(10000);

            socket.send(packet); //该函数向指定的IP地址发送数据文报。

            packet = new DatagramPacket(new byte[1500], 1500);
            socket.receive(packet);
            resp = packet.getData();
        } finally {
            // Runs in finally so the socket is released even when send, receive or the timeout
            // throws.
            if (socket != null) socket.close();
        }
        return resp;
    }

    public Record[] resolve(String host) throws IOException {
        int queryId;
        synchronized (random) {
            // Masking keeps the low 16 bits, the width of a DNS id; for example, nextInt returning
            // -1 gives 0xffff, which is 65535.
            queryId = random.nextInt() & 0xffff;	// query id
        }
        byte[] query = DnsMessage.buildQuery(host, queryId);
        byte[] reply = sendQuery(query);
        if (reply == null) {
            throw new DnsException(host, "cant get answer");
        } else {
            return DnsMessage.parseResponse(reply, queryId, host);
        }
    }
}
