/*
 * Orders drag lines by their Integer tags, ascending, so a sort puts the line with the smallest
 * tag first.
 */
package unnamed;

import com.zenravio.spring.activity.StretchActivity;
import com.zenravio.spring.widget.DragLine;

import java.util.Comparator;

public class DragLineComparator implements Comparator<DragLine> {

	final StretchActivity activity;

	public DragLineComparator(StretchActivity activity) {
		this.activity = activity;
	}

	/**
	 * A line with no tag counts as equal to any other line. For example, tags 100 and 160 give
	 * -60, which places the first line earlier.
	 */
	public int compareLines(DragLine dl1, DragLine dl2) {
		if (dl1.getTag() == null || dl2.getTag() == null)
			return 0;
		return ((Integer) dl1.getTag() - (Integer) dl2.getTag());
	}

	@Override
	public int compare(DragLine dl1, DragLine dl2) {
		return compareLines(dl1, dl2);
	}

}
