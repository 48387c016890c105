/*
 * Holds fragments, pages, a target, parameters and data in public fields, with no behaviour of its
 * own.
 */
package unnamed;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class FragmentState {
	public ArrayList<Fragment> fragments;
	public HashMap<String, PageEntry> pages;
	public Object target;
	public HashMap<String, Object> params;
	public Object data;
}
