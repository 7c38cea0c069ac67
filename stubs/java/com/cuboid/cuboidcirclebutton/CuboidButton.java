// Stand-in for the CuboidCircleButton library: a plain button, without the library's circle
// drawing.
package com.cuboid.cuboidcirclebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CuboidButton extends Button {

    public CuboidButton(Context context) {
        super(context);
    }

    public CuboidButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
