package unnamed;

import com.zenravio.spring.activity.StretchActivity;

public class ToolTag {

	final StretchActivity activity;

	public int id, order, type;
	public boolean locked;
	public float ratio;
	public String eventName;

	public ToolTag(StretchActivity activity, int id, int order, int type, float ratio, String eventName) {
		this(activity, id, order, type, ratio, false, eventName);
	}

	public ToolTag(StretchActivity activity, int id, int order, int type, float ratio, boolean locked, String eventName) {
		this.activity = activity;
		this.id = id;
		this.order = order;
		this.type = type;
		this.ratio = ratio;
		this.locked = locked;
		this.eventName = eventName;
	}
}
