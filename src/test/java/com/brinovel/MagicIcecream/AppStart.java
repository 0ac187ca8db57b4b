/*
 * Robolectric run that starts BackendServer, marks external storage as mounted and builds the
 * MagicIcecream launcher activity through create, start and resume. It then runs the pending
 * main-looper tasks, draws the window's decor view into a bitmap and writes it to
 * target/start.png. Native graphics mode makes the drawing produce real pixels.
 */
package com.brinovel.MagicIcecream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.brinovel.host.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the backend stand-in answers the vendor's hosts; Android (Robolectric) creates the application and the launcher activity from the manifest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Logs collected before the stream is attached are printed first. Setting ShadowLog.stream
        // after this sends later log lines straight to stdout.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        // The server is started before the activity, so requests made during startup have a server
        // to answer them.
        BackendServer.start();
        // the device's SD card is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup() runs onCreate, onStart, onPostCreate and onResume, and makes the window visible.
        MagicIcecream activity = Robolectric.buildActivity(MagicIcecream.class).setup().get();
        // Runs the tasks posted during startup, such as handler messages, so the picture shows
        // their effects.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws when the width or height is 0, so the decor view must already be
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory. mkdirs does nothing if the directory already exists.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved as target/start.png");
    }
}
