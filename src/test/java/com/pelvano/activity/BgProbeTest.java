package com.pelvano.activity;

import static org.robolectric.Shadows.shadowOf;
import android.app.NotificationManager;
import android.content.Intent;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import org.junit.Test;
import org.robolectric.Robolectric;
import com.pelvano.activity.service.UdpClientService;

public class BgProbeTest extends AppTest {
    @Test
    public void probe() throws Exception {
        for (int round = 0; round < 5; round++)
        try (DatagramSocket s = new DatagramSocket(2010, InetAddress.getLoopbackAddress())) {
            s.setSoTimeout(1500);
            Intent start = new Intent(context(), UdpClientService.class).setAction(UdpClientService.ACTION_START);
            org.robolectric.android.controller.ServiceController<UdpClientService> c = Robolectric.buildService(UdpClientService.class, start).create().startCommand(0, 1);
            DatagramPacket p = new DatagramPacket(new byte[999], 999); s.receive(p);
            c.destroy();
            for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("UdpClient")) System.out.println("PROBE alive " + t.getState());
            byte[] d = "{\"text\":\"late\",\"url\":\"http://x/\"}".getBytes();
            s.send(new DatagramPacket(d, d.length, p.getSocketAddress()));
            Thread.sleep(300);
            advance(10);
            NotificationManager nm = (NotificationManager) context().getSystemService("notification");
            System.out.println("PROBE round " + round + " notes " + shadowOf(nm).size());
            for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("UdpClient")) System.out.println("PROBE alive after " + t.getState());
            nm.cancelAll();
        }
    }
}
