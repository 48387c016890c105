package unnamed;

import java.nio.charset.Charset;

/**
 * Converts binary data into string.
 *
 */
public class BytesDecoder {
	
	private Charset charset;

	/**
	 * Converts given binary data into string.
	 * 
	 * @param data
	 * @return string
	 */
	public String decode(byte[] data) {
		// Null in, null out; with no charset the platform default is used.
		if (data == null) {
			return null;
		} else if (charset == null) {
			return new String(data);
		} else {
			return new String(data, charset);
		}
	}
	
}
