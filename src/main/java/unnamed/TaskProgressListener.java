/*
 * Receives the values passed to notifyProgressUpdate when progress notification is enabled.
 */
package unnamed;

interface TaskProgressListener {
    void onProgress(Object... values);
}
