/*
 * Drives the app screen by screen. open() builds an activity from an intent. start() lets the main
 * looper run and follows the next activity of the app's own package that gets started. show()
 * draws each screen, or its showing dialog, to a numbered PNG and prints the texts that collect()
 * finds.
 */
package com.ixlalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import homeui.ComposeScreen;
import stubserver.StubServer;

/**
 * The start command's launcher (run by start.sh, kept out of the test run): starts the stub
 * server, points the app at it, opens the manifest's launcher activity (or -Dlaunch.activity, with
 * -Dlaunch.extras "key=value,key=i:1,key=b:true") under Robolectric, lets its timers run, and for
 * each screen it reaches saves target/screens/N-Name.png and prints the texts on it. Android's PDF
 * engine is the tests' stand-in (PdfiumShadow).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PdfiumShadow.class)
public class AppLauncher {

    /**
     * Numbers the saved pictures in the order they are taken across the whole run.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        StubServer server = TestServer.start();
        System.out.println("stub server on " + server.url());
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        // A name not starting with "com." is taken relative to the app's package, so
        // "About.AboutUs" becomes "com.ixlalin.About.AboutUs".
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    name.startsWith("com.") ? name : "com.ixlalin." + name);
        }
        // Each comma-separated piece is split at its first '='; "i:" gives an int extra, "b:" a
        // boolean, and anything else a string, so "id=i:7" puts the int 7 under id. Pieces without
        // '=' are skipped.
        for (String extra : System.getProperty("launch.extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq < 0) continue;
            String key = extra.substring(0, eq), value = extra.substring(eq + 1);
            if (value.startsWith("i:")) intent.putExtra(key, Integer.parseInt(value.substring(2)));
            else if (value.startsWith("b:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
            else intent.putExtra(key, value);
        }
        Activity activity = open(intent);
        // At most ten screens are visited, so screens that keep opening one another still end the
        // run.
        for (int screen = 0; screen < 10 && activity != null; screen++) {
            Intent next = null;
            // let timers and answers from the server run for a while
            for (int step = 0; step < 60 && next == null; step++) {
                // Each step advances looper time by 100 ms and sleeps 50 ms of real time for
                // background answers; 60 steps allow about six seconds of looper time per screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
                // A start can be recorded on the application or on the activity, so both are
                // asked.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) next = shadowOf(activity).getNextStartedActivity();
                // only the app's own screens are followed (not a permission request, a store page, ...)
                if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName()
                        .equals(RuntimeEnvironment.getApplication().getPackageName()))) next = null;
            }
            // The last screen is shown even when nothing follows it; then the run ends.
            show(activity);
            if (next == null) break;
            activity = open(next);
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // The intent must name a component: its class is loaded and built with the intent through
        // setup().
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("\n== " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void show(Activity activity) throws Exception {
        // The latest dialog is drawn instead of the activity when it is showing, since it sits on
        // top.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        // A root that hasn't been laid out is not drawn, as a bitmap can't have zero width or
        // height.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For example, the third picture of the about screen is saved as "3-AboutUs.png".
            File file = new File("target/screens/" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file);
        }
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // The activity's texts come first, then the dialog's when a dialog was drawn.
        if (root != activity.getWindow().getDecorView()) collect(root, texts);
        System.out.println("title: " + activity.getTitle());
        for (String text : texts) System.out.println("  " + text);
    }

    private static void collect(View view, List<String> texts) {
        // Skips GONE or INVISIBLE views together with everything below them.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        // Compose content holds no TextViews, so its texts are read through ComposeScreen.
        if (view instanceof ViewRootForTest) texts.addAll(new ComposeScreen(() -> view).texts());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
