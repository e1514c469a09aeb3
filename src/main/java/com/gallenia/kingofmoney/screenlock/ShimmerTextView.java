/*
 * Draws its text through a gradient shader while shimmering and with no shader otherwise. The
 * gradient is rebuilt on every draw from the current width and text color, then shifted by
 * gradientX. Both setters invalidate, so each change shows on the next frame.
 */
package com.gallenia.kingofmoney.screenlock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renlerio.KingOfMoney.R;

/**
 * A TextView that, while shimmering, draws its text with a band of the reflectionColor attribute
 * lit across it. Shimmer moves the band by animating gradientX.
 */
public class ShimmerTextView extends TextView {

	private final int mReflectionColor;
	private final Matrix mMatrix = new Matrix();
	private float mGradientX;
	private boolean mShimmering;

	public ShimmerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShimmerView);
		// Without this attribute the band is white.
		mReflectionColor = a.getColor(R.styleable.ShimmerView_reflectionColor, Color.WHITE);
		a.recycle();
	}

	/** Where the band is: 0 just left of the text, 1 just right of it. */
	public void setGradientX(float gradientX) {
		mGradientX = gradientX;
		invalidate();
	}

	void setShimmering(boolean shimmering) {
		mShimmering = shimmering;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mShimmering && getWidth() > 0) {
			int textColor = getCurrentTextColor();
			float band = getWidth() / 3f;
			// The gradient spans a band one third of the view wide and ends at x 0. CLAMP extends
			// the text color past both ends, so only the band is lit.
			LinearGradient gradient = new LinearGradient(-band, 0, 0, 0,
					new int[] { textColor, mReflectionColor, textColor }, null, Shader.TileMode.CLAMP);
			// The shift runs from 0 to width plus band. With width 300 the band is 100, and
			// gradientX 0.5 moves the gradient by 200, which lights x 100 to 200.
			mMatrix.setTranslate(mGradientX * (getWidth() + band), 0);
			gradient.setLocalMatrix(mMatrix);
			getPaint().setShader(gradient);
		} else {
			getPaint().setShader(null);
		}
		super.onDraw(canvas);
	}
}
