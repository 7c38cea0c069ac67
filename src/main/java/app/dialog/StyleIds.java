package app.dialog;

import com.syderix.scancode.barcodescan.R;

/**
 * R.style values read by BottomDialog, like ViewIds.
 */
public final class StyleIds {

public static final int BottomDialogs = R.style.BottomDialogs;

}
