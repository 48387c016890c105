/*
 * Turns transferred bytes into a whole percentage for the task's progress update, e.g. 512 of 2048
 * gives 25.
 */
package unnamed;

class DownloadProgressForwarder implements ProgressListener {
    
    final DownloadTask task;

    DownloadProgressForwarder(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(TransferType type, long transferedBytes, long totalSize) {
        task.notifyProgressUpdate((int) (100. * transferedBytes / totalSize));
    }
}
