/*
 * ImageView that draws its image clipped to the largest circle centred in the view. The clip path
 * is reused on every draw, and the canvas state is restored afterwards.
 */
package com.melretro.cstone.yicaisg.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形 ImageView: 图片按控件内切圆裁剪后绘制
 */
public class RoundImageView extends ImageView {
	private final Path clipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// With no drawable or no size yet, such as before layout, the image is not drawn.
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		clipPath.reset();
		// Radius is half the shorter side, e.g. a 200×100 view gets a circle of radius 50 centred
		// at (100, 50).
		clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// Restoring to the saved count removes the clip, so drawing done after onDraw is not cut
		// to the circle.
		canvas.restoreToCount(save);
	}
}
