package unnamed;

/**
 * Provide method to handle network connection state.
 */
public interface NetworkChecker {
	/**
	 * If there is any network connection present.
	 * 
	 * @return network state
	 */
	public boolean isConnected();
	
	/**
	 * If current network is Wi-Fi.
	 * 
	 * @return boolean
	 */
	public boolean isWifi();
	
}
