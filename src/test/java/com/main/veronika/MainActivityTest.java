package com.main.veronika;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.providers.media.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsGalleryExplorerAndCameraButtons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.imageButtonGallery));
        assertNotNull(main.findViewById(R.id.imageButtonExplorer));
        assertNotNull(main.findViewById(R.id.imageButtonCamera));
    }

    @Test
    public void sharedPictureOpensInTheEditor() throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, Pictures.png(30, 20));
        Uri uri = Robolectric.setupContentProvider(MediaStoreProvider.class, "media")
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();

        Main2Activity editor = Robolectric.buildActivity(Main2Activity.class, started(main)).setup().get();
        Bitmap shown = Pictures.shown(editor, R.id.main_image);
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    /** The next activity of this app that was started, past the permission request. */
    static Intent started(MainActivity main) {
        Intent next;
        do next = shadowOf(main).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        return next;
    }
}
