/*
 * Draws a bitmap stretched to the drawable's bounds, clipped to a rounded rectangle through a
 * bitmap shader. Setting the bounds fixes both the shader's scale and the rectangle that draw
 * fills, so nothing is drawn until bounds are set.
 */
package com.solmelin.layout;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap scaled to its bounds with round corners (a quarter of the shorter side).
 */
public class RoundedDrawable extends Drawable {
	private final Bitmap mBitmap;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final BitmapShader mShader;
	private final RectF mRect = new RectF();

	public RoundedDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
		// CLAMP repeats edge pixels beyond the bitmap, though the matrix below makes it cover the
		// bounds exactly.
		mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mPaint.setShader(mShader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		mRect.set(bounds);
		Matrix matrix = new Matrix();
		// FILL scales each axis on its own, so aspect is not kept: a 100x50 bitmap in 200x200
		// bounds scales x2 across and x4 down.
		matrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()), mRect, Matrix.ScaleToFit.FILL);
		mShader.setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		// For 200x120 bounds the shorter side is 120, giving a 30px corner radius.
		float radius = Math.min(mRect.width(), mRect.height()) / 4;
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent because the rounded corners leave transparent pixels.
		return PixelFormat.TRANSLUCENT;
	}
}
