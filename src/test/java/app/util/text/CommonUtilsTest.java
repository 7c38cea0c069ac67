/*
 * Checks the CommonUtils helpers against fixed expected values. Robolectric supplies a Context so
 * that a real RecyclerView and LinearLayoutManager can be built for appendExceptionLabel. The
 * second test compares rotateLeftSum with a local reference rotation over sums that overflow and
 * shift counts that are negative or out of range. It also pins how scaleDivide and lengthPlus
 * treat overflow, negative values and null.
 */
package app.util.text;

import static org.junit.Assert.*;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    /** What the library's package-private NTLMEngineImpl.rotintlft returned. */
    static int rotintlft(int v, int n) {
        // Java masks an int shift count to its low five bits. With n = 32 this is v << 0 | v >>>
        // 0, which is v, and with n = -3 the shifts act as 29 and 3.
        return (v << n) | (v >>> (32 - n));
    }

    @Test
    public void helpersComputeAsDocumented() {
        assertEquals(4.5f, CommonUtils.scaleOffset(3f, 1f, 2f, 0.5f), 0f);
        assertEquals(6, CommonUtils.scaleDivide(7, 3, 4, 1));
        assertEquals(4, CommonUtils.lengthPlus("abc", 1));
        assertEquals("value=123456789", CommonUtils.concatWithInt(1, "value=", 123456789));
        RemoteException e = CommonUtils.remoteError("boom", new IllegalStateException());
        // remoteError passes on neither the message nor the cause, so both read back null.
        assertNull(e.getMessage());
        assertNull(e.getCause());

        Context context = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(context);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        rv.setLayoutManager(layout);
        StringBuilder sb = new StringBuilder("Error:");
        String label = CommonUtils.appendExceptionLabel(rv, sb);
        String view = RecyclerView.class.getName() + "{" + Integer.toHexString(System.identityHashCode(rv));
        // The label starts after a space that follows the existing "Error:" text. It begins with
        // the view's default toString: the class name, then '{', then the identity hash in hex.
        assertTrue(label, label.startsWith("Error: " + view));
        assertTrue(label, label.endsWith(", adapter:null, layout:" + layout + ", context:" + context));
        // appendExceptionLabel both appends to sb and returns the same text.
        assertEquals(label, sb.toString());
    }

    @Test
    public void edgeCasesWrapTruncateAndCountNull() {
        int[][] rotations = {{Integer.MAX_VALUE, 1, 0, 1}, {0x80000001, -1, 0, 31}, {-7, 3, 2, 0}, {0xCAFEBABE, 0, 0, 32}, {5, 6, 7, -3}};
        for (int[] r : rotations)
            assertEquals(rotintlft(r[0] + r[1] + r[2], r[3]), CommonUtils.rotateLeftSum(r[0], r[1], r[2], r[3]));
        // Integer.MAX_VALUE + 1 wraps to Integer.MIN_VALUE, which has only the top bit set, and
        // rotating left by one moves that bit to bit 0, giving 1.
        assertEquals(1, CommonUtils.rotateLeftSum(Integer.MAX_VALUE, 1, 0, 1));

        // The expectations here and above fit a * b / c + d in int arithmetic. 7 * 3 / 4 + 1 is 6,
        // and Integer.MAX_VALUE * 2 wraps to -2.
        assertEquals(-2, CommonUtils.scaleDivide(Integer.MAX_VALUE, 2, 1, 0));
        // -21 / 4 truncates toward zero to -5, not down to -6.
        assertEquals(-5, CommonUtils.scaleDivide(-7, 3, 4, 0));
        // With lengthPlus("abc", 1) giving 4, a result of 6 here means null counts as four
        // characters.
        assertEquals(6, CommonUtils.lengthPlus(null, 2));
    }
}
