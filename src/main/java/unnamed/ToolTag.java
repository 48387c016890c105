/*
 * Describes one menu button and is stored as that view's tag; the click listener reads its ratio,
 * lock flag and event name. The shorter constructor leaves the item unlocked.
 */
package unnamed;

import com.zenravio.spring.activity.StretchActivity;

public class ToolTag {

	final StretchActivity activity;

	public int id, textRes, iconRes;
	public boolean locked;
	public float ratio;
	public String eventName;

	public ToolTag(StretchActivity activity, int id, int textRes, int iconRes, float ratio, String eventName) {
		this(activity, id, textRes, iconRes, ratio, false, eventName);
	}

	public ToolTag(StretchActivity activity, int id, int textRes, int iconRes, float ratio, boolean locked, String eventName) {
		this.activity = activity;
		this.id = id;
		this.textRes = textRes;
		this.iconRes = iconRes;
		this.ratio = ratio;
		this.locked = locked;
		this.eventName = eventName;
	}
}
