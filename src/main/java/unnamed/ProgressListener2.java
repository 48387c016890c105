package unnamed;

interface ProgressListener2 {
    void onProgress(Object... values);
}
