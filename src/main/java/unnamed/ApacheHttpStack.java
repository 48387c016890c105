/*
 * Runs one HTTP request through the Apache HttpClient and stores the outcome in the inherited
 * response object. execute validates the URL, then loops: each pass builds a fresh client and
 * request (method, multipart body, headers, timeouts), executes it, rejects non-2xx statuses, and
 * streams the body through a pooled buffer while reporting progress and feeding the optional
 * writer. Socket and connect timeouts go to the request's retry policy, which either lets the loop
 * try again or throws; any other I/O error ends the call. The cancelled flag, buffer pool and
 * client are instance fields that each call to execute reuses and resets.
 */
package unnamed;

import android.net.http.AndroidHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * An HTTP stack that leverages the Apache HTTP library
 */
public class ApacheHttpStack extends AbstractDownloader {
	
	private static final String TAG = ApacheHttpStack.class.getSimpleName();
	private static final String tagHash = NameUtils.buildName(TAG);
	
	/**
	 * Checked before and during body reading; execute resets it to false at the start of each
	 * call.
	 */
	private boolean cancelled = false;
	
	/**
	 * Recreated on every attempt with the request's buffer size; it supplies the 1024-byte read
	 * chunk and backs the output stream.
	 */
	private BytePool bufferPool;
	/**
	 * Replaced by buildRequest on each attempt and released in execute's finally block.
	 */
	private HttpClient httpClient;
	
	/**
	 * Passes the failure to the request's retry policy, which throws
	 * when the request must not be retried.
	 * 
	 * @param failType call initiation point (socket, connection)
	 * @param request initial request
	 * @param originalError call failure for reference
	 * @throws RequestException error thrown by the retry policy
	 */
	private static void handleFailure(String failType, HttpRequest request,
			RequestException originalError) throws RequestException {
		// A normal return from retry means another attempt is allowed, so the caller continues its
		// loop; a throw is logged and propagated, ending execute.
		RetryPolicy retryPolicy = request.getRetryPolicy();
		try {
			retryPolicy.retry(originalError);
		} catch (RequestException e) {
			Logger.logError(TAG, e);
			throw e;
		}
	}
	
	/**
     * Apply body from {@link HttpRequest#getParts()} to the given request.
     * Method targeted to create multipart request.
     * 
     * @param httpRequest
     *            base request
     * @param request
     *            custom request
     */
	private static void applyBody(HttpEntityEnclosingRequestBase httpRequest,
			HttpRequest request) {
		List<RequestPart> parts = request.getParts();
		// Only a non-empty part list produces an entity; otherwise POST and PUT go out with no
		// body.
		if (!parts.isEmpty()) {
			// The charset name comes from the request's encoding; an unknown name makes
			// Charset.forName throw.
			Charset encoding = Charset.forName(request.getEncoding().toString());
			String boundary = NameUtils.randomId();
			MultipartEntity multipart = new MultipartEntity(HttpMultipartMode.STRICT, boundary, encoding);
			for (RequestPart requestPart : parts) {
				String name = requestPart.getName();
				Object value = requestPart.getValue();
				// Each part is handled by its value's runtime type; values of any other type are
				// skipped without notice.
				if (value instanceof String) {
					String string = (String) value;
					StringBody stringBody = null;
					// If StringBody rejects the encoding, the exception is swallowed and a null
					// body is added under that name.
					try {
						stringBody = new StringBody(string, encoding);
					} catch (UnsupportedEncodingException e1) {
					}
					multipart.addPart(name, stringBody);
				} else if (value instanceof byte[]) {
					// Byte arrays and streams are sent with a null file name; the String cast
					// below picks the InputStreamBody constructor that takes a file name.
					multipart.addPart(name, new ByteArrayBody((byte[]) value, null));
				} else if (value instanceof InputStream) {
					multipart.addPart(name, new InputStreamBody((InputStream) value, (String) null));
				} else if (value instanceof File) {
					multipart.addPart(name, new FileBody((File) value));
				}
			}
			httpRequest.setEntity(multipart);
		}
	}
	
