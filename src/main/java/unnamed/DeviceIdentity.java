package unnamed;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceIdentity {
    /** the device's IP address as text: the first IPv4 address that is not the loopback one, else the loopback one */
    public static String read(Context context) throws SocketException {
        String found = null;
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                if (address instanceof Inet4Address && (found == null || !address.isLoopbackAddress())) {
                    found = address.getHostAddress();
                    if (!address.isLoopbackAddress()) {
                        return found;
                    }
                }
            }
        }
        return found;
    }
}
