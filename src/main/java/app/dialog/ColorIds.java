package app.dialog;

import com.syderix.scancode.barcodescan.R;

/**
 * R.color values read by BottomDialog, like ViewIds.
 */
public final class ColorIds {

public static final int colorPrimary = R.color.colorPrimary;

}
