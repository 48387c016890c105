/*
 * A mutable holder that a downloader fills with the response: status, content length, type and
 * encoding, and the body bytes. toString prints these fields for logging.
 */
package unnamed;

import java.io.InputStream;

public class HttpResult {
	/**
	 * -1 means no length has been set.
	 */
	private long contentLength = -1;
	private String contentType = null;
	private String responseMessage = null;
	private String contentEncoding = null;
	private byte[] body = null;
	private Exception exception = null;
	private InputStream stream = null;
	/**
	 * Stays INVALID, code -1, until setStatusCode is called, so toString prints -1 for an unset
	 * status.
	 */
	private HttpStatus statusCode = HttpStatus.INVALID;

	public final void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}

	public final void setStatusCode(HttpStatus statusCode) {
		this.statusCode = statusCode;
	}

	public final void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public final void setBody(byte[] body) {
		this.body = body;
	}

	public final byte[] getBody() {
		return body;
	}

	public final void setContentEncoding(String contentEncoding) {
		this.contentEncoding = contentEncoding;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder(super.toString()).append("\n");
		builder.append("StatusCode: ").append(statusCode.getCode()).append("\n");
		builder.append("ContentLength: ").append(contentLength).append("\n");
		builder.append("ContentType: ").append(contentType).append("\n");
		builder.append("ContentEncoding: ").append(contentEncoding).append("\n");
		builder.append("ResponseMessage: ").append(responseMessage).append("\n");
		// Only the exception's message is printed; when no exception is set, the text null is
		// printed.
		builder.append("Exception: ").append(exception == null ? "null" : exception.getMessage());
		return builder.toString();
	}
}
