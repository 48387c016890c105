/*
 * Downloads a URL through a nested DownloadTask on the current thread and decodes the bytes to a
 * string with BytesDecoder.
 */
package unnamed;

public class StringTask extends AbstractTask {

    private static final String TAG = StringTask.class.getSimpleName();
    
    private String url;
    
    public StringTask(String url) {
        super();
        this.url = url;
    }

    public String fetch() {      

        // 1. download
        DownloadTask download = new DownloadTask(url);
        // The nested task gets no listeners, so only its failure message is carried over.
        byte[] data = download.download();
        if (data == null) {
            postFail(download.getFailMsg());
        }

        // 2. decode
        return new BytesDecoder().decode(data);
    }

    @Override
    public Object execute() {
        return fetch();
    }
}
