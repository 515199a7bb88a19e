package com.ixlalin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The stub server for a test or a run: on a free loopback port, with the app pointed at it. */
public final class TestServer {

    private TestServer() {
    }

    public static StubServer start() throws Exception {
        // Port 0 lets the system pick a free port; the data folder is resolved from the working
        // directory.
        StubServer server = StubServer.start(0, Paths.get("stubs/server/data"));
        pointAppAt(RuntimeEnvironment.getApplication(), server.url());
        return server;
    }

    /** Sets the app's server settings to the stub server before the app starts. */
    public static void pointAppAt(Context context, String url) {
        // commit, not apply, so the settings are on disk before the app starts and reads them.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("api_url", url + "/api/")
                .putString("default_data_link", url + "/Apps/V3/AppData/getAppData?").commit();
    }

    /** Runs the main thread until the condition holds (answers from the server arrive on it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds before the wait fails.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Runs tasks posted to the main thread; the sleep gives the network threads time to
            // post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
