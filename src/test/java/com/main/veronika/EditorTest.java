/*
 * Robolectric tests drive Main2Activity through its drawer items, its filt button and its dialogs,
 * then check the picture shown in main_image, the files written to DCIM/Impress and the intents it
 * starts. Pictures builds the test images and an editor opened on one, and lets background work
 * finish with idle or await before anything is read back. Tests that make an edit wait for
 * cacheFiles to reach one entry per edit. The private helpers open the resize dialog with its
 * checkbox ticked, type into its fields, read its texts and find the single saved file.
 */
package com.main.veronika;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Test
    public void resizeDialogShowsTheFileSizeAndGivesTheTypedSize() throws Exception {
        // On the 40 by 30 picture, typing width 20 with the ratio kept should put 20 * 30 / 40 =
        // 15 into editText3 before OK is pressed.
        Main2Activity editor = Pictures.editor(Pictures.png(40, 30));
        AlertDialog dialog = resizeDialog(editor);
        // textView2 is compared with getFileSize() itself, so the check holds whatever size the
        // PNG has.
        assertEquals("File size: " + editor.getFileSize(), text(dialog, R.id.textView2));

        type(dialog, R.id.editText2, "20");
        assertEquals("15", text(dialog, R.id.editText3));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the resize finish before the shown bitmap is read.
        Pictures.idle();

        Bitmap shown = Pictures.shown(editor, R.id.main_image);
        assertEquals(20, shown.getWidth());
        assertEquals(15, shown.getHeight());

        // An emptied field leaves the picture as it is.
        dialog = resizeDialog(editor);
        type(dialog, R.id.editText2, "");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pictures.idle();
        // The width is still 20 from the first resize.
        assertEquals(20, Pictures.shown(editor, R.id.main_image).getWidth());
    }

    @Test
    public void saveWritesThePictureToDcimImpress() throws Exception {
        Main2Activity editor = Pictures.editor(Pictures.png(40, 30));
        // With a file where the folder should be, nothing is saved and the edits stay unsaved.
        File blocker = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Impress");
        // mkdirs makes DCIM itself, so that createNewFile can put an ordinary file named Impress
        // where the folder goes.
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        // Set to 1 by hand so that the failed save can be seen not to clear it.
        Main2Activity.flagChanging = 1;
        editor.onNavigationItemSelected(new RoboMenuItem(R.id.nav_save));
        assertEquals(1, Main2Activity.flagChanging);
        assertNotEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(blocker.delete());

        // With the blocker gone the same item saves; pixel (5, 7) reads back as rgb(5, 7, 100), so
        // the file holds the picture's own pixels.
        editor.onNavigationItemSelected(new RoboMenuItem(R.id.nav_save));
        File saved = savedFile("png");
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, bitmap.getWidth());
        assertEquals(Color.rgb(5, 7, 100), bitmap.getPixel(5, 7));

        // A tool opened after further edits gets them, not the saved file.
        editor.onNavigationItemSelected(new RoboMenuItem(R.id.nav_rotate_r));
        // Rotating right turns 40 by 30 into 30 by 40, so a width of 30 in the file handed over in
        // the "picture" extra shows that Healing got the rotated, unsaved picture.
        editor.findViewById(R.id.filt).performClick();
        Pictures.clickInDialog("Healing");
        assertEquals(30, BitmapFactory.decodeFile(Pictures.started(editor).getStringExtra("picture")).getWidth());
    }

    @Test
    public void backAfterAnEditSavesOnSaveAndLeaves() throws Exception {
        // The copy holds PNG bytes under a .jpg name; savedFile("jpg") below expects the saved
        // picture to take its extension from this name.
        File jpg = new File(Files.createTempDirectory("src").toFile(), "photo.jpg");
        Files.copy(new File(Pictures.png(40, 30)).toPath(), jpg.toPath());
        Main2Activity.flagChanging = 0; // static: other tests leave it at 1
        Main2Activity editor = Pictures.editor(jpg.getPath());
        editor.onNavigationItemSelected(new RoboMenuItem(R.id.nav_rotate_r));

        // Cancel with the drawer open stays in the editor and keeps the commit and the changed flag.
        Pictures.await(() -> editor.cacheFiles.size() == 1);
        editor.drawer.openDrawer(GravityCompat.START, false);
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Pictures.idle();
        assertFalse(editor.isFinishing());
        assertEquals(1, Main2Activity.flagChanging);
        assertTrue(editor.cacheFiles.get(0).exists());
        editor.drawer.closeDrawer(GravityCompat.START, false);   // nothing draws here to end its slide

        // With the drawer closed, back asks again; the positive button saves the rotated picture
        // and the activity finishes.
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pictures.idle();

        Bitmap bitmap = BitmapFactory.decodeFile(savedFile("jpg").getPath());
        // 30 by 40 means the saved file has the rotation, not the source's 40 by 30.
        assertEquals(30, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareSendsTheSavedPictureThroughTheFileProvider() throws Exception {
        Pictures.phoneStorage();
        Main2Activity editor = Pictures.editor(Pictures.png(40, 30));
        editor.onNavigationItemSelected(new RoboMenuItem(R.id.nav_share));

        // The send intent comes wrapped in a chooser, so ACTION_SEND is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority; reading it through
        // the content resolver shows the provider serves the picture.
        assertEquals("com.main.veronika.provider", uri.getAuthority());
        // Left open: closing the provider's ParcelFileDescriptor needs --add-opens java.io on this JVM.
        Bitmap bitmap = BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(uri));
        assertEquals(40, bitmap.getWidth());
        assertEquals(30, bitmap.getHeight());
    }

    @Test
    public void cropOpensTheCropperAndItsSquareBecomesThePicture() throws Exception {
        Main2Activity editor = Pictures.editor(Pictures.png(40, 30));
        editor.findViewById(R.id.filt).performClick();
        Pictures.clickInDialog("Crop");

        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // aspect_x and aspect_y of 1 ask the cropper for a square.
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.getIntExtra("aspect_y", 0));
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the cropper's output itself: a 20 by 20 PNG at the EXTRA_OUTPUT path the
        // editor passed.
        Files.copy(new File(Pictures.png(20, 20)).toPath(), new File(out.getPath()).toPath());

        // Delivering RESULT_OK with that URI makes the editor load it, so the shown picture
        // becomes 20 wide and uriBitmap points at the crop.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));

        assertEquals(20, Pictures.shown(editor, R.id.main_image).getWidth());
        assertEquals(out, editor.uriBitmap);
    }

    @Test
    public void fileSizeSwitchesUnitAtTheKilobyte() throws Exception {
        Main2Activity editor = Pictures.editor(Pictures.png(4, 3));
        // The unit switches at 1024: 1023 bytes stay in B, 1024 gives "1 Kb" with no decimals, and
        // 1536 / 1024 = 1.5 gives "1.5 Kb".
        String[][] cases = {{"500", "500 B"}, {"1023", "1023 B"}, {"1024", "1 Kb"}, {"1536", "1.5 Kb"}};
        for (String[] c : cases) {
            File file = File.createTempFile("size", ".png");
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // setLength gives a file of exactly that many bytes; only its size matters here,
                // not its content.
                raf.setLength(Long.parseLong(c[0]));
            }
            // getFileSize reads filePath, so pointing it at each file changes the answer without
            // reopening the editor.
            editor.filePath = file.getPath();
            assertEquals(c[1], editor.getFileSize());
        }
    }

    @Test
    public void keepRatioFillsTheOtherSideByTheQuarterRule() throws Exception {
        // For 40 by 30, width 800 gives 800 * 30 / 40 = 600, and typing 600 as the height gives
        // back 800, so each field fills in the other.
        AlertDialog wide = resizeDialog(Pictures.editor(Pictures.png(40, 30)));
        type(wide, R.id.editText2, "800");
        assertEquals("600", text(wide, R.id.editText3));
        type(wide, R.id.editText3, "600");
        assertEquals("800", text(wide, R.id.editText2));

        AlertDialog tall = resizeDialog(Pictures.editor(Pictures.png(30, 40)));
        // For 30 by 40, 800 * 40 / 30 = 1066.67 appears as 1066, cut off rather than rounded.
        type(tall, R.id.editText2, "800");
        assertEquals("1066", text(tall, R.id.editText3));
    }

    private static AlertDialog resizeDialog(Main2Activity editor) {
        // nav_item3 opens the resize dialog, which is then taken as the latest dialog shown.
        editor.onNavigationItemSelected(new RoboMenuItem(R.id.nav_item3));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
        return dialog;
    }

    private static void type(AlertDialog dialog, int id, String text) {
        EditText field = dialog.findViewById(id);
        // The field gets focus before its text changes, as it would when typed by hand.
        field.requestFocus();
        field.setText(text);
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The one file saved in DCIM/Impress, named Impress_<time>.ext. */
    private static File savedFile(String ext) {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Impress")
                .listFiles();
        assertEquals(1, files.length);
        // The file name doubles as the failure message, so a wrong name shows up in the report.
        assertTrue(files[0].getName(), files[0].getName().matches("Impress_\\d{8}_\\d{6}\\." + ext));
        return files[0];
    }
}
