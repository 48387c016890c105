/*
 * Base for downloaders: it keeps the last result, passes progress to an optional listener, and
 * records whether the request method carries a body.
 */
package unnamed;

public abstract class AbstractDownloader implements Downloader {
    protected HttpResult response;
    protected ProgressWriter writer;
    private ProgressListener progressListener;
    protected boolean usesBody = false;

    @Override
    public HttpResult getResult() {
        return response;
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void onProgress(TransferType type, long now, long total) {
        if (progressListener != null) {
            progressListener.onProgress(type, now, total);
        }
    }

    protected void configureMethod(HttpRequest request) {
        // Only POST and PUT set usesBody, so GET and DELETE leave it false.
        usesBody = request.getMethod() == HttpMethod.POST || request.getMethod() == HttpMethod.PUT;
    }


}
