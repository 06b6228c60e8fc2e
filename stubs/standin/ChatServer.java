/*
 * Stand-in for the app's chat server, which can't be had here: a small working replacement on netty-socketio,
 * speaking the events of ChatConstants. A client connects with ?account=<phone>&id=<userId>; "0" (heartbeat)
 * is acked with "0"; "1" (a message) is acked with {"code":1} and relayed to its msgTo as "-2", or kept for an
 * absent user and sent as a "-3" batch when that user connects; a second login of one user tells the first
 * "-1" {"code":-2}.
 */
package standin;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatServer {
    private SocketIOServer server;
    private final Map<String, SocketIOClient> online = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> unread = new HashMap<>();
    /** Every message relayed or kept, in order. */
    public final List<Map<String, Object>> messages = new ArrayList<>();

    /** Starts on a free loopback port and returns the URL the app's SOCKET_SERVER setting takes. */
    public String start() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addConnectListener(this::connected);
        server.addDisconnectListener(client -> {
            synchronized (this) {
                online.values().remove(client);
            }
        });
        server.addEventListener("0", Object.class, (client, data, ack) -> ack.sendAckData("0"));
        server.addEventListener("1", Map.class, this::message);
        server.addEventListener("4", Object.class, (client, data, ack) -> { });
        server.start();
        return "http://127.0.0.1:" + port + "/";
    }

    public void stop() {
        server.stop();
    }

    private void connected(SocketIOClient client) {
        String id = client.getHandshakeData().getSingleUrlParam("id");
        List<Map<String, Object>> waiting;
        synchronized (this) {
            SocketIOClient before = online.put(id, client);
            if (before != null && before != client) {
                Map<String, Object> error = new HashMap<>();
                error.put("code", -2);
                before.sendEvent("-1", error);
            }
            waiting = unread.remove(id);
        }
        if (waiting != null) {
            client.sendEvent("-3", new AckRequestIgnored(), waiting);
        }
    }

    @SuppressWarnings("unchecked")
    private void message(SocketIOClient client, Map data, AckRequest ack) {
        Map<String, Object> msg = new HashMap<>(data);
        String to = String.valueOf(msg.get("msgTo"));
        SocketIOClient target;
        synchronized (this) {
            messages.add(msg);
            target = online.get(to);
            if (target == null) {
                // a kept message carries its send time as "sendTime", as the app reads in a "-3" batch
                Map<String, Object> kept = new HashMap<>(msg);
                kept.put("sendTime", msg.get("msgStamp"));
                unread.computeIfAbsent(to, k -> new ArrayList<>()).add(kept);
            }
        }
        if (target != null) {
            target.sendEvent("-2", new AckRequestIgnored(), msg);
        }
        if (ack.isAckRequested()) {
            Map<String, Object> result = new HashMap<>();
            result.put("code", 1);
            ack.sendAckData(result);
        }
    }

    /** The app acks "-2" and "-3" with "0"; the answer needs no handling here. */
    private static class AckRequestIgnored extends com.corundumstudio.socketio.AckCallback<Object> {
        AckRequestIgnored() {
            super(Object.class);
        }

        @Override
        public void onSuccess(Object result) {
        }
    }
}
