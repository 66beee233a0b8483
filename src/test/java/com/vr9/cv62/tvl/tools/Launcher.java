/*
 * Runs one activity under Robolectric to capture its screen, driven by the properties Launch sets.
 * The test grants the requested permissions, writes the album and builds the Intent from
 * launch.extras. It then lets background work settle, draws the decor view into a PNG and walks
 * the view tree to print the visible text.
 */
package com.vr9.cv62.tvl.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the activity named by launch.activity (with launch.extras, "key=value" pairs split by
 * ";", where {photo} stands for a photo of the album), writes launch.png and prints each shown
 * text. The album holds two photos the run writes, and the app holds every permission it asks
 * for. Run through {@link Launch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launcher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants each permission the package info lists as requested, so no request dialog covers
        // the screen.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Photos.seed(app, "sea.png", 640, 480, 0xFF2E86C1);
        // Only this second photo's path replaces {photo}.
        String photo = Photos.seed(app, "grass.png", 480, 640, 0xFF58A55C).getAbsolutePath();
        Class<? extends Activity> activityClass = Class.forName(System.getProperty("launch.activity")).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        for (String pair : System.getProperty("launch.extras", "").split(";")) {
            // The key ends at the first "=", so a value may itself contain "="; a piece without
            // one, such as the empty piece after the last ";", is skipped.
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1).replace("{photo}", photo));
            }
        }
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().visible().get();
        // Background work (album queries, image loading) gets a second to land.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's own size, which the screen qualifiers fix.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("launch.png"));
        // getAbsoluteFile gives a relative path, such as the default target/launch/main.png, a
        // parent directory to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // A hidden view ends the walk for its whole subtree, since isShown also checks ancestors.
        if (!view.isShown()) return;
        // Any TextView subclass, buttons included, is printed when its text is not empty, in
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
