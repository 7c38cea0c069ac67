package app.dialog;

import com.syderix.scancode.barcodescan.R;

/**
 * R.attr values read by BottomDialog, like ViewIds.
 */
public final class AttrIds {

public static final int colorPrimary = R.attr.colorPrimary;
public static final int colorControlHighlight = R.attr.colorControlHighlight;

}
