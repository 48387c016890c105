/*
 * Names storage subdirectories; IMAGE's name locates the image disk cache that AppConfig builds.
 */
package unnamed;

public enum StorageDir {
    ROOT_dir("youxing"), IMAGE("image"), DOWNLOAD("download");
    
    private String dirName;
    
    private StorageDir(String dirName) {
        this.dirName = dirName;
    }
    
    public String getDirName() {
        return dirName;
    }
    
}
