/*
 * Maps animation progress t to (t-1)^5 + 1, e.g. 0.5 gives 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolator implements Interpolator  {

	@Override
	public float getInterpolation(float input) {
		input -= 1.0f; 
        return input * (input * input * input * input) + 1.0f;
	}

}
