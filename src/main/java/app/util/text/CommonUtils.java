/*
 * Static helpers for small arithmetic, string building, Parcel reading and error creation; none of
 * them keeps state, so each call stands alone.
 */
package app.util.text;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzayu;

public class CommonUtils {

    /**
     * Example: value 5, origin 2, scale 3, offset 1 gives (3 * 3) + 1 = 10.
     */
    public static float scaleOffset(float value, float origin, float scale, float offset) {
        return ((value - origin) * scale) + offset;
    }

    /**
     * The sum is taken first and may wrap on int overflow; then the bits rotate, so value 1, shift
     * 0, factor 0, bits 4 gives 16.
     */
    public static int rotateLeftSum(int value, int shift, int factor, int bits) {
        return Integer.rotateLeft(value + shift + factor, bits);
    }

    /**
     * Passes the message and cause to zzayu.zzc, then returns a RemoteException with neither
     * attached; the caller must throw it.
     */
    public static RemoteException remoteError(String message, Throwable cause) {
        zzayu.zzc(message, cause);
        return new RemoteException();
    }

    public static IObjectWrapper readWrapper(Parcel parcel) {
        // The binder is read before recycle, because the parcel must not be used after it is
        // recycled.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }

    /**
     * capacity only sizes the initial buffer; longer output still grows the builder and is not
     * truncated.
     */
    public static String concatWithInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concatWithInts(int capacity, String prefix, int first, String infix, int second) {
        return new StringBuilder(capacity).append(prefix).append(first).append(infix).append(second).toString();
    }

    public static String concatStrings(int capacity, String prefix, String middle, String suffix) {
        return new StringBuilder(capacity).append(prefix).append(middle).append(suffix).toString();
    }

    /**
     * Appends the view, adapter, layout manager and context descriptions, then returns the whole
     * builder content, including whatever sb already held.
     */
    public static String appendExceptionLabel(RecyclerView rv, StringBuilder sb) {
        sb.append(" " + rv + ", adapter:" + rv.getAdapter() + ", layout:" + rv.getLayoutManager() + ", context:" + rv.getContext());
        return sb.toString();
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendTwo(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static StringBuilder builderWithCapacity(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static void describeFragment(String prefix, Fragment fragment) {
        String s = prefix + fragment;
    }

    /**
     * Integer division truncates toward zero: value 7, scale 3, divisor 2, offset 1 gives 21 / 2 =
     * 10, plus 1 = 11. A divisor of 0 throws ArithmeticException.
     */
    public static int scaleDivide(int value, int scale, int divisor, int offset) {
        return (value * scale) / divisor + offset;
    }

    /**
     * String.valueOf turns null into "null", so a null primary counts as 4 characters.
     */
    public static int lengthPlus(String primary, int fallbackSize) {
        return String.valueOf(primary).length() + fallbackSize;
    }
}
