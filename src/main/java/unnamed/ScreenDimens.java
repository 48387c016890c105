/*
 * Holds a mutable, statically shared default width, initially 1920.
 */
package unnamed;

public class ScreenDimens {
	public static int defaultWidth = 1920;
}
