package design.layout;

import android.app.Activity;

import com.melvitix.theholybible.ViewIds;

/**
 * Facts about the layout an activity shows.
 */
public class LayoutInfo {

	/** @return whether the activity's layout holds the toolbarFrame around its toolbar */
	public static boolean hasToolbarFrame(Activity activity) {
		// findViewById returns null when the id is absent, so call this only after setContentView.
		return activity.findViewById(ViewIds.toolbarFrame) != null;
	}
}
