package com.cynotro.stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.cynotro.pingo.LoadingActivity;
import com.cynotro.stub.server.StubServer;

/**
 * Stands in for a device: starts the server stand-in, then the app under Robolectric from its
 * launcher activity as the manifest declares it, follows each screen the app opens next, and writes
 * every screen to target/screens/ as a PNG.
 * Run: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
            // A device keeps following screens, but this walk ends after five screens, or sooner
            // when a screen starts no other activity, and each screen gets 900 ms of main-looper
            // time before it is saved.
            for (int step = 1; activity != null && step <= 5; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
                save(activity, step + "-" + activity.getClass().getSimpleName());
                Intent next = shadowOf(activity).getNextStartedActivity();
                activity = next == null ? null : Robolectric.buildActivity(Class.forName(
                        next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + dir + "/" + name + ".png");
    }
}