	private void applyRequestOptions(HttpUriRequest httpRequest,
			HttpRequest request) {
		// setHeader replaces any earlier value for the same name; the timeouts go into per-request
		// params, overriding the client's 20-second connect default.
		applyHeaders(httpRequest, request.getHeaders());
		
		HttpParams params = httpRequest.getParams();
		HttpConnectionParams.setConnectionTimeout(params,
				request.getConnectTimeout());
		HttpConnectionParams.setSoTimeout(params, request.getReadTimeout());
		
	}
	
	private void applyHeaders(HttpUriRequest httpRequest,
			Map<String, String> headers) {
		for (String name : headers.keySet()) {
			httpRequest.setHeader(name, headers.get(name));
		}
	}
	
	private byte[] readResponseBody(final HttpEntity entity, HttpRequest request)
			throws IOException, RequestException {
		// The length is -1 when the server declares none; it is recorded on the response and
		// passed to the writer and to progress as the total.
		long contentLength = entity.getContentLength();
		// set content length
		response.setContentLength(contentLength);
		if (entity.getContentType() != null) {
			response.setContentType(entity.getContentType().getValue());
		}
		if (entity.getContentEncoding() != null) {
			response.setContentEncoding(entity.getContentEncoding().getValue());
		}
		
		long currentSize = 0;
		if (null != this.writer) {
			this.writer.onStart(currentSize, contentLength);
		}
		
		byte[] responseContents = null;
		
		// If already cancelled, nothing is read, the writer gets onComplete(-1, 0), and the method
		// returns null.
		if (cancelled) {
			// task has been canceled
			if (null != this.writer) {
				this.writer.onComplete(-1, currentSize);
			}
		} else {
			PooledByteArrayOutputStream buffer = new PooledByteArrayOutputStream(
					this.bufferPool, (int) contentLength);
			byte[] chunk = null;
			// Stays -1 unless the loop finishes without throwing, so the finally block reports 0
			// for success and -1 for an I/O failure or missing content.
			int exception = -1;
			
			try {
				InputStream in = entity.getContent();
				if (in == null) {
					throw new NullContentException();
				}
				chunk = this.bufferPool.take(1024);
				long totalProgress = entity.getContentLength();
				
				int downloaded = -1;
				// The loop also stops when cancelled becomes true mid-stream; the bytes read so
				// far are then returned and reported to the writer as 0.
				while (!cancelled && (downloaded = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, downloaded);
					currentSize += downloaded;
					onProgress(TransferType.DOWNLOAD, currentSize,
							totalProgress);
					
					if (null != this.writer) {
						// A false return from the writer is only logged; reading continues.
						boolean wrote = this.writer.write(chunk, 0, downloaded);
						if (!wrote) {
							Logger.info(TAG,
									"Some exception occured when handle buffer(s)");
						}
					}
				}
				exception = 0;
				
				responseContents = buffer.toByteArray();
				return responseContents;
			} finally {
				if (null != this.writer) {
					this.writer.onComplete(exception, currentSize);
				}
				
				try {
					entity.consumeContent();
				} catch (IOException e) {
					Logger.verbose(TAG,
							"Error occured when calling consumingContent");
				}
				this.bufferPool.put(chunk);
				buffer.close();
			}
		}
		return responseContents;
	}
	
	private HttpClient createHttpClient() {
		
		// Defaults come from a throwaway DefaultHttpClient with a 20,000 ms connection timeout;
		// the thread-safe manager registers http on port 80 and https on 443.
		HttpParams defaultParams = new DefaultHttpClient().getParams();
		defaultParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				20 * 1000);
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ThreadSafeClientConnManager tcm = new ThreadSafeClientConnManager(
				defaultParams, schemeRegistry);
		
