// Stand-in for Google Play services (com.google.android.gms.dynamic): a wrapper that only hands
// back the binder it was made from.
package com.google.android.gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {

    final class Stub {

        private Stub() {
        }

        /**
         * Returns null for a null binder.
         */
        public static IObjectWrapper asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new IObjectWrapper() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
