/*
 * Builds an endlessly repeating spin at constant speed about a view's own center, for use as a
 * loading indicator.
 */
package com.baidu.nuomi.sale.common.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationUtil {

	public static RotateAnimation createLoadingAnimation() {
		// Ten full turns over 10000 ms gives one turn per second, and linear interpolation keeps
		// that speed even across repeats.
		RotateAnimation retAnim = new RotateAnimation(0, 360 * 10,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		retAnim.setRepeatCount(Animation.INFINITE);
		retAnim.setDuration(10000);

		retAnim.setInterpolator(new LinearInterpolator());
		return retAnim;
	}
}
