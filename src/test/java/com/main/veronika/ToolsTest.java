/*
 * Tests the editor's touch tools: Healing, Healing blur, Brighter and Darker, the blurring brush,
 * and the Grow distortion. open starts Main2Activity on a generated picture, clicks Filt and the
 * dialog labels, and builds the tool from the intent it started. tap sends a tap through
 * PhotoViewAttacher's listener at a bitmap pixel mapped through the display rectangle. The checks
 * read pixels near the tap, which must change, and pixels far from it, which must not. They also
 * cover Undo, the UNDO_LIMIT cap and the hand-back on OK. Main2Activity.flagChanging is static, so
 * open resets it before each tool.
 */
package com.main.veronika;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.senab.photoview.PhotoViewAttacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The editor's tools on a 300 x 300 picture whose pixel (x, y) is rgb(x % 256, y, 100). */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void healingHealsAroundTheTapUndoesAndHandsBack() throws Exception {
        Healing healing = open(Healing.class, "Healing");
        tap(healing.pAttacher, 150, 150);
        Bitmap healed = shown(healing.pAttacher);
        // The pixel 20 px left of the tap changes, while pixels 90 px left and 80 px below keep
        // their rgb(x, y, 100) value.
        assertNotEquals(Color.rgb(130, 150, 100), healed.getPixel(130, 150));
        assertEquals(Color.rgb(60, 150, 100), healed.getPixel(60, 150));
        assertEquals(Color.rgb(150, 230, 100), healed.getPixel(150, 230));

        // Undo brings back the bitmap from before the tap.
        Pictures.click(healing.getWindow().getDecorView(), "Undo");
        assertEquals(Color.rgb(130, 150, 100), shown(healing.pAttacher).getPixel(130, 150));

        // Undo keeps at most UNDO_LIMIT bitmaps, however many taps there are.
        for (int i = 0; i <= Healing.UNDO_LIMIT; i++) tap(healing.pAttacher, 150, 150);
        assertEquals(Healing.UNDO_LIMIT, healing.listBitmaps.size());
        healed = shown(healing.pAttacher);
        Pictures.click(healing.getWindow().getDecorView(), "OK");
        assertEquals(healed.getPixel(130, 150), backInEditor(healing).getPixel(130, 150));
        // flagChanging is 1 after OK, so the editor is told the picture changed.
        assertEquals(1, Main2Activity.flagChanging);
    }

    @Test
    public void healingBlurSmoothsOnlyTheSquare() throws Exception {
        Healing plain = open(Healing.class, "Healing");
        // Both tools get the same tap on fresh pictures, so roughness compares only the blur.
        tap(plain.pAttacher, 150, 150);
        Healing blur = open(Healing.class, "Healing blur");
        tap(blur.pAttacher, 150, 150);
        assertTrue(roughness(shown(blur.pAttacher)) < roughness(shown(plain.pAttacher)));
        // The sharp step from red 255 to 0 at column 256 lies outside the square and stays.
        assertEquals(Color.rgb(255, 150, 100), shown(blur.pAttacher).getPixel(255, 150));
    }

    @Test
    public void healingBlurAtTheRightOrBottomEdgeBlursTheLastColumnOrRow() throws Exception {
        // Whole-pixel taps 20 px from the right and 10 px from the bottom of a checkerboard shown 1:1.
        int[][] taps = {{300, 120, 319, 120}, {160, 230, 160, 239}};
        for (int[] at : taps) {
            Healing blur = open(Pictures.png(320, 240, true), Healing.class, "Healing blur");
            RectF r = blur.pAttacher.getDisplayRect();
            // A display width of 320 confirms the 1:1 scale, so view offsets equal pixel offsets.
            assertEquals(320, r.width(), 0);
            blur.pAttacher.getOnViewTapListener().onViewTap(blur.pAttacher.getImageView(), r.left + at[0], r.top + at[1]);
            int red = Color.red(shown(blur.pAttacher).getPixel(at[2], at[3]));
            // On a black and white checkerboard, red strictly between 0 and 255 proves that the
            // edge pixel was blurred.
            assertTrue(red > 0 && red < 255);
        }
    }

    @Test
    public void brighterAndDarkerBrushShiftTheSquareAndHandBack() throws Exception {
        String[] modes = {"Brighter", "Darker"};
        // The pixel at (230, 130) starts as rgb(230, 130, 100); Brighter gives (255, 170, 140),
        // which is +40 with red clipped at 255, and Darker gives (190, 90, 60), which is -40.
        int[] near = {Color.rgb(255, 170, 140), Color.rgb(190, 90, 60)};
        for (int i = 0; i < modes.length; i++) {
            Brush brush = open(Brush.class, "Brighter/Darker", modes[i]);
            // (230, 130) lies 25 px left of and 20 px above the tap, inside the brush; (230, 60)
            // lies 90 px above, outside it.
            tap(brush.pAttacher, 255, 150);
            assertEquals(modes[i], near[i], shown(brush.pAttacher).getPixel(230, 130));
            assertEquals(modes[i], Color.rgb(230, 60, 100), shown(brush.pAttacher).getPixel(230, 60));
            Pictures.click(brush.getWindow().getDecorView(), "OK");
            assertEquals(modes[i], near[i], backInEditor(brush).getPixel(230, 130));
        }
    }

    @Test
    public void blurringBrushSmoothsTheStepUnderTheTapOnly() throws Exception {
        Brush brush = open(Brush.class, "Blurring brush");
        tap(brush.pAttacher, 255, 150);
        Bitmap blurred = shown(brush.pAttacher);
        // At row 150 both sides of the red step at 255/256 are pulled toward each other, while row
        // 60, away from the tap, keeps the sharp step.
        assertTrue(Color.red(blurred.getPixel(255, 150)) < 255);
        assertTrue(Color.red(blurred.getPixel(256, 150)) > 0);
        assertEquals(Color.rgb(255, 60, 100), blurred.getPixel(255, 60));
        assertEquals(Color.rgb(0, 60, 100), blurred.getPixel(256, 60));
        // The brush shares Healing's UNDO_LIMIT cap.
        for (int i = 0; i <= Healing.UNDO_LIMIT; i++) tap(brush.pAttacher, 150, 150);
        assertEquals(Healing.UNDO_LIMIT, brush.listBitmaps.size());
    }

    @Test
    public void growShowsItsPanelDistortsAroundTheTapUndoesAndHandsBack() throws Exception {
        Distortion grow = open(Distortion.class, "Grow");
        // Choosing Grow shows the grow panel and hides the shrink panel.
        assertEquals(View.VISIBLE, grow.findViewById(R.id.includeDistortionButtonsGrow).getVisibility());
        assertEquals(View.GONE, grow.findViewById(R.id.includeDistortionButtonsShrink).getVisibility());

        tap(grow.pAttacher, 150, 150);
        // 20 px below the tap changes and 80 px below does not.
        assertNotEquals(Color.rgb(150, 170, 100), shown(grow.pAttacher).getPixel(150, 170));
        assertEquals(Color.rgb(150, 230, 100), shown(grow.pAttacher).getPixel(150, 230));
        // The seam ring lies on the circle's edge, just past its radius 50 at the left.
        assertNotEquals(Color.rgb(100, 150, 100), shown(grow.pAttacher).getPixel(100, 150));

        Pictures.click(grow.getWindow().getDecorView(), "Undo");
        assertEquals(Color.rgb(150, 170, 100), shown(grow.pAttacher).getPixel(150, 170));

        for (int i = 0; i <= Healing.UNDO_LIMIT; i++) tap(grow.pAttacher, 150, 150);
        assertEquals(Healing.UNDO_LIMIT, grow.listBitmaps.size());
        Pictures.click(grow.getWindow().getDecorView(), "OK");
        assertNotEquals(Color.rgb(150, 170, 100), backInEditor(grow).getPixel(150, 170));
    }

    @Test
    public void directionButtonFocusesAndCutsTheTapToItsSide() throws Exception {
        Distortion grow = open(Distortion.class, "Grow");
        int[] buttons = {R.id.imageButtonDist, R.id.imageButtonDist2, R.id.imageButtonDist3,
                R.id.imageButtonDist4, R.id.imageButtonDist5};
        // Clicking the first direction button gives it the focus colour and every other button the
        // nofocus colour.
        grow.findViewById(R.id.imageButtonDist).performClick();
        for (int id : buttons) {
            int color = grow.getResources().getColor(id == R.id.imageButtonDist ? R.color.focus : R.color.nofocus);
            assertEquals(color, ((ColorDrawable) grow.findViewById(id).getBackground()).getColor());
        }

        tap(grow.pAttacher, 150, 150);
        // With this direction, 30 px below the tap changes while 30 px above stays unchanged.
        assertNotEquals(Color.rgb(150, 180, 100), shown(grow.pAttacher).getPixel(150, 180));
        assertEquals(Color.rgb(150, 120, 100), shown(grow.pAttacher).getPixel(150, 120));
    }

    /** Opens the editor on the picture (300 x 300 by default), presses Filt and the dialog buttons labelled path, then builds the tool. */
    static <T extends Activity> T open(Class<T> tool, String... path) throws Exception {
        return open(Pictures.png(300, 300), tool, path);
    }

    static <T extends Activity> T open(String picture, Class<T> tool, String... path) throws Exception {
        Main2Activity editor = Pictures.editor(picture);
        // flagChanging is static and outlives each activity, so it is reset for the OK check.
        Main2Activity.flagChanging = 0;
        editor.findViewById(R.id.filt).performClick();
        // Each label is clicked in the newest dialog in turn, e.g. "Brighter/Darker" and then
        // "Brighter".
        for (String label : path) Pictures.clickInDialog(label);
        // Pictures.started skips intents without a component and returns the tool's intent.
        return Robolectric.buildActivity(tool, Pictures.started(editor)).setup().get();
    }

    /** The picture the editor started by the tool's OK shows. */
    static Bitmap backInEditor(Activity tool) {
        return Pictures.shown(Robolectric.buildActivity(Main2Activity.class, Pictures.started(tool)).setup().get(),
                R.id.main_image);
    }

    static Bitmap shown(PhotoViewAttacher attacher) {
        return ((BitmapDrawable) attacher.getImageView().getDrawable()).getBitmap();
    }

    /** Taps the view over bitmap pixel (x, y), mapped through the displayed rectangle as a user's tap is. */
    static void tap(PhotoViewAttacher attacher, int x, int y) {
        RectF r = attacher.getDisplayRect();
        Bitmap bitmap = shown(attacher);
        // Maps to the pixel's centre; for example, with a 600-wide display of a 300 px bitmap, x =
        // 150 gives left + 150.5 × 2 = left + 301.
        attacher.getOnViewTapListener().onViewTap(attacher.getImageView(),
                r.left + (x + 0.5f) * r.width() / bitmap.getWidth(), r.top + (y + 0.5f) * r.height() / bitmap.getHeight());
    }

    /** Sum of the red and green steps between neighbours inside the healed square 100..200. */
    static int roughness(Bitmap b) {
        int sum = 0;
        for (int x = 100; x < 200; x++) {
            for (int y = 100; y < 200; y++) {
                // It reads x + 1 and y + 1 up to 200, so the bitmap must be at least 201 px on
                // each side.
                int p = b.getPixel(x, y), right = b.getPixel(x + 1, y), below = b.getPixel(x, y + 1);
                sum += Math.abs(Color.red(right) - Color.red(p)) + Math.abs(Color.green(right) - Color.green(p))
                        + Math.abs(Color.red(below) - Color.red(p)) + Math.abs(Color.green(below) - Color.green(p));
            }
        }
        return sum;
    }
}
