// Stand-in for Google Mobile Ads (internal logging class): it only writes the message and cause
// to the Android log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzayu {

    private zzayu() {
    }

    public static void zzc(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
