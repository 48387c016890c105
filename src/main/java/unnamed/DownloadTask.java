/*
 * Fetches a URL's body as bytes, building the request once in the constructor and running it on
 * each download call. Transfer progress is forwarded as percentages through the task's progress
 * notifications, and a RequestException marks the task failed with its message and yields null.
 */
package unnamed;

public class DownloadTask extends AbstractTask {
    private static final String TAG = DownloadTask.class.getSimpleName();

    private HttpRequest request;
    
    public DownloadTask(String url) {
        super();
        
        HttpRequestBuilder builder = new HttpRequestBuilder(url);
        request = builder.build();
    }
    
    public byte[] download() {
        
        long start = System.currentTimeMillis();
        
        Downloader downloader = new ApacheHttpStack();
        downloader.setProgressListener(new DownloadProgressForwarder(this));

        try {
            downloader.execute(request);

            HttpResult response = downloader.getResult();

            long end = System.currentTimeMillis();

            Logger.debug(TAG, "execute elapsed:"
                    + (end - start) + ", url:" + request.getUrl());

            return response.getBody();
        } catch (RequestException e) {            
            e.printStackTrace();
            // When run through call(), the FAIL state set here keeps it from being replaced by
            // SUCCESS.
            postFail(e.getMessage());            
            return null;
        }
    }

    @Override
    public Object execute() {
        return download();
    }

    @Override
    protected void setData(Object data) {
    }
}
