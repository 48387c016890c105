/*
 * Thrown when a response entity provides no content stream to read.
 */
package unnamed;

public class NullContentException extends RequestException {
	
	public NullContentException() {
	}
	
}
