/*
 * Signals no response: a null HttpResponse, or a socket or connect timeout passed to the retry
 * policy.
 */
package unnamed;

public class NoResponseException extends RequestException {
	public NoResponseException() {
	}
}
