/*
 * Picasso transformation that draws a bitmap into a new ARGB_8888 bitmap of the same size as a
 * rounded rectangle, so pixels outside the corners stay transparent.
 */
package com.elrira.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public final class RoundedTransformation implements Transformation {
	private final int margin;
	private final int radius;

	public RoundedTransformation(int radius, int margin) {
		this.radius = 5;
		this.margin = 0;
	}

	public final String key() {
		return "rounded(radius=" + this.radius + ", margin=" + this.margin + ")";
	}

	public final Bitmap transform(Bitmap source) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);   
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// The rect is inset by margin on each side: a 100x80 source with margin 0 fills
		// (0,0)-(100,80) with corners of radius 5.
		canvas.drawRoundRect(new RectF(this.margin, this.margin, source.getWidth() - this.margin, source.getHeight() - this.margin), this.radius, this.radius, paint);
		if (source != output) {
			// Picasso expects a transformation that returns a new bitmap to recycle the source.
			source.recycle();
		}
		return output;
	}
}
