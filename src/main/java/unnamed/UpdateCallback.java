/*
 * Receives the start of an update step, an error message, and its finish.
 */
package unnamed;

public interface UpdateCallback {
	void onStart();

	void onError(String msg);

	void onFinish();
}
