package com.nordazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the device would, with Robolectric as the device: the launcher activity that
 * the manifest names, on a device with Wi-Fi, the splash delay, the activity the splash starts; then saves the screen to
 * target/screen.png. Run it with `mvn test -Dtest=AppStart` (and -Dapi.url=... for a server).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        // Wi-Fi is set before setup, so the network is already up when the launcher activity is
        // created.
        AppTestCase.connectWifi();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create through resume and makes the activity visible, so its views get laid
        // out.
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();

        // This moves the looper clock on 3 seconds so that delayed work posted by the splash runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // This is null if the splash started nothing, and activityClass would then throw
        // NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        ShadowLooper.idleMainLooper();

        View screen = main.getWindow().getDecorView();
        // The w360dp-h640dp-xhdpi qualifiers make the screen 720 by 1280 pixels, twice the dp
        // size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist, or
        // FileNotFoundException is thrown.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + main.getClass().getSimpleName() + ", screen saved to target/screen.png");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The named class must be an Activity on the test classpath; the cast itself is not
        // checked.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
