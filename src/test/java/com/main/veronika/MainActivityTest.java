/*
 * Drives MainActivity under Robolectric through each way a picture enters the app: a shared
 * stream, the gallery and explorer choosers, and the camera. Each test then checks that the editor
 * it starts shows a picture of the expected size. store puts rows in a media provider, and choose
 * clicks a button and answers its chooser. nextForResult and Pictures.started skip intents that
 * are not the one wanted. assertShows builds Main2Activity from the intent MainActivity started
 * and measures main_image, so every path must end in an intent with a component that the editor
 * can decode.
 */
package com.main.veronika;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.providers.media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsGalleryExplorerAndCameraButtons() {
        // setup runs the activity through create, start and resume, so the layout is inflated
        // before its buttons are looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.imageButtonGallery));
        assertNotNull(main.findViewById(R.id.imageButtonExplorer));
        assertNotNull(main.findViewById(R.id.imageButtonCamera));
    }

    @Test
    public void sharedPictureOpensInTheEditor() throws Exception {
        // A 30 x 20 picture has a different width and height, so an editor that swapped the two
        // dimensions would fail.
        Uri uri = store(Pictures.png(30, 20));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);
        assertShows(Robolectric.buildActivity(MainActivity.class, send).setup().get(), 30, 20);

        // A URI that no provider answers gives no path, so nothing opens.
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://nobody/1"));
        // The same intent is reused with only its stream replaced; null here means no intent with
        // a component was started.
        assertNull(Pictures.started(Robolectric.buildActivity(MainActivity.class, send).setup().get()));
    }

    @Test
    public void galleryPickOpensThePictureInTheEditor() throws Exception {
        // The 10 x 10 row comes first, so a lookup that returned the wrong row would show 10 x 10
        // instead of 30 x 20.
        Uri picked = store(Pictures.png(10, 10), Pictures.png(30, 20));
        assertShows(choose(R.id.imageButtonGallery, Intent.ACTION_PICK, picked), 30, 20);
    }

    @Test
    public void galleryPickWithoutDataOpensNothing() {
        // A null picked makes choose deliver RESULT_OK with a null data intent.
        assertNull(Pictures.started(choose(R.id.imageButtonGallery, Intent.ACTION_PICK, null)));
    }

    @Test
    public void explorerDocumentIsLookedUpByItsMediaId() throws Exception {
        store(Pictures.png(10, 10), Pictures.png(30, 20));
        // The document id after ':' is the media id, so "image:2" must resolve to the second row
        // stored above, the 30 x 20 picture.
        Uri document = Uri.parse("content://media/external/images/media/image:2");
        assertShows(choose(R.id.imageButtonExplorer, Intent.ACTION_GET_CONTENT, document), 30, 20);
        // A plain media URI has no ':' and names the row in its last segment.
        Uri media = Uri.parse("content://media/external/images/media/2");
        assertShows(choose(R.id.imageButtonExplorer, Intent.ACTION_GET_CONTENT, media), 30, 20);
    }

    @Test
    public void explorerUriNoProviderAnswersKeepsItsRawPath() throws Exception {
        // A file URI has no media row, so the editor gets the URI's own path.
        Uri file = Uri.fromFile(new File(Pictures.png(30, 20)));
        assertShows(choose(R.id.imageButtonExplorer, Intent.ACTION_GET_CONTENT, file), 30, 20);
    }

    @Test
    public void cameraPhotoOpensInTheEditor() throws Exception {
        // A ResolveInfo that is registered below, so the package manager resolves
        // ACTION_IMAGE_CAPTURE to a camera activity.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "com.android.camera";
        // Must run before the activity first uses FileProvider, which keeps the storage roots it
        // first reads.
        Pictures.phoneStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        main.findViewById(R.id.imageButtonCamera).performClick();

        // Cancelled, the camera leaves an empty file behind: nothing opens.
        Intent shot = nextForResult(main, MediaStore.ACTION_IMAGE_CAPTURE);
        // imagePath is the file the activity prepared for the photo; leaving it empty plays a
        // cancelled camera.
        assertTrue(new File(main.imagePath).createNewFile());
        shadowOf(main).receiveResult(shot, Activity.RESULT_CANCELED, null);
        assertNull(Pictures.started(main));

        main.findViewById(R.id.imageButtonCamera).performClick();
        shot = nextForResult(main, MediaStore.ACTION_IMAGE_CAPTURE);
        // The entry screen may be recreated while the camera is in front.
        main = controller.recreate().get();
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a FileProvider URI named Impress_, then eight digits, an underscore, six
        // digits and .jpg.
        assertTrue(output.toString().matches("content://com.main.veronika.provider/impress/Impress_\\d{8}_\\d{6}\\.jpg"));
        // The camera app writes through the FileProvider (closing the ParcelFileDescriptor needs java.io opened on Java 17).
        try (OutputStream out = new FileOutputStream(main.getContentResolver().openFileDescriptor(output, "w").getFileDescriptor())) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the activity has to open the file it named in
        // EXTRA_OUTPUT.
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
        assertShows(main, 30, 20);
    }

    /** Registers the media store with rows for these pictures; returns the last row's URI. */
    static Uri store(String... paths) {
        ContentProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Uri uri = null;
        for (String path : paths) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, path);
            // Each insert returns that row's URI; only the last one is kept, and no paths gives
            // null.
            uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        return uri;
    }

    /** Clicks the button, checks its chooser offers action and returns picked (or no data) to it. */
    static MainActivity choose(int button, String action, Uri picked) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // The gallery and explorer buttons start a chooser that wraps the real action intent in
        // EXTRA_INTENT.
        Intent chooser = nextForResult(main, Intent.ACTION_CHOOSER);
        assertEquals(action, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // receiveResult answers the chooser's own request, so MainActivity's onActivityResult gets
        // the request code it used.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, picked == null ? null : new Intent().setData(picked));
        return main;
    }

    /** The next intent started for a result with this action, past the permission request. */
    static Intent nextForResult(MainActivity main, String action) {
        Intent next;
        // Intents started for a result with another action are dropped until one with the wanted
        // action comes.
        do next = shadowOf(main).getNextStartedActivityForResult().intent; while (!action.equals(next.getAction()));
        return next;
    }

    static void assertShows(MainActivity main, int w, int h) {
        // The editor is built from the intent MainActivity started, just as the system would
        // launch it.
        Main2Activity editor = Robolectric.buildActivity(Main2Activity.class, Pictures.started(main)).setup().get();
        assertEquals(w, Pictures.shown(editor, R.id.main_image).getWidth());
        assertEquals(h, Pictures.shown(editor, R.id.main_image).getHeight());
    }
}
