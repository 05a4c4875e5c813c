/*
 * Robolectric tests open a filter strip through the dialog behind the filt button, press a
 * filter's button by its label and check pixels of the picture shown in main_image. Results can
 * arrive later, so tests poll with Pictures.await until the expected colour appears. Back before
 * OK is expected to bring back the last committed picture, and OK to keep the preview and add a
 * cache file. The expected colours are worked out by hand from the test picture's channels in the
 * comments beside them.
 */
package com.main.veronika;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    @Test
    public void drawerRotatesAndFlips() throws Exception {
        // On 30 by 20, a right or left turn swaps the sides to 20 by 30 and back, and either flip
        // keeps 30 by 20.
        Main2Activity editor = Pictures.editor(Pictures.png(30, 20));
        // Only sizes: a Matrix bitmap has blank pixels here.
        assertSizeAfter(editor, R.id.nav_rotate_r, 20, 30);
        assertSizeAfter(editor, R.id.nav_rotate_l, 30, 20);
        assertSizeAfter(editor, R.id.nav_flipv, 30, 20);
        assertSizeAfter(editor, R.id.nav_fliph, 30, 20);
        // Each drawer item commits its own result, so the four edits end with four cache files.
        Pictures.await(() -> editor.cacheFiles.size() == 4);
    }

    @Test
    public void invertPreviewsBackCancelsAndOkCommits() throws Exception {
        Main2Activity editor = Pictures.editor(Pictures.png(30, 20));
        // Inverting rgb(5, 7, 100) gives 255 minus each channel: 250, 248 and 155.
        int inverted = Color.rgb(250, 248, 155);
        choose(editor, "Base filters", "Invert");
        Pictures.await(() -> pixel(editor, 5, 7) == inverted);
        // Back before OK drops the preview and shows rgb(5, 7, 100) again.
        editor.onBackPressed();
        assertEquals(Color.rgb(5, 7, 100), pixel(editor, 5, 7));

        choose(editor, "Base filters", "Invert");
        Pictures.await(() -> pixel(editor, 5, 7) == inverted);
        // OK hides the strip and itself, shows filt again, keeps the inverted pixel and commits
        // one cache file.
        editor.findViewById(R.id.ok).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.filtersl).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ok).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.filt).getVisibility());
        assertEquals(inverted, pixel(editor, 5, 7));
        Pictures.await(() -> editor.cacheFiles.size() == 1);

        // The committed base is now the inverted picture, so a cancelled strip falls back to it.
        editor.findViewById(R.id.filt).performClick();
        Pictures.clickInDialog("Base filters");
        editor.onBackPressed();
        assertEquals(inverted, pixel(editor, 5, 7));
    }

    @Test
    public void okWhileTheFilterRunsCommitsItsResult() throws Exception {
        Main2Activity editor = Pictures.editor(Pictures.png(300, 300));
        choose(editor, "Base filters", "Oil");
        // OK is pressed at once, without waiting for Oil; the committed file must still hold the
        // filtered picture, differing from the original at (5, 7) and matching what is shown.
        editor.findViewById(R.id.ok).performClick();
        Pictures.await(() -> editor.cacheFiles.size() == 1);
        Bitmap committed = BitmapFactory.decodeFile(editor.uriBitmap.getPath());
        assertNotEquals(Color.rgb(5, 7, 100), committed.getPixel(5, 7));
        assertEquals(pixel(editor, 5, 7), committed.getPixel(5, 7));
    }

    @Test
    public void releasingTheSliderRerunsBrightnessSaturatingAt255() throws Exception {
        Main2Activity editor = Pictures.editor(Pictures.png(64, 20));
        choose(editor, "Filters", "Brightness");
        // include3 is expected to appear for Brightness, holding the slider.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.include3).getVisibility());
        // 150, 97 and 190 are 60, 7 and 100 each raised by 90.
        Pictures.await(() -> pixel(editor, 60, 7) == Color.rgb(150, 97, 190));   // the first value, 90

        SeekBar seekBar = editor.findViewById(R.id.seekBar1);
        seekBar.setProgress(200);
        // setProgress alone does not end a drag, so the release is called by hand; it reruns the
        // filter with 200.
        editor.onStopTrackingTouch(seekBar);
        // 60 + 200 and 100 + 200 pass 255 and are held there, while 7 + 200 = 207.
        Pictures.await(() -> pixel(editor, 60, 7) == Color.rgb(255, 207, 255));
    }

    @Test
    public void hueClampsAtZero() throws Exception {
        Main2Activity editor = Pictures.editor(Pictures.png(64, 20));
        // At 90 degrees blue = -0.574 * 60 + 1.43 * 0 + 0.144 * 100 = -20, which must not wrap.
        choose(editor, "Filters", "Hue");
        // At 90 degrees red comes out as 1.0 * blue = 100, and green as 0.356 * 60 - 0.211 * 100 =
        // 0.26, which rounds to 0.
        Pictures.await(() -> pixel(editor, 60, 0) == Color.rgb(100, 0, 0));
    }

    @Test
    public void pixelateBlocksAreTheSliderValueWide() throws Exception {
        Main2Activity editor = Pictures.editor(Pictures.png(100, 20));
        // Slider at 90: x 0..89 average red 44, x 90..99 average red 94.
        choose(editor, "Filters", "Pixelate");
        Pictures.await(() -> pixel(editor, 0, 0) == Color.rgb(44, 9, 100));
        // (89, 19) is the far corner of the first block, and (90, 0) starts the last one, only 10
        // pixels wide.
        assertEquals(Color.rgb(44, 9, 100), pixel(editor, 89, 19));
        assertEquals(Color.rgb(94, 9, 100), pixel(editor, 90, 0));
    }

    /** Filt, then the strip's button in the dialog, then the filter's button on the strip. */
    private static void choose(Main2Activity editor, String strip, String button) {
        editor.findViewById(R.id.filt).performClick();
        Pictures.clickInDialog(strip);
        // The filter's button is picked by its label among the window's views.
        Pictures.click(editor.getWindow().getDecorView(), button);
    }

    private static int pixel(Main2Activity editor, int x, int y) {
        // The shown bitmap is read afresh on each call, so polling sees each new result.
        return Pictures.shown(editor, R.id.main_image).getPixel(x, y);
    }

    private static void assertSizeAfter(Main2Activity editor, int item, int w, int h) {
        editor.onNavigationItemSelected(new RoboMenuItem(item));
        Bitmap shown = Pictures.shown(editor, R.id.main_image);
        assertEquals(w, shown.getWidth());
        assertEquals(h, shown.getHeight());
    }
}
