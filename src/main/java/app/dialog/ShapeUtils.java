package app.dialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class ShapeUtils {

	/**
	 * A solid shape of the given colour with corners rounded by radius pixels.
	 */
	public static Drawable createRoundedShape(int color, int radius) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setCornerRadius(radius);
		return shape;
	}
}
