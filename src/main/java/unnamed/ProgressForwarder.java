/*
 * Passes download progress for a URL to each waiting container whose callback implements
 * ImageProgressCallback. It looks up the batched request at every event, so it always uses the
 * current container list; the transfer type is dropped.
 */
package unnamed;

class ProgressForwarder implements ProgressListener {
    private final String url;
    final LoadTask task;

    ProgressForwarder(LoadTask task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void onProgress(TransferType type, long now, long total) {
        BatchedRequest request = task.engine.requests.get(url);
        if (request != null && request.containers != null && !request.containers.isEmpty()) {
            for (ImageContainer container : request.containers) {
                if (container.callback != null && container.callback instanceof ImageProgressCallback) {
                    ((ImageProgressCallback) container.callback).onProgress(now, total);
                }
            }
        }
    }
}
