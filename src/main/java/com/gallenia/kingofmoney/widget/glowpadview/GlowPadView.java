/*
 * Draws a drag-to-select control. The constructor loads the target drawables and their resource
 * ids from the view's attributes. onTouchEvent grabs the handle only when a touch starts on it;
 * moveHandle clamps the handle to the ring and finds the target under it; release resets it and
 * tells the listener. onDraw reads the same handle position, grabbed flag and active index on
 * every frame. ringRadius is computed from the current size on each use.
 */
package com.gallenia.kingofmoney.widget.glowpadview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlerio.KingOfMoney.R;

/**
 * A handle in the middle and, on a ring around it, the targets of the targetDrawables array
 * (target 0 to the right, the others counter-clockwise at equal angles). The handle follows the
 * finger but stays inside the ring; letting go while it sits on a target calls onTrigger with that
 * target's index, letting go anywhere else calls onReleased.
 */
public class GlowPadView extends View {

	/**
	 * onGrabbed, onReleased and onGrabbedStateChange receive these handle values; onTrigger
	 * receives a target index instead.
	 */
	public interface OnTriggerListener {
		int NO_HANDLE = 0;
		int CENTER_HANDLE = 1;

		void onGrabbed(View v, int handle);

		void onReleased(View v, int handle);

		void onTrigger(View v, int target);

		void onGrabbedStateChange(View v, int handle);

		void onFinishFinalAnimation();
	}

	private final int[] mTargetIds;
	private final Drawable[] mTargets;
	private final int mVibrationDuration;
	private final float mHandleRadius;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTriggerListener mOnTriggerListener;
	private boolean mVibrate;
	private boolean mShowTargetsOnIdle;
	private boolean mGrabbed;
	private float mHandleX, mHandleY;
	/**
	 * Multiplier on the drawn handle size, changed only by ping's animation.
	 */
	private float mHandleScale = 1f;
	/**
	 * Index of the target the handle sits on during a drag, or -1 for none; release uses it as the
	 * triggered target.
	 */
	private int mActiveTarget = -1;

