/*
 * One shared instance whose getSaveDir returns the save folder under external storage, named by
 * StorageDir.ROOT_dir.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class PathProvider {
    private static final PathProvider instance = new PathProvider();

    public static PathProvider getInstance() {
        return instance;
    }

    /** the folder saved photos go to */
    public File getSaveDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), StorageDir.ROOT_dir.getDirName());
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the path is returned either way.
            dir.mkdirs();
        }
        return dir;
    }
}
