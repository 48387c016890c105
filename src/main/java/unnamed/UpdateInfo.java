/*
 * Plain holder of an update's version code, title, message and url.
 */
package unnamed;

public class UpdateInfo {
	public int versionCode;
	public String title;
	public String message;
	public String url;
}
