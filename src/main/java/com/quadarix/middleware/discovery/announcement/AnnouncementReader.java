package com.quadarix.middleware.discovery.announcement;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Reads and sends announcements on the discovery multicast group.
 */
public class AnnouncementReader {
    public static final String GROUP = "239.255.12.58";
    public static final int PORT = 12590;

    private final MulticastSocket socket;
    private final InetAddress group;

    public AnnouncementReader() throws IOException {
        group = InetAddress.getByName(GROUP);
        socket = new MulticastSocket(PORT);
        try {
            socket.joinGroup(group);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    public void close() {
        socket.close();
    }

    public String read() throws IOException {
        byte[] buffer = new byte[2048];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        socket.receive(packet);
        return new String(packet.getData(), 0, packet.getLength(), "UTF-8");
    }

    public void send(String data) throws IOException {
        byte[] bytes = data.getBytes("UTF-8");
        socket.send(new DatagramPacket(bytes, bytes.length, group, PORT));
    }
}
