/*
 * Click handler for the dialog's cancel button: it calls the builder's cancelListener with the
 * owning BottomDialog when one is set, then dismisses the dialog if dismissOnClick is true.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public class NegativeButtonListener implements View.OnClickListener {

	public final BottomDialog owner;
	public final BottomDialog.Builder builder;
	public final Dialog dialog;

	public NegativeButtonListener(BottomDialog owner, BottomDialog.Builder builder, Dialog dialog) {
		this.owner = owner;
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (builder.cancelListener != null)
			builder.cancelListener.onButtonClick(owner);
		if (builder.dismissOnClick) {
			dialog.dismiss();
		}
	}
}
