// Stand-in for Google's native ads templates (nativetemplates): the second template view, an empty
// frame like TemplateView.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

public class TemplateView1 extends TemplateView {

    public TemplateView1(Context context) {
        super(context);
    }

    public TemplateView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
