/*
 * Boots the whole app as a JUnit run rather than testing it. The custom application starts a local
 * configuration server and points remote config at it before the app's own startup runs. The test
 * then launches whatever activity the manifest marks as launcher, and lets queued and background
 * work settle for about a second. Finally it prints the on-screen text and saves a drawn image of
 * the window. Native graphics mode makes the drawing produce real pixels.
 */
package br.com.velranor.prescricoes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.velranor.framework.remote.config.impl.MarRemoteConfigImpl;

import configserver.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the app: the stub configuration server first, then the launcher activity; prints the
 * visible text and writes target/screen.png. Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = RunApp.StartedApp.class)
public class RunApp {
    /**
     * The system property is set before super.onCreate(), so anything the app sets up from remote
     * config during creation already sees the server's address.
     */
    public static class StartedApp extends PrescricoesApp {
        @Override
        public void onCreate() {
            // Sending ShadowLog to System.out makes the app's android.util.Log calls visible in
            // the run's output.
            ShadowLog.stream = System.out;
            try {
                // The JSON path is relative to the working directory, so the run must start from
                // the project root.
                ConfigServer server = new ConfigServer(0, new File("stubs/remote-config.json"));
                System.setProperty(MarRemoteConfigImpl.SERVER_PROPERTY, server.getAddress());
            } catch (IOException e) {
                // onCreate cannot throw a checked exception, so a server that fails to start stops
                // the application with an unchecked one.
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    public void run() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so the run follows whichever activity
        // the app declares as launcher, without naming it here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends android.app.Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(android.app.Activity.class);
        android.app.Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Fifty rounds of idling with 20 ms sleeps give about one second of real time, so work on
        // other threads can post its results before the screen is read.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        print(decor);
        // createBitmap needs a width and height above zero, so the decor must already be laid out,
        // which setup() makes happen by making the activity visible.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * Unlike TestUtils.texts, this also requires an on-screen rectangle, so text scrolled out or
     * clipped away is not printed.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
