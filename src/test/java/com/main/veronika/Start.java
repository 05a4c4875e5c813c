/*
 * Runs the app as a phone would and prints what each screen shows. The launcher activity is found
 * through the package manager and loaded by class name. When the picture property is set, that
 * file is stored as a media row and shared with MainActivity. The first started intent that has a
 * component is followed into Main2Activity. print walks the view tree and lists only visible views
 * that have ids of the app's own package.
 */
package com.main.veronika;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (see README): runs the app in Robolectric as a phone does. It launches the manifest's
 * LAUNCHER activity and prints its screen; given -Dpicture=FILE it shares that file with
 * MainActivity as another app would, follows it into Main2Activity and prints that screen and the
 * size of the picture shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        // getLaunchIntentForPackage resolves the activity that the manifest marks MAIN and
        // LAUNCHER.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        print(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get());

        String picture = System.getProperty("picture", "");
        // The empty default means the property is absent, so only the launcher screen is printed.
        if (picture.isEmpty()) return;
        ContentValues row = new ContentValues();
        // An absolute path keeps the row valid whatever the working directory.
        row.put(MediaStore.Images.Media.DATA, new File(picture).getAbsolutePath());
        Uri uri = Robolectric.setupContentProvider(MediaStoreProvider.class, "media")
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        Intent next;
        // Intents without a component, such as a permission request, are skipped until the
        // editor's intent arrives.
        do next = shadowOf(main).getNextStartedActivity(); while (next.getComponent() == null);
        Activity editor = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        print(editor);
        ImageView image = editor.findViewById(R.id.main_image);
        BitmapDrawable shown = (BitmapDrawable) image.getDrawable();
        System.out.println("Picture: " + shown.getBitmap().getWidth() + " x " + shown.getBitmap().getHeight());
    }

    /** Prints the activity and each shown view with its id and text. */
    static void print(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    static void print(View view, String indent) {
        // A view that is invisible or gone is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Views without text, such as image buttons, are labelled by their content description.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // App resource ids carry the package byte 0x7f in their top eight bits; for example,
        // 0x7f0a0012 >>> 24 gives 0x7f, while framework ids and NO_ID (-1) fail this check.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            System.out.println(indent + view.getClass().getSimpleName() + " "
                    + view.getResources().getResourceEntryName(view.getId()) + (text != null ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list rather than a tree.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
