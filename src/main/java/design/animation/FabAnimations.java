package design.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The floating button's animations: it grows from its centre when shown and shrinks when hidden.
 */
public class FabAnimations {

	private static Animation scale(Context context, float from, float to) {
		// Pivots 0.5 relative to self put the centre still, and both axes scale alike.
		Animation animation = new ScaleAnimation(from, to, from, to,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Uses the platform's short animation time.
		animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
		return animation;
	}

	public static Animation showAnimation(Context context) {
		return scale(context, 0, 1);
	}

	public static Animation hideAnimation(Context context) {
		return scale(context, 1, 0);
	}
}