	public GlowPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GlowPadView);
		// targetDrawables names an array resource whose items are both drawn and reported back
		// through getResourceIdForTarget.
		TypedArray targets = getResources().obtainTypedArray(
				a.getResourceId(R.styleable.GlowPadView_targetDrawables, 0));
		mVibrationDuration = a.getInt(R.styleable.GlowPadView_vibrationDuration, 0);
		a.recycle();
		mTargetIds = new int[targets.length()];
		mTargets = new Drawable[targets.length()];
		for (int i = 0; i < mTargets.length; i++) {
			mTargetIds[i] = targets.getResourceId(i, 0);
			mTargets[i] = targets.getDrawable(i);
		}
		targets.recycle();
		// 32 dp in pixels: at density 2 the handle has a radius of 64 px, which is also the area a
		// touch must start in.
		mHandleRadius = 32 * getResources().getDisplayMetrics().density;
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		mOnTriggerListener = listener;
	}

	public void setVibrateEnabled(boolean enabled) {
		mVibrate = enabled;
	}

	public void setShowTargetsOnIdle(boolean show) {
		mShowTargetsOnIdle = show;
		invalidate();
	}

	/** The drawable resource id of the target at index, as listed in targetDrawables. */
	public int getResourceIdForTarget(int index) {
		return mTargetIds[index];
	}

	/** Pulses the handle once, to show where a drag starts. */
	public void ping() {
		ValueAnimator pulse = ValueAnimator.ofFloat(1f, 1.3f, 1f);
		pulse.setDuration(400);
		pulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mHandleScale = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		pulse.start();
	}

	private float targetRadius(int i) {
		return Math.max(mTargets[i].getIntrinsicWidth(), mTargets[i].getIntrinsicHeight()) / 2f;
	}

	private float ringRadius() {
		float largest = 0;
		for (int i = 0; i < mTargets.length; i++) {
			largest = Math.max(largest, targetRadius(i));
		}
		// Half the shorter side minus the largest target half-size keeps every target inside the
		// view. A 400 by 300 view with 48 px targets gives 150 - 24 = 126.
		return Math.min(getWidth(), getHeight()) / 2f - largest;
	}

	private float targetX(int i, float ring) {
		return (float) (ring * Math.cos(2 * Math.PI * i / mTargets.length));
	}

	private float targetY(int i, float ring) {
		// Negated because screen y grows downward, which makes the order counter-clockwise. With
		// four targets, target 1 at 90 degrees lands at (0, -ring), straight above the centre.
		return (float) (-ring * Math.sin(2 * Math.PI * i / mTargets.length));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// A down outside the handle returns false, so this view is not sent the rest of that
			// gesture.
			if (Math.hypot(dx, dy) > mHandleRadius) {
				return false;
			}
			mGrabbed = true;
			if (mVibrate && mVibrationDuration > 0) {
				((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(mVibrationDuration);
			}
			if (mOnTriggerListener != null) {
				mOnTriggerListener.onGrabbed(this, OnTriggerListener.CENTER_HANDLE);
				mOnTriggerListener.onGrabbedStateChange(this, OnTriggerListener.CENTER_HANDLE);
			}
		} else if (!mGrabbed) {
			// Events from a gesture that did not start on the handle are ignored.
			return false;
		} else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			// The move is applied before the release, so an up that lands on a target still
			// triggers it.
			moveHandle(dx, dy);
			if (action == MotionEvent.ACTION_UP) {
				release(mActiveTarget);
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture always ends as a plain release, never a trigger.
			release(-1);
		}
		invalidate();
		return true;
	}

	private void moveHandle(float dx, float dy) {
		float ring = ringRadius();
		float dist = (float) Math.hypot(dx, dy);
		// A finger 252 px from the centre with a ring of 126 gives a scale of 0.5, pinning the
		// handle on the ring in the finger's direction.
		float scale = dist > ring ? ring / dist : 1f;
		mHandleX = dx * scale;
		mHandleY = dy * scale;
		mActiveTarget = -1;
		for (int i = 0; i < mTargets.length; i++) {
			// If targets overlap, the highest matching index wins, since the loop does not stop
			// early.
			if (Math.hypot(mHandleX - targetX(i, ring), mHandleY - targetY(i, ring)) <= targetRadius(i)) {
				mActiveTarget = i;
			}
		}
	}

	private void release(int target) {
		// State is cleared before the listener calls, so a listener that reads or redraws the view
		// sees it idle.
		mGrabbed = false;
		mHandleX = 0;
		mHandleY = 0;
		mActiveTarget = -1;
		if (mOnTriggerListener != null) {
			if (target >= 0) {
				mOnTriggerListener.onTrigger(this, target);
			} else {
				mOnTriggerListener.onReleased(this, OnTriggerListener.CENTER_HANDLE);
			}
			// These two calls always follow the trigger or release, in this order.
			mOnTriggerListener.onGrabbedStateChange(this, OnTriggerListener.NO_HANDLE);
			mOnTriggerListener.onFinishFinalAnimation();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float ring = ringRadius();
		// When idle with show-on-idle off, only the handle is drawn.
		if (mGrabbed || mShowTargetsOnIdle) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(0x80FFFFFF);
			canvas.drawCircle(cx, cy, ring, mPaint);
			for (int i = 0; i < mTargets.length; i++) {
				float tx = cx + targetX(i, ring);
				float ty = cy + targetY(i, ring);
				if (i == mActiveTarget) {
					mPaint.setStyle(Paint.Style.FILL);
					// The halo uses the half-transparent white set for the ring. It is drawn
					// before the drawable, so it lies beneath it.
					canvas.drawCircle(tx, ty, targetRadius(i) * 1.3f, mPaint);
				}
				int w = mTargets[i].getIntrinsicWidth() / 2;
				int h = mTargets[i].getIntrinsicHeight() / 2;
				// Centres each drawable on its target point at its intrinsic size.
				mTargets[i].setBounds((int) tx - w, (int) ty - h, (int) tx + w, (int) ty + h);
				mTargets[i].draw(canvas);
			}
		}
		mPaint.setStyle(Paint.Style.FILL);
		// The handle is fully opaque while grabbed and about three-quarters opaque otherwise.
		mPaint.setColor(mGrabbed ? 0xFFFFFFFF : 0xC0FFFFFF);
		canvas.drawCircle(cx + mHandleX, cy + mHandleY, mHandleRadius * mHandleScale, mPaint);
	}
}
