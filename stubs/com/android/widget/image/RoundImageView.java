// Replacement for a third-party widget library's RoundImageView: an ImageView drawn in a circle.
package com.android.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Draws its drawable centre-cropped into the largest circle that fits the view. */
public class RoundImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int w = getWidth(), h = getHeight();
		if (d == null || w == 0 || h == 0) {
			return;
		}
		int size = Math.min(w, h);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		int dw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : size;
		int dh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : size;
		float scale = Math.max((float) size / dw, (float) size / dh);
		c.translate((size - dw * scale) / 2, (size - dh * scale) / 2);
		c.scale(scale, scale);
		d.setBounds(0, 0, dw, dh);
		d.draw(c);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		m.setTranslate((w - size) / 2f, (h - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		canvas.drawCircle(w / 2f, h / 2f, size / 2f, paint);
	}
}