		return new DefaultHttpClient(tcm, defaultParams);
	}
	
	private void validateRequest(HttpRequest request)
			throws InvalidSchemaException, InvalidUrlException {
		String url = request.getUrl();
		
		// Only two checks are made; for example "host/path" passes isValid but fails the next
		// check with InvalidSchemaException.
		if (!StringUtils.isValid(url)) {
			throw new InvalidUrlException("Invalid request url: " + url);
		}
		
		// must have schema (separator :// must present)
		if (!url.contains("://")) {
			throw new InvalidSchemaException("Request url must have schema");
		}
		
	}
	
	private HttpResponse executeRequest(HttpRequest request) throws IOException {
		HttpUriRequest httpRequest = buildRequest(request);
		applyRequestOptions(httpRequest, request);
		return httpClient.execute(httpRequest);
	}
	
	private HttpUriRequest buildRequest(HttpRequest request) {
		HttpUriRequest httpRequest;
		
		// A new client is created for every built request, so each retry attempt gets its own
		// connection manager.
		httpClient = createHttpClient();
		
		// Only GET, DELETE, POST and PUT are supported, any other method throws
		// IllegalStateException; only POST and PUT receive the multipart body.
		switch (request.getMethod()) {
			case GET:
				httpRequest = new HttpGet(request.getUrl());
			break;
			case DELETE:
				httpRequest = new HttpDelete(request.getUrl());
			break;
			case POST: {
				httpRequest = new HttpPost(request.getUrl());
				applyBody((HttpEntityEnclosingRequestBase) httpRequest, request);
			}
			break;
			case PUT:
				httpRequest = new HttpPut(request.getUrl());
				applyBody((HttpEntityEnclosingRequestBase) httpRequest, request);
			break;
			default:
				throw new IllegalStateException("Unknown request method.");
		}
		return httpRequest;
	}
	
	@Override
	public void execute(HttpRequest request) throws RequestException {
		// Reset so an earlier cancellation on this instance does not stop this call.
		cancelled = false;
		
		validateRequest(request);
		
		// timeouts are retried until the retry policy gives up
		while (true) {
			configureMethod(request);
			
			bufferPool = new BytePool(request.getBufferSize());
			
			try {
				HttpResponse httpResponse = executeRequest(request);
				
				if (httpResponse == null) {
					throw new NoResponseException();
				}
				
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				
				// A fresh result is made per attempt and its status is set before the range check,
				// so a non-2xx reply still leaves its status on the response when RequestException
				// is thrown.
				response = new HttpResult();
				response.setStatusCode(HttpStatus.fromCode(statusCode));
				
				if (statusCode < 200 || statusCode >= 300) {
					throw new RequestException("Unexpected status code:"
							+ statusCode);
				}
				
				// Without an entity the body is an empty array; readResponseBody can still return
				// null if cancelled before reading.
				byte[] body = new byte[0];
				
				if (httpResponse.getEntity() != null) {
					body = readResponseBody(httpResponse.getEntity(), request);
				}
				
				response.setBody(body);
				
			} catch (SocketTimeoutException e) {
				handleFailure("socket", request,
						new NoResponseException());
				continue;
			} catch (ConnectTimeoutException e) {
				handleFailure("connection",
						request, new NoResponseException());
				continue;
			} catch (MalformedURLException e) {
				// Malformed URLs are not retried and surface as an unchecked exception; the
				// IOException subclasses must be caught before the general IOException clause that
				// follows.
				throw new RuntimeException("Bad URL " + request.getUrl(), e);
			} catch (IOException e) {
				throw new RequestException(e);
			} finally {
				// Runs after every attempt, including ones that continue, so each per-attempt
				// client is closed or its connection manager shut down.
				if (this.httpClient != null
						&& this.httpClient instanceof AndroidHttpClient) {
					((AndroidHttpClient) this.httpClient).close();
				} else if (this.httpClient != null) {
					this.httpClient.getConnectionManager().shutdown();
				}
			}
			// Reached only after an attempt succeeds.
			return;
		}
	}
	
}
