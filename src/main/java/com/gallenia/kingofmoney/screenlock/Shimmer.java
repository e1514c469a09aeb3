/*
 * Animates a ShimmerTextView's gradientX from 0 to 1 over 1.5 seconds, repeating until cancel.
 * ObjectAnimator finds setGradientX by the property name, so that setter must keep its name. start
 * does nothing while an animation runs, and cancel also turns shimmering off.
 */
package com.gallenia.kingofmoney.screenlock;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Sweeps the light band of a ShimmerTextView across its text, over and over, until cancelled.
 */
public class Shimmer {

	private ObjectAnimator mAnimator;
	private ShimmerTextView mView;

	public void start(ShimmerTextView view) {
		if (isAnimating()) {
			return;
		}
		mView = view;
		mView.setShimmering(true);
		mAnimator = ObjectAnimator.ofFloat(view, "gradientX", 0f, 1f);
		mAnimator.setDuration(1500);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.start();
	}

	public void cancel() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mView.setShimmering(false);
		}
	}

	public boolean isAnimating() {
		return mAnimator != null && mAnimator.isRunning();
	}
}
