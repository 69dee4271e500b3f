/*
 * Both helpers work against the main looper that Robolectric drives: texts walks a view tree depth
 * first, and idleUntil polls a condition between idles.
 */
package br.com.velranor.prescricoes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helpers: the texts a view tree shows, and waiting for work on background threads.
 */
public final class TestUtils {
    private TestUtils() {
    }

    /**
     * The text of every shown TextView under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown() is false when the view or any of its ancestors is hidden, so the text inside a
        // hidden container is left out. Empty texts are still added.
        if (root instanceof TextView && root.isShown()) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The condition is tested before each idle, so one that already holds returns with no
        // idling. Otherwise there are at most 500 rounds of 10 ms sleep, about five seconds plus
        // the idle time.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last check after the loop turns a timeout into an assertion failure with this
        // message.
        assertTrue("condition not reached in time", condition.call());
    }
}
