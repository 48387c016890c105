/*
 * Resolves the device authorization record in three steps: the in-memory copy, then the copy
 * stored in preferences, then a network request whose result is persisted when it carries a client
 * id. A record counts as invalid when the stored client status is "0", which is also the
 * RequestParams default. Every step reads AppConfig.appContext, so AppConfig.init must have run
 * first.
 */
package unnamed;

import android.content.Context;

class DeviceAuthLoader {
    private RequestParams authInfo;
    
    private RequestParams fetchAuthDeviceFromNetwork(String ipMd5,
            String deviceModel) {
        String url = UrlBuilder.buildDeviceInfoUrl(ipMd5, deviceModel,
                SystemUtil.getDeviceId(AppConfig.appContext));
        Logger.info(AppConfig.logTag, "getAuthDeviceFromNetwork, url:" + url);
        // No request is made when no URL could be built; null is returned.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        AuthDeviceRequest loader = new AuthDeviceRequest(url);
        RequestParams authInfo = loader.request();
        // Only the client id and key are saved here, not status or state.
        if (authInfo != null && StringUtils.isValid(authInfo.getClientId())) {
            saveAuthDevice(AppConfig.appContext, authInfo);
        }
        return authInfo;
    }
    
    private void saveAuthDevice(Context context, RequestParams authInfo) {
        PrefsStore.saveAuth(context, authInfo.getClientId(),
                authInfo.getAppKey());
    }
    
    private boolean isAuthInvalid(Context context) {
        String clientStatus = PrefsStore.getAuthClientStatus(context);
        return "0".equals(clientStatus);
    }
    
    private RequestParams readLocalAuthDevice(Context context) {
        RequestParams authInfo = new RequestParams();
        String did = PrefsStore.getAuthDeviceId(context);
        String key = PrefsStore.getAuthKey(context);
        String clientStatus = PrefsStore.getAuthClientStatus(context);
        String clientState = PrefsStore.getAuthClientState(context);
        
        authInfo.setClientId(did);
        authInfo.setAppKey(key);
        authInfo.setClientStatus(clientStatus);
        authInfo.setClientState(clientState);
        
        // A missing stored device id means nothing was saved, so null is returned even though the
        // other fields were read.
        return did == null ? null : authInfo;
    }
    
    public RequestParams getAuthDevice() {
        Logger.debug(AppConfig.logTag, "getAuthDevice");
        // The cached copy is reused only if its own status is non-null and not "0" and the stored
        // status is not "0" either.
        if (authInfo != null && authInfo.getClientStatus() != null
                && !authInfo.getClientStatus().equals("0")
                && !isAuthInvalid(AppConfig.appContext)) {
            return authInfo;
        }
        authInfo = readLocalAuthDevice(AppConfig.appContext);
        if (authInfo != null && !isAuthInvalid(AppConfig.appContext)) {
            return authInfo;
        }
        // Any failure in reading the identity, hashing or fetching is caught, leaving authInfo as
        // the local record from the step above, which may be null or invalid.
        try {
            String ipMd5 = Md5Util.md5(DeviceIdentity.read(AppConfig.appContext));
            authInfo = fetchAuthDeviceFromNetwork(ipMd5, AppConfig.deviceModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return authInfo;
    }
}
