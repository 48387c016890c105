/*
 * Stores byte arrays as files named by key in one directory. open creates that directory and an
 * empty index file, and put writes each entry through a temporary file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class DiskCache implements DiskStore<String, byte[]> {

    private String cacheDir;
    private int maxSize;

    public DiskCache(String cacheDir, int maxSize) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
    }

    private File getFile(String key) {
        return new File(cacheDir + File.separator + key);
    }

    private File getIndexFile() {
        return new File(cacheDir + File.separator + ".index");
    }

    @Override
    public synchronized void open() {
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = getIndexFile();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void put(String key, CacheEntry<byte[]> cache) {
        File file = getFile(key);
        // The bytes go to a sibling file ending in a tilde, which is renamed onto the key's file
        // only if it exists after the write.
        File newFile = new File(file.getAbsolutePath() + "~");
        IoUtils.writeBytes(newFile, cache.data);
        if (newFile.exists()) {
            newFile.renameTo(file);
        }
    }

    @Override
    public String getDirectory() {
        return cacheDir;
    }
}
