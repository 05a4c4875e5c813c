package com.main.veronika;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: pictures on disk, the editor opened on one, clicks by label, waiting for workers. */
final class Pictures {
    private static Path storage;

    private Pictures() {
    }

    /**
     * Plays the phone's shared storage: DCIM lies under the external storage root, as FileProvider's
     * external-path expects, and the root stays the same for the whole run, since FileProvider keeps
     * the roots it first read.
     */
    static void phoneStorage() throws IOException {
        if (storage == null) storage = Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /** Writes a w x h PNG whose pixel (x, y) is rgb(x, y, 100) and returns its path. */
    static String png(int w, int h) throws IOException {
        return png(w, h, false);
    }

    /** As png(w, h), or with checkerboard a PNG of alternating black and white pixels. */
    static String png(int w, int h, boolean checkerboard) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, checkerboard ? ((x + y) % 2 == 0 ? Color.BLACK : Color.WHITE)
                        : Color.rgb(x % 256, y % 256, 100));
            }
        }
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Opens the editor on the picture as MainActivity does. */
    static Main2Activity editor(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main2Activity.class).putExtra("picture", path);
        return Robolectric.buildActivity(Main2Activity.class, intent).setup().get();
    }

    /** The next activity of this app that activity started, past the permission request. */
    static Intent started(Activity activity) {
        Intent next;
        do next = shadowOf(activity).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        return next;
    }

    /** The bitmap an ImageView shows. */
    static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Clicks the view labelled text in the newest dialog. */
    static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Clicks the view labelled text under root. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertTrue("no view labelled " + text, view != null && view.performClick());
        idle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads post their results to the main looper until done holds. */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", done.call());
    }
}
