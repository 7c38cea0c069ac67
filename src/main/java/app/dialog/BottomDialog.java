/*
 * Builds a dialog pinned to the bottom of the screen from a Builder's settings. The constructor
 * inflates the layout, fills only the parts the builder sets, hooks both buttons to listeners that
 * call the builder's callbacks, and stores the Dialog back on the builder; Builder.show then
 * displays it and dismiss closes it through that same field.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public class BottomDialog {
	
	public final Builder builder;

	public BottomDialog(Builder builder) {
		this.builder = builder;
		final Dialog dialog = new Dialog(builder.context, StyleIds.BottomDialogs);

		//init view
		final View v = builder.activity.getLayoutInflater().inflate(LayoutIds.library_bottom_dialog, null);

		final ImageView icon = (ImageView) v.findViewById(ViewIds.bottomDialog_icon);
		final TextView title = (TextView) v.findViewById(ViewIds.bottomDialog_title);
		final TextView content = (TextView) v.findViewById(ViewIds.bottomDialog_content);
		final FrameLayout customView = (FrameLayout) v.findViewById(ViewIds.bottomDialog_custom_view);
		final Button negativeButton = (Button) v.findViewById(ViewIds.bottomDialog_cancel);
		final Button positiveButton = (Button) v.findViewById(ViewIds.bottomDialog_ok);

		//set entity
		if (builder.icon != null) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(builder.icon);
		}
		if (builder.title != null) {
			title.setText(builder.title);
		}
		if (builder.content != null) {
			content.setText(builder.content);
		}
		if (builder.customView != null) {
			// A view can have only one parent, so a custom view still attached elsewhere is
			// detached first by clearing every child of that parent.
			if (builder.customView.getParent() != null) {
				((ViewGroup) builder.customView.getParent()).removeAllViews();
			}
			customView.addView(builder.customView);
			customView.setPadding(builder.paddingLeft,builder.paddingTop,builder.paddingRight,builder.paddingBottom);
		}

		// set ok button
		if (builder.okText != null) {
			positiveButton.setVisibility(View.VISIBLE);
			positiveButton.setText(builder.okText);
			
			positiveButton.setOnClickListener(new PositiveButtonListener(this, builder, dialog));

			// Zero means unset, so a fully transparent colour cannot be chosen here.
			if(builder.okTextColor != 0){
				positiveButton.setTextColor(builder.okTextColor);
			}


			// The resolved colour is written back to the builder, so later dialogs from it skip
			// the lookup.
			if (builder.buttonColor == 0) {
				TypedValue value = new TypedValue();
				// Use the theme's colorPrimary if it defines one, else the library's default colour
				if (builder.context.getTheme().resolveAttribute(AttrIds.colorPrimary, value, true)) {
					builder.buttonColor = value.data;
				} else {
					builder.buttonColor = ContextCompat.getColor(builder.context, ColorIds.colorPrimary);
				}
			}

			final Context context = builder.activity;


			int normalColor = builder.buttonColor;
			// Two dp rounded to pixels: density 3.0 gives 2*3+0.5 = 6.5, truncated to 6 px.
			int cornerRadius = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);

			final int sdk = Build.VERSION.SDK_INT;
			// Retrieve the highlight color of theme. If theme doesn't define it, use #88CCCCCC as default color.
			TypedValue typedValue = new TypedValue();
			int rippleColor;
			if (context.getTheme().resolveAttribute(AttrIds.colorControlHighlight, typedValue, true)) {
				rippleColor = typedValue.data;
			} else {
				rippleColor = Color.parseColor("#88CCCCCC");
			}
			Drawable buttonShape = ShapeUtils.createRoundedShape(normalColor, cornerRadius);

			// With no mask layer the ripple is clipped to the rounded shape's bounds.
			Drawable selectableBackground = new RippleDrawable(ColorStateList.valueOf(rippleColor), buttonShape, null);

			positiveButton.setBackground(selectableBackground);
		}

		// set cancel
		if (builder.cancelText != null) {
			negativeButton.setVisibility(View.VISIBLE);
			negativeButton.setText(builder.cancelText);
			
			negativeButton.setOnClickListener(new NegativeButtonListener(this, builder, dialog));


			if(builder.cancelTextColor != 0){
				negativeButton.setTextColor(builder.cancelTextColor);
			}
		}

		dialog.setContentView(v);
		dialog.setCancelable(builder.cancelable);
		// Full width and wrapped height with bottom gravity make the dialog a strip along the
		// bottom edge.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		
		// dismiss and Builder.show reach the Dialog only through this field.
		builder.dialog = dialog;
	}

	/**
	 * Does nothing when no Dialog is stored; otherwise it closes the one most recently built from
	 * this builder, which may belong to a later show call.
	 */
	@UiThread
	public void dismiss() {
		if (this.builder != null && this.builder.dialog != null) this.builder.dialog.dismiss();
	}


	public static class Builder{
		public Activity activity;
		public Context context;
		public ButtonCallback okListener, cancelListener;
		public Dialog dialog;
		public int buttonColor;
		
		public int okTextColor,cancelTextColor;
		
		public CharSequence title;
		public CharSequence content;
		public CharSequence okText;
		public CharSequence cancelText;
		public Drawable icon;
		public boolean cancelable;
		
		public View customView;
		public int paddingLeft, paddingTop, paddingRight, paddingBottom;


		public boolean dismissOnClick;

		public Builder(@NonNull Context context) {
			// The context must be an Activity: it is cast here and its layout inflater is used
			// later, so any other Context throws ClassCastException.
			activity = (Activity) context;
			this.context = context;
			
			cancelable = true;
			dismissOnClick = true;
		}
		
		/**
		 * Loads the drawable at once without a theme; an unknown resId throws
		 * Resources.NotFoundException.
		 */
		public Builder setIcon(@DrawableRes int resId) {
			this.icon = ResourcesCompat.getDrawable(context.getResources(), resId, null);
			return this;
		}

		/**
		 * Each call builds a new BottomDialog and Dialog and overwrites builder.dialog, so
		 * repeated calls can stack dialogs.
		 */
		@UiThread		
		public
		BottomDialog show(){
			BottomDialog b = new BottomDialog(this);
			if(b.builder!=null&&b.builder.dialog!=null){
				b.builder.dialog.show();
			}
			return b;
		}
		
	}
	
	/**
	 * Receives the BottomDialog whose button was tapped, before any automatic dismiss.
	 */
	public interface ButtonCallback {
		void onButtonClick(@NonNull BottomDialog dialog);
	}
}
