package unnamed;

/**
 * Only a size constant lives here; the class holds no state.
 */
public class ImageSize {
    /** no particular size: decoded within the screen size */
    public static final int DEFAULT = 0;
}
