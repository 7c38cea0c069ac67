package app.dialog;

import com.syderix.scancode.barcodescan.R;

/**
 * R.layout values read by BottomDialog, like ViewIds.
 */
public final class LayoutIds {

public static final int library_bottom_dialog = R.layout.library_bottom_dialog;

}
