/*
 * Lets the user repair small spots of a photo by tapping them: each tap is mapped to bitmap
 * pixels, a square around that point is filled by mirroring nearby pixels into it, the square is
 * optionally blurred, and the result is shown. The tap listener on the PhotoViewAttacher drives
 * the flow; after each edit the attacher is rebuilt and startHeal registers the listeners on it
 * again, keeping zoom and position. The bitmap from before each edit is pushed onto a bounded undo
 * list, which pressReturn pops. The seek bar sets the square's half-size, and pressOk encodes the
 * result to a cache file whose path is handed to Main2Activity.
 */
package com.main.veronika;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Healing extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener{
    private static final float BLUR_RADIUS = 0.5f;
    /** At most this many bitmaps are kept for undo; the oldest goes first. */
    static final int UNDO_LIMIT = 10;
    /**
     * Cache file written by onSaveImage; its path replaces filePath once the file has been opened.
     */
    File fileTemp = null;
    PhotoViewAttacher pAttacher;
    ImageView image = null;
    /**
     * The picture currently shown; each tap replaces it with a new bitmap rather than changing it
     * in place, which is what lets the undo list hold earlier states.
     */
    Bitmap bitmap = null;
    /**
     * Mutable ARGB_8888 working copy written during one tap, while reads still come from the
     * unchanged bitmap.
     */
    Bitmap bmp = null;
    /**
     * Undo stack, newest last; it starts with the decoded picture and gets the pre-edit bitmap on
     * every tap that lands inside the picture.
     */
    ArrayList<Bitmap> listBitmaps = new ArrayList<Bitmap>();
    Uri uriBitmap = null;
    String filePath = null;
    SeekBar seekBarH = null;
    TextView mTextViewH = null;

    /**
     * Read on each tap; the edited square is blurred only when this equals 1.
     */
    public static int flagBlurring;

    /**
     * Half the brush size in pixels. The four offsets are the square's extent left, right, above
     * and below the tap; a tap may shrink them to fit the bitmap, and they are reset to offset
     * afterwards. With offset 50 the square runs from X-50 to X+50, 101 pixels.
     */
    int offset = 50;
    int offsetX1 = offset;
    int offsetY1 = offset;
    int offsetX2 = offset;
    int offsetY2 = offset;
    /**
     * Zoom read before an edit so it can be applied to the rebuilt attacher.
     */
    float scale = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.healing);

        // The activity needs a "picture" extra holding a file path that BitmapFactory can decode.
        filePath = getIntent().getExtras().getString("picture");
        bitmap = BitmapFactory.decodeFile(filePath);
        image = findViewById(R.id.imageView3);
        image.setImageBitmap(bitmap);

        pAttacher = new PhotoViewAttacher(image);
        pAttacher.update();
        // Each new attacher is given this zoom limit again after it is built.
        pAttacher.setMaximumScale(2.9f);

        // The original picture is the bottom undo entry.
        listBitmaps.add(bitmap);
        uriBitmap = Uri.fromFile(new File(filePath));

        seekBarH = findViewById(R.id.seekBarHeal);
        seekBarH.setOnSeekBarChangeListener(this);

        mTextViewH = findViewById(R.id.seekbarTextViewHeal);
        mTextViewH.setText("Brush size: " + "50");

        startHeal();
    }

    /**
     * Registers the tap and scale listeners on the current attacher. It must run again whenever
     * pAttacher is replaced, as in the tap handler and pressReturn, or taps on the new attacher do
     * nothing.
     */
    public void startHeal() {
        pAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Maps the tap from view coordinates to bitmap pixels through the displayed
                // rectangle. A rectangle from left 100 to right 600 showing a 1000-pixel-wide
                // bitmap gives a factor of 2, so x 350 becomes X = (350 - 100) * 2 = 500.
                float X = (x - pAttacher.getDisplayRect().left) * (bitmap.getWidth() / (pAttacher.getDisplayRect().right - pAttacher.getDisplayRect().left));
                float Y = (y - pAttacher.getDisplayRect().top) * (bitmap.getHeight() / (pAttacher.getDisplayRect().bottom - pAttacher.getDisplayRect().top));
                // Taps outside the picture are ignored.
                if ((X >= 0) && (Y >= 0) && (bitmap.getWidth() > X) && (bitmap.getHeight() > Y)) {
                    // Zoom and the view centre's position within the displayed image are captured
                    // before the attacher is rebuilt, so the same spot can be shown afterwards.
                    scale = pAttacher.getScale();
                    float centerX1;
                    float centerY1;
                    RectF rect1 = pAttacher.getDisplayRect();
                    centerX1 = (pAttacher.getImageView().getWidth()) / 2f - rect1.left;
                    centerY1 = (pAttacher.getImageView().getHeight()) / 2f - rect1.top;

                    listBitmaps.add(bitmap);
                    if (listBitmaps.size() > UNDO_LIMIT) listBitmaps.remove(0);
                    // Reading from bitmap and writing to this copy keeps pixels mirrored in this
                    // tap from feeding later reads.
                    bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                    // flag becomes 1 when the tap lies within twice the offset of an edge; an
                    // offset is clipped only when the square itself would cross. With offset 50, X
                    // 30 sets flag and clips offsetX1 to 30, while X 70 sets flag and keeps
                    // offsetX1 at 50.
                    int flag = 0;
                    if ((X - offsetX1 - offset) < 0.0f) {
                        flag = 1;
                        if ((X - offsetX1) < 0.0f) {
                            offsetX1 = (int) X;
                        }
                    }
                    if ((X + offsetX2 + offset) > bitmap.getWidth()) {
                        flag = 1;
                        if ((X + offsetX2) > bitmap.getWidth()) {
                            offsetX2 = (int) (bitmap.getWidth() - X);
                        }
                    }

                    if ((Y - offsetY1 - offset) < 0.0f) {
                        flag = 1;
                        if ((Y - offsetY1) < 0.0f) {
                            offsetY1 = (int) Y;
                        }
                    }
                    if ((Y + offsetY2 + offset) > bitmap.getHeight()) {
                        flag = 1;
                        if ((Y + offsetY2) > bitmap.getHeight()) {
                            offsetY2 = (int) (bitmap.getHeight() - Y);
                        }
                    }

                    // Near an edge the square is mirrored across its opposite side, but only when
                    // the other three offsets are still at offset. When a horizontal and a
                    // vertical offset were both clipped, e.g. X 30 and Y 30, no branch matches and
                    // the copy is left unchanged.
                    if (flag == 1) {
                        if (((X - offsetX1) < offset) && (offsetX2 + offsetY1 + offsetY2 == offset * 3)) {
                            // Left edge: columns 0 to X+offsetX2 take the pixel mirrored about the
                            // square's right side. With X 30 and offsetX2 50, column 0 reads
                            // column 160 and column 80 reads itself. Pixels outside the bitmap
                            // throw and are skipped one by one.
                            for (int x1 = 0; x1 <= (int) X + offsetX2; x1++) {
                                for (int y1 = (int) Y - offsetY1; y1 <= (int) Y + offsetY2; y1++) {
                                    try {
                                        bmp.setPixel(x1, y1, bitmap.getPixel((int) (X+ X) + offsetX2 + offsetX2 - x1, y1));
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        } else if ((bitmap.getWidth() - (X + offsetX2)) < offset && (offsetX1 + offsetY1 + offsetY2 == offset * 3)) {
                            // Right edge: pixels are mirrored about a line just left of the
                            // square. With width 1000, X 980 and offsetX2 clipped to 20, column
                            // 930 reads 929 and column 999 reads 860; column 1000 throws and is
                            // skipped.
                            for (int x1 = (int) X - offsetX1; x1 <= (int) X + offsetX2; x1++) {
                                for (int y1 = (int) Y - offsetY1; y1 <= (int) Y + offsetY2; y1++) {
                                    try {
                                        bmp.setPixel(x1, y1, bitmap.getPixel((int) (X+ X) - offsetX1 - offsetX1 - x1 - 1, y1));
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        } else if (((Y - offsetY1) < offset) && (offsetX1 + offsetX2 + offsetY2 == offset * 3)) {
                            // Top edge: as the left case but over rows, mirrored about the
                            // square's bottom side.
                            for (int x1 = (int) X - offsetX1; x1 <= (int) X + offsetX2; x1++) {
                                for (int y1 = 0; y1 <= (int) Y + offsetY2; y1++) {
                                    try {
                                        bmp.setPixel(x1, y1, bitmap.getPixel(x1, (int) (Y+ Y) + offsetY2 + offsetY2 - y1));
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        } else if ((bitmap.getHeight() - (Y + offsetY2)) < offset && (offsetX1 + offsetX2 + offsetY1 == offset * 3)) {
                            // Bottom edge: as the right case but over rows, mirrored about a line
                            // just above the square.
                            for (int x1 = (int) X - offsetX1; x1 <= (int) X + offsetX2; x1++) {
                                for (int y1 = (int) Y - offsetY1; y1 <= (int) Y + offsetY2; y1++) {
                                    try {
                                        bmp.setPixel(x1, y1, bitmap.getPixel(x1, (int) (Y+ Y) - offsetY1 - offsetY1 - y1 - 1));
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    } else {

                        // Away from edges each side is filled inward from just outside it: step
                        // size writes the line size pixels inside the side with the pixel size
                        // pixels outside, over a span that narrows by one at each end per step, so
                        // the four sides meet in triangles. With X 500 and offset 50, column 451
                        // reads 449 and column 500 reads 400.
                        for (int size = 1; size <= offsetX1; size++) {
                            for (int y1 = (int) Y - offsetY1 + size; y1 <= (int) Y + offsetY2 - size; y1++) {
                                bmp.setPixel((int) (X - offsetX1 + size), y1, bitmap.getPixel((int) (X - offsetX1 - size), y1));
                            }
                        }
                        for (int size = 1; size <= offsetX2; size++) {
                            for (int y1 = (int) Y - offsetY1 + size; y1 <= (int) Y + offsetY2 - size; y1++) {
                                bmp.setPixel((int) (X + offsetX2 - size), y1, bitmap.getPixel((int) (X + offsetX2 + size), y1));
                            }
                        }
                        for (int size = 1; size <= offsetY1; size++) {
                            for (int x1 = (int) X - offsetX1 + size; x1 <= (int) X + offsetX2 - size; x1++) {
                                bmp.setPixel(x1, (int) (Y - offsetY1 + size), bitmap.getPixel(x1, (int) (Y - offsetY1 - size)));
                            }
                        }
                        for (int size = 1; size <= offsetY1; size++) {
                            for (int x1 = (int) X - offsetX1 + size; x1 <= (int) X + offsetX2 - size; x1++) {
                                bmp.setPixel(x1, (int) (Y + offsetY2 - size), bitmap.getPixel(x1, (int) (Y + offsetY2 + size)));
                            }
                        }
                    }
                    // The whole copy is blurred, but only the square is copied back, so the rest
                    // of the picture stays sharp.
                    if (flagBlurring == 1) {
                        Bitmap bitmap1 = blur(Healing.this, bmp);

                        for (int x1 = (int) X - offsetX1; x1 <= (int) X + offsetX2; x1++) {
                            for (int y1 = (int) Y - offsetY1; y1 <= (int) Y + offsetY2; y1++) {
                                try {
                                    bmp.setPixel(x1, y1, bitmap1.getPixel(x1, y1));
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                    // The old bitmap now lives on only in the undo list.
                    bitmap = bmp;

                    image.setImageBitmap(bitmap);

                    // A fresh attacher gets the saved zoom and is dragged by the shift of the view
                    // centre, so the spot under the centre before the edit stays there.
                    pAttacher = new PhotoViewAttacher(image);
                    pAttacher.update();
                    pAttacher.setScale(scale, false);
                    float centerX2;
                    float centerY2;
                    RectF rect2 = pAttacher.getDisplayRect();
                    centerX2 = (pAttacher.getImageView().getWidth()) / 2f - rect2.left;
                    centerY2 = (pAttacher.getImageView().getHeight()) / 2f - rect2.top;

                    pAttacher.onDrag(centerX2 - centerX1, centerY2 - centerY1);
                    pAttacher.setMaximumScale(2.9f);

                    // Clipping from this tap must not carry over to the next.
                    offsetY2 = offsetY1 = offsetX2 = offsetX1 = offset;

                    startHeal();
                }
            }
        });
        pAttacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
                                               @Override
                                               public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                                                   // A zoom step whose factor exceeds 3.0 sets the
                                                   // scale to 3.0.
                                                   if (scaleFactor > 3.0f) {
                                                       pAttacher.setScale(3.0f);
                                                   }
                                               }
                                           });
    }

    /**
     * Blurs the whole bitmap with the RenderScript intrinsic at radius 0.5. U8_4 matches the
     * ARGB_8888 bitmaps passed in, and a new RenderScript context is created and destroyed on
     * every call.
     */
    public static Bitmap blur(Context context, Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();

        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height, false);

        // This mutable ARGB_8888 copy is the target the output allocation is copied back into.
        Bitmap blurredBitmap = inputBitmap.copy(Bitmap.Config.ARGB_8888, true);

        RenderScript rs = RenderScript.create(context);

        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, blurredBitmap);
        theIntrinsic.setRadius(BLUR_RADIUS);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // Without this copy the returned bitmap would still hold the unblurred pixels.
        tmpOut.copyTo(blurredBitmap);
        rs.destroy();

        return blurredBitmap;
    }


    /**
     * Undo. At least one entry is always kept, so the oldest bitmap still held is never popped.
     */
    public void pressReturn(View view) {
        // The newest undo entry is the picture from before the latest tap; it is shown and then
        // removed. Unlike after a tap, zoom and position are not carried to the new attacher.
        if (listBitmaps.size() > 1) {
            bitmap = listBitmaps.get(listBitmaps.size() - 1);
            image.setImageBitmap(bitmap);
            pAttacher = new PhotoViewAttacher(image);
            pAttacher.update();
            listBitmaps.remove(listBitmaps.size() - 1);
            startHeal();
        }
    }



    /**
     * Saving first means filePath already names the cache file when it goes into the intent; if
     * that file cannot be opened, the original path is passed.
     */
    public void pressOk(View view) {
        onSaveImage();
        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("picture", filePath);
        startActivity(intent);
        Main2Activity.flagChanging = 1;
        finish();
    }

    /**
     * filePath still names the picture passed in here, since onSaveImage runs only from pressOk,
     * which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("picture", filePath);
        startActivity(intent);
        onSuperBackPressed();
    }

    /**
     * Reaches AppCompatActivity's own back handling, which onBackPressed overrides.
     */
    public void onSuperBackPressed() {
        super.onBackPressed();
    }

    public void onSaveImage() {
        // The extension is the text after the last '.', in lower case. Without a dot the whole path
        // is used, and the image is encoded as JPEG.
        String ext = filePath.substring(filePath.lastIndexOf('.') + 1, filePath.length()).toLowerCase();
        // The cache name is fixed, so each save overwrites the previous one. "photo.PNG" gives ext
        // "png", the file tempImageImpress.png and PNG encoding; "a.jpeg" gives JPEG at quality
        // 100.
        fileTemp = new File(getCacheDir(), "tempImageImpress" + "." + ext);
        FileOutputStream fOut = null;
        ByteArrayOutputStream baStream = new ByteArrayOutputStream();
        if (ext.contains("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baStream);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baStream);
        }
        byte[] blob = baStream.toByteArray();

        try {
            fOut = new FileOutputStream(fileTemp);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            fOut.write(blob);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only a failure to open the file returns before this, so an IOException while writing
        // still leaves filePath on the cache file.
        filePath = fileTemp.getPath();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The brush size is applied only when the thumb is released. Progress 80 gives offset 40,
        // a square from X-40 to X+40, while the label shows 80.
        offsetX2 = offsetX1 = offsetY2 = offsetY1 = offset = seekBar.getProgress() / 2;
        mTextViewH.setText("Brush size: " + String.valueOf(seekBar.getProgress()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }
}
