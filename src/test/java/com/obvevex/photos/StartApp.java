package com.obvevex.photos;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.main.data.store.MediaItemStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the app as Android does, with the OneDrive stand-in on
 * the folder -Donedrive.root, waits for the load, prints what the main screen shows and writes
 * it as a PNG to -Dscreenshot (default target/main-screen.png). Not a test: surefire's patterns
 * skip it unless named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        FlavorSpecificMainAppActivity activity = Robolectric.buildActivity(FlavorSpecificMainAppActivity.class).setup().visible().get();
        waitForLoad(activity);
        print(activity.getWindow().getDecorView(), "");

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot", "target/main-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Runs the main looper until the load is over and the lists have settled (60 s at most).
     */
    public static void waitForLoad(FlavorSpecificMainAppActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while ((activity.loadTask != null || !MediaItemStore.loaded) && System.currentTimeMillis() < end);
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The shown views with an id or a text, indented by depth.
     */
    public static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            if (view.getId() != View.NO_ID) id = view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            // A generated id has no name.
        }
        String text = (view instanceof TextView) ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
            indent += "  ";
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
    }
}
