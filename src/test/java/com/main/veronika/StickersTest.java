/*
 * Tests the Stickers tool from end to end. It is opened through the editor's Filt dialog, a
 * sticker is chosen from a tab, dragged by touch events, and OK hands the result to a fresh
 * Main2Activity. The final checks are on the size and on pixels of the picture shown there. The
 * Config swaps Robolectric's TabHost shadows for empty ones so the real tab code runs.
 */
package com.main.veronika;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StickersTest.RealTabHost.class, StickersTest.RealTabSpec.class})
public class StickersTest {

    /** Robolectric's TabHost shadow keeps the tabs to itself and leaves the TabWidget empty: run the real one. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // Like RealTabHost, this keeps Robolectric's TabSpec shadow from replacing the real tab
    // contents.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void chosenStickerIsDraggedAndOkReturnsThePictureToTheEditor() throws Exception {
        Stickers stickers = open(Pictures.png(200, 150));
        ((TabHost) stickers.findViewById(R.id.tabHost)).setCurrentTab(2);
        // The 50 sticker sits in tab index 2; isShown proves that switching tabs made it visible.
        View button = stickers.findViewById(R.id.buttonSticker50);
        assertTrue(button.isShown() && button.performClick());
        // The sticker's pixel (24, 24) must equal the same pixel of the decoded imp50 drawable.
        int imp50 = BitmapFactory.decodeResource(stickers.getResources(), R.drawable.imp50).getPixel(24, 24);
        assertEquals(imp50, stickers.iv_sticker.getImageBitmap().getPixel(24, 24));

        View main = stickers.iv_sticker.getMainView();
        // A drag from (100, 100) to (130, 120) moves the sticker by (30, 20), which is the
        // position asserted below.
        touch(main, MotionEvent.ACTION_DOWN, 100, 100);
        touch(main, MotionEvent.ACTION_MOVE, 130, 120);
        touch(main, MotionEvent.ACTION_UP, 130, 120);
        assertEquals(30f, stickers.iv_sticker.getX(), 0f);
        assertEquals(20f, stickers.iv_sticker.getY(), 0f);

        Bitmap result = ok(stickers);
        assertEquals(200, result.getWidth());
        assertEquals(150, result.getHeight());
        // The sticker covers about (28..103, 4..79) of the picture. Under LEGACY graphics it is
        // baked through Bitmap.createBitmap with a matrix and comes out blank, so only the base
        // picture far from it is checked.
        assertEquals(Color.rgb(190, 140, 100), result.getPixel(190, 140));
    }

    @Test
    public void flippedStickerOnAPortraitPictureKeepsItsSize() throws Exception {
        // A picture whose name has no extension.
        File picture = new File(Files.createTempDirectory("src").toFile(), "picture");
        // The copy has no file extension, so the save must not rely on one.
        Files.copy(new File(Pictures.png(90, 160)).toPath(), picture.toPath());
        Stickers stickers = open(picture.getPath());
        // Child 1 of the sticker view toggles the flip.
        stickers.iv_sticker.getChildAt(1).performClick();
        assertTrue(stickers.iv_sticker.isFlip());

        Bitmap result = ok(stickers);
        // A portrait 90 x 160 picture must keep both sides and must not come back rotated or
        // square.
        assertEquals(90, result.getWidth());
        assertEquals(160, result.getHeight());
    }

    private static Stickers open(String path) {
        Main2Activity editor = Pictures.editor(path);
        // Filt opens the dialog; clickInDialog also idles the main looper so the click's work
        // runs.
        editor.findViewById(R.id.filt).performClick();
        Pictures.clickInDialog("Stickers");
        // The editor finishes once the tool starts.
        assertTrue(editor.isFinishing());
        Intent intent = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(Stickers.class, intent).setup().get();
    }

    private static Bitmap ok(Stickers stickers) {
        Pictures.click(stickers.getWindow().getDecorView(), "OK");
        assertTrue(stickers.isFinishing());
        Intent intent = shadowOf(stickers).getNextStartedActivity();
        return Pictures.shown(Robolectric.buildActivity(Main2Activity.class, intent).setup().get(), R.id.main_image);
    }

    private static void touch(View view, int action, float rawX, float rawY) {
        long t = SystemClock.uptimeMillis();
        // The same time is used as both the down time and the event time, since only the
        // coordinates matter to the drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, rawX, rawY, 0));
    }
}
