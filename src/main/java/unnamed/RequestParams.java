/*
 * Holds a device's authorization: client id and key, which JsonKey maps from the JSON names cid
 * and key, plus a client status and state with no such mapping. Status and state start at "0", the
 * value DeviceAuthLoader treats as invalid, so a new instance passes its cache check only after
 * its status is set.
 */
package unnamed;

public class RequestParams {
    @JsonKey(name = "cid")
    private String clientId;
    @JsonKey(name = "key")
    private String appKey;
    
    private String clientStatus = "0";
    private String clientState = "0";

    public String getClientId() {
        return clientId;
    }
    
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
    
    public String getAppKey() {
        return appKey;
    }
    
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    
    public String getClientStatus() {
        return clientStatus;
    }
    
    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }
    
    public String getClientState() {
        return clientState;
    }
    
    public void setClientState(String clientState) {
        this.clientState = clientState;
    }
    
}
