package unnamed;

import android.net.Uri;

public class UrlBuilder {
    /** the device registration URL on the server setting */
    public static String buildDeviceInfoUrl(String ipMd5, String model, String deviceId) {
        return PrefsStore.getServerUrl(AppConfig.appContext) + "device?ip=" + ipMd5 + "&model=" + Uri.encode(model)
                + "&did=" + Uri.encode(deviceId);
    }
}
