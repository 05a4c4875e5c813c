/*
 * Lets the user warp a photo by tapping it: each tap inside the image magnifies or shrinks a
 * circular patch around the tap, depending on the static growflag and shrinkflag. onCreate decodes
 * the path passed as the "picture" extra, shows the image in a zoomable PhotoViewAttacher and
 * calls startDistortion, which installs the tap listener that edits a copy of the current bitmap.
 * Each tap pushes the prior bitmap onto listBitmaps so pressReturn can undo it, and it rebuilds
 * the attacher, so startDistortion must run again afterwards. The seek bar sets the brush radius,
 * five buttons per mode limit the patch to half of the circle, and pressOk writes the result to
 * the cache and hands its path to Main2Activity.
 */
package com.main.veronika;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class Distortion extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * One-hot direction mode set by the buttonDistortion methods; imageButton3 starts at 1, so the
     * full circle is the default.
     */
    public int imageButton1 = 0, imageButton2 = 0, imageButton3 = 1, imageButton4 = 0, imageButton5 = 0;
    /**
     * Static, so these hold whatever value other code left before this activity starts; grow is
     * tested first for button visibility, but in a tap both edit blocks run if both are 1, grow
     * first.
     */
    public static int growflag = 0;
    public static int shrinkflag = 0;
    File fileTemp=null;
    ImageView image=null;
    /**
     * bitmap is the image currently shown; bmp is the mutable working copy made for each tap,
     * which then becomes the new bitmap.
     */
    Bitmap bitmap = null, bmp = null;
    /**
     * Undo stack of earlier bitmaps, oldest at index 0; onCreate seeds it with the decoded image.
     */
    ArrayList<Bitmap> listBitmaps = new ArrayList<Bitmap>();
    Uri uriBitmap = null;
    String filePath = null;
    SeekBar seekBarH = null;
    TextView mTextViewH = null;
    /**
     * offset is the brush radius in bitmap pixels; the four per-side values are the half-widths of
     * the square scanned around a tap, shrunk near image edges and reset to offset after every
     * tap.
     */
    int offset = 50, offsetX1 = offset, offsetY1 = offset, offsetX2 = offset, offsetY2 = offset;
    /**
     * Zoom level saved before a tap and reapplied to the rebuilt attacher.
     */
    float scale = 1.0f;

    //PhotoViewAttacher
    PhotoViewAttacher pAttacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //delete title
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();

            setContentView(R.layout.distortion);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The caller supplies the image path in the "picture" extra; this same field is what
        // pressOk and onBackPressed pass back.
        filePath = extras.getString("picture");
        bitmap = BitmapFactory.decodeFile(filePath);
        image = findViewById(R.id.imageViewDistortionBrush); //get image
        image.setImageBitmap(bitmap);

        //! зум
        pAttacher = new PhotoViewAttacher(image);
        pAttacher.update();
        // Caps pinch zoom; the same cap is set again whenever a tap rebuilds the attacher.
        pAttacher.setMaximumScale(2.9f);

        // Seeds the undo stack so the first undo has the original image to fall back to.
        listBitmaps.add(bitmap);

        uriBitmap = Uri.fromFile(new File(filePath)); //uri of bitmap

        seekBarH = findViewById(R.id.seekBarDistortion); //create seekBarH
        seekBarH.setOnSeekBarChangeListener(this);
        mTextViewH = findViewById(R.id.seekbarTextViewDistortion);
        // The label shows seek bar progress; the radius itself is half of it, as set in
        // onStopTrackingTouch.
        mTextViewH.setText("Brush size: " + "50");

        //show the grow or shrink buttons if needed
        if (growflag == 1) {
            View rlayout = findViewById(R.id.includeDistortionButtonsGrow);
            if (rlayout.getVisibility() == View.GONE)
                rlayout.setVisibility(View.VISIBLE);
        }
        else if (shrinkflag == 1) {
            View rlayout = findViewById(R.id.includeDistortionButtonsShrink);
            if (rlayout.getVisibility() == View.GONE)
                rlayout.setVisibility(View.VISIBLE);
        }

        startDistortion();
    }

    public void startDistortion()
    {
        // The whole edit happens in this listener, attached to the current pAttacher, so every
        // rebuilt attacher needs this method run again.
        pAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            public void onViewTap(View view, float x, float y) {

            //tap coordinate
            x = (x - pAttacher.getDisplayRect().left)*(bitmap.getWidth()/(pAttacher.getDisplayRect().right-pAttacher.getDisplayRect().left));
            // Maps view coordinates to bitmap pixels: subtract the displayed image's corner, then
            // multiply by bitmap size over displayed size. Example: rect left 100, right 600,
            // bitmap width 1000, tap x 350 gives (350 - 100) * (1000 / 500) = 500. The division is
            // float because the rect is a RectF.
            y = (y - pAttacher.getDisplayRect().top)*(bitmap.getHeight()/(pAttacher.getDisplayRect().bottom-pAttacher.getDisplayRect().top));

            // Taps outside the image do nothing, and no undo entry is pushed for them.
            if (x >= 0 && y >= 0 && bitmap.getWidth() > x && bitmap.getHeight() > y) {

                //get scale
                scale = pAttacher.getScale();
                //get translate
                RectF bounds = pAttacher.getDisplayRect();
                // Distance from the displayed image's top-left corner to the view centre, compared
                // after the rebuild to pan back to the same spot.
                float deltaX = pAttacher.getImageView().getWidth() / 2f - bounds.left,
                        deltaY = pAttacher.getImageView().getHeight() / 2f - bounds.top;

                //save last bitmap
                listBitmaps.add(bitmap);
                // Pushes the unedited bitmap before any change, dropping the oldest entry once the
                // size passes Healing.UNDO_LIMIT.
                if (listBitmaps.size() > Healing.UNDO_LIMIT) listBitmaps.remove(0);

                // Edits go to a fresh mutable ARGB_8888 copy, so bitmaps held for undo stay
                // unchanged.
                bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                //clamp offsets to bitmap bounds
                if (x - offsetX1 < 0) offsetX1 = (int) x;
                // Shrinks the scan square so it stays inside the bitmap; a tap at x 20 with offset
                // 50 sets offsetX1 to 20, so x1 becomes 0. The circle test still uses offset, so
                // the radius is unchanged.
                if (x + offsetX2 > bitmap.getWidth()) offsetX2 = (int) (bitmap.getWidth() - x);
                if (y - offsetY1 < 0) offsetY1 = (int) y;
                if (y + offsetY2 > bitmap.getHeight()) offsetY2 = (int) (bitmap.getHeight() - y);

                if (growflag == 1) {

                    int  x1, y1, x2, y2;
                    x1 = (int) x - offsetX1;
                    x2 = (int) x + offsetX2;
                    y1 = (int) y - offsetY1;
                    y2 = (int) y + offsetY2;
                    // bmpCenter is used as the image scaled by 1.03, and Xmove, Ymove as how far
                    // the tap point moves under that scaling; for x 500, 500 * 1.03 - 500 gives
                    // Xmove 15.
                    int W = (int) (bmp.getWidth()*(1 + 3* (float)0.01));
                    int Xmove = (int) (x*(1+3* (float)0.01) - x);
                    int H = (int) (bmp.getHeight()*(1 + 3* (float)0.01));
                    int Ymove = (int) (y*(1 + 3* (float)0.01) - y);
                    Bitmap bmpCenter = ImageFilters.getResizedBitmap(bmp, W, H);

                    // Modes 1, 2, 4 and 5 move one edge of the square onto the tap, so only the
                    // part with j >= y, i >= x, i <= x or j <= y respectively is edited; mode 3
                    // keeps the whole circle.
                    if (imageButton1 == 1) y1 = (int) y;
                    else if (imageButton2 == 1) x1 = (int) x;
                    else if (imageButton3 == 1) ;
                    else if (imageButton4 == 1) x2 = (int) x;
                    else if (imageButton5 == 1) y2 = (int) y;

                    //old circle
                    for (int i = x1; i <= x2; i++)
                        for (int j = y1; j <= y2; j++)
                            if (((i - x) * (i - x) + (j - y) * (j - y)) < offset * offset)
                                try {
                                    // Reading the enlarged copy shifted by Xmove gives pixel i the
                                    // original content from about (i + 0.03x) / 1.03, magnifying
                                    // the disc around the tap: with x 500, the pixel 50 to the
                                    // right takes content from about 48.5 to the right.
                                    // Out-of-range reads or writes throw and are skipped by the
                                    // empty catch.
                                    bmp.setPixel(i, j, bmpCenter.getPixel(i + Xmove, j + Ymove));
                                }
                                catch (Exception e) { }

                    // A thin ring between offsetMin and offsetMax is redrawn to hide the seam of
                    // the copied disc; with offset 50, offsetMin is (int) 48.5 = 48 and offsetMax
                    // is 52.
                    int offsetMax = offset + 2;
                    int offsetMin = (int) (offset * 0.97f);

                    //new circle
                    for (int i = x1; i <= x2; i++) {
                        for (int j = y1; j <= y2; j++) {
                            int dist2 = (int) ((i - x) * (i - x) + (j - y) * (j - y));
                            // Ring test on squared distance: with offset 50, pixels whose dist2
                            // lies strictly between 2304 and 2704.
                            if ((dist2 > offsetMin * offsetMin) && (dist2 < offsetMax * offsetMax))
                                try {

                                    // i - x is a float, so at i == x the division gives an
                                    // infinity instead of throwing and atan returns plus or minus
                                    // pi/2; adding pi for the left half extends atan's range to
                                    // every direction.
                                    double tg = (float) ((j - y) / (i - x));
                                    double angle = Math.atan( tg );
                                    if ( i - x < 0 ) angle += (Math.PI);

                                    // The exact radius is the blend weight: the inner sample is
                                    // weighted by offsetMax - distance and the outer by distance -
                                    // offsetMin, which sum to offsetMax - offsetMin, 4 for offset
                                    // 50, so at distance 50 both samples count equally.
                                    double distance = Math.sqrt((i - x) * (i - x) + (j - y) * (j - y));
                                    int pixvectorIn = 0, pixvectorOut = 0;
                                    // Samples the pixels just inside and just outside the ring
                                    // along the same direction from the tap; a sample off the
                                    // bitmap stays 0, so its colour channels count as zero.
                                    try {
                                        //two vectors (old and new, by using angle)
                                        pixvectorIn = bmp.getPixel((int) (x + offsetMin * Math.cos(angle)), (int) (y + offsetMin * Math.sin(angle)));
                                        pixvectorOut = bmp.getPixel((int) (x + offsetMax * Math.cos(angle)), (int) (y + offsetMax * Math.sin(angle)));
                                    }
                                    catch (Exception e)
                                    {

                                    }

                                    //blend between inner and outer pixel
                                    int r1 = (int) ((Color.red(pixvectorIn) * (offsetMax - distance) + Color.red(pixvectorOut) * (distance - offsetMin)) / ((offsetMax - distance) + (distance - offsetMin)));
                                    int g1 = (int) ((Color.green(pixvectorIn) * (offsetMax - distance) + Color.green(pixvectorOut) * (distance - offsetMin)) / ((offsetMax - distance) + (distance - offsetMin)));
                                    int b1 = (int) ((Color.blue(pixvectorIn) * (offsetMax - distance) + Color.blue(pixvectorOut) * (distance - offsetMin)) / ((offsetMax - distance) + (distance - offsetMin)));

                                    //set pixel, ignoring out-of-bounds errors; the grown circle
                                    // sits on the tap, so its seam does too
                                    bmp.setPixel(i, j, Color.rgb(r1, g1, b1));
                                }
                                catch (Exception e)
                                { }
                        }
                    }
                }

                // Shrink mirrors grow with a 0.97 scale, so Xmove and Ymove are negative; x 500
                // gives 485 - 500 = -15.
                if (shrinkflag == 1) {

                    int x1, y1, x2, y2;
                    int W = (int) (bmp.getWidth()*(1 - 3* (float)0.01));
                    int Xmove = (int) (x*(1 - 3* (float)0.01) - x);
                    int H = (int) (bmp.getHeight()*(1 - 3* (float)0.01));
                    int Ymove = (int) (y*(1 - 3* (float)0.01) - y);
                    Bitmap bmpCenter = ImageFilters.getResizedBitmap(bmp, W, H);

                    x1 = (int) (x) - offsetX1;
                    x2 = (int) (x) + offsetX2;
                    y1 = (int) (y) - offsetY1;
                    y2 = (int) (y) + offsetY2;

                    if (imageButton1 == 1) y1 = (int) y;
                    else if (imageButton2 == 1) x1 = (int) x;
                    else if (imageButton3 == 1) ;
                    else if (imageButton4 == 1) x2 = (int) x;
                    else if (imageButton5 == 1) y2 = (int) y;

                    //old circle
                    for (int i = x1; i <= x2; i++)
                        for (int j = y1; j <= y2; j++)
                            if (((i - x) * (i - x) + (j - y) * (j - y)) < offset * offset)
                                try {
                                    // Shrunk-copy pixel (i, j) is written to bmp at (i - Xmove, j
                                    // - Ymove); with Xmove -15 that is 15 pixels right of the
                                    // scanned point, so the edited disc and its ring, which use
                                    // the same shift, lie displaced from the tap by -Xmove,
                                    // -Ymove.
                                    bmp.setPixel(i-Xmove, j-Ymove, bmpCenter.getPixel(i, j));
                                }
                                catch (Exception e) { }

                    int offsetMax = offset + 2;
                    int offsetMin = (int) (offset * 0.97f);

                    //new circle
                    for (int i = x1; i <= x2; i++) {
                        for (int j = y1; j <= y2; j++) {
                            int dist2 = (int) ((i - x) * (i - x) + (j - y) * (j - y));
                            if ((dist2 > offsetMin * offsetMin) && (dist2 < offsetMax * offsetMax))
                                try {
                                    double tg = (float) ((j - y) / (i - x));
                                    double angle = Math.atan(tg);
                                    if (i - x < 0) angle += (Math.PI);

                                    double distance = Math.sqrt((i - x) * (i - x) + (j - y) * (j - y));
                                    int pixvectorIn = 0, pixvectorOut = 0;
                                    // Ring samples are read with the same shift as the writes, so
                                    // the blend lines up with the moved disc.
                                    try {
                                        //two vectors (old and new, by using angle)
                                        pixvectorIn = bmp.getPixel((int) (x + offsetMin * Math.cos(angle))-Xmove, (int) (y + offsetMin * Math.sin(angle))-Ymove);
                                        pixvectorOut = bmp.getPixel((int) (x + offsetMax * Math.cos(angle))-Xmove, (int) (y + offsetMax * Math.sin(angle))-Ymove);
                                    }
                                    catch (Exception e)
                                    {

                                    }


                                    //blend between inner and outer pixel
                                    int r1 = (int) ((Color.red(pixvectorIn) * (offsetMax - distance) + Color.red(pixvectorOut) * (distance - offsetMin)) / ((offsetMax - distance) + (distance - offsetMin)));
                                    int g1 = (int) ((Color.green(pixvectorIn) * (offsetMax - distance) + Color.green(pixvectorOut) * (distance - offsetMin)) / ((offsetMax - distance) + (distance - offsetMin)));
                                    int b1 = (int) ((Color.blue(pixvectorIn) * (offsetMax - distance) + Color.blue(pixvectorOut) * (distance - offsetMin)) / ((offsetMax - distance) + (distance - offsetMin)));

                                    //set pixel, ignoring out-of-bounds errors
                                    bmp.setPixel(i - Xmove, j - Ymove, Color.rgb(r1, g1, b1));

                                }
                                catch (Exception e) { }
                        }
                    }
                }

                // The edited copy becomes current; the previous bitmap is already on the undo
                // stack.
                bitmap = bmp;

                //set new image with changes
                image.setImageBitmap(bitmap);
                // The attacher is recreated for the new drawable, which starts from default zoom
                // and pan, so the saved scale and pan are restored next.
                pAttacher = new PhotoViewAttacher(image);
                pAttacher.update();

                pAttacher.setScale(scale, false);
                //get translate
                RectF bounds1 = pAttacher.getDisplayRect();
                float deltaX1 = pAttacher.getImageView().getWidth() / 2f - bounds1.left,
                        deltaY1 = pAttacher.getImageView().getHeight() / 2f - bounds1.top;
                // Pans by the change in corner-to-centre distance, so the image point that sat at
                // the view centre before the tap is back there.
                pAttacher.onDrag(deltaX1 - deltaX, deltaY1 - deltaY);
                pAttacher.setMaximumScale(2.9f);

                // Restores the scan half-widths that clamping may have shrunk for this tap.
                offsetX1 = offset;
                offsetX2 = offset;
                offsetY1 = offset;
                offsetY2 = offset;

                // Re-registers both listeners on the new attacher; otherwise later taps would
                // reach only the discarded one.
                startDistortion();
            }
            }
        });

        //! отловить максимальный зум
        pAttacher.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                // Clamps zoom to 3 whenever the listener reports a factor above 3.
                if (scaleFactor > 3)
                    pAttacher.setScale(3f);
            }
        });
    }

    /**
     * Undo. Each entry is the bitmap from before one tap, so one press restores the state before
     * the latest tap. Index 0, the oldest bitmap still held, is never popped.
     */
    public void pressReturn(View view)
    {
        //if there are more than one previous bitmap
        if (listBitmaps.size() > 1) {
            //get last bitmap
            bitmap = listBitmaps.get(listBitmaps.size() - 1);
            //return to previous
            image.setImageBitmap(bitmap);
            // Rebuilt for the restored drawable, then startDistortion re-attaches the listeners;
            // unlike a tap, undo does not restore the saved zoom and pan.
            pAttacher = new PhotoViewAttacher(image);
            pAttacher.update();
            //delete last on list
            listBitmaps.remove(listBitmaps.size() - 1);

            startDistortion();
        }
    }

    public void pressOk(View view)
    {
        // Writes the current bitmap to the cache first, so the filePath passed below is the saved
        // copy's path.
        onSaveImage();
        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("picture", filePath);
        startActivity(intent);
        // Static flag read by Main2Activity; set here on the accept path only, not in
        // onBackPressed.
        Main2Activity.flagChanging = 1;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not call onSaveImage, so taps made here are not written and Main2Activity gets
        // filePath unchanged.
        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("picture", filePath);
        startActivity(intent);
        // Lets the default back handling finish this activity after the new one has been started.
        onSuperBackPressed();
    }

    public void onSuperBackPressed() {
        super.onBackPressed();
    }

    //save bitmap to cache and get path
    public void onSaveImage() {

        // The extension is the text after the last dot, e.g. "png" for photo.png; it names the
        // cache file and picks PNG, with any other extension giving JPEG, both at quality 100.
        String ext=filePath.substring(filePath.lastIndexOf('.')+1,filePath.length());
        fileTemp=new File(this.getCacheDir(), "tempImageImpress."+ext);
        ByteArrayOutputStream bytes= new ByteArrayOutputStream();
        if (ext.contains("png"))
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        else bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        byte[] bitmapdata = bytes.toByteArray();

        // If the file cannot be opened the method returns early and filePath keeps its old value.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileTemp);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        try {
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //get path from saved file
        filePath = fileTemp.getPath();
    }

    /**
     * Radius changes take effect only on release, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //start of seekbar's changing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //when seekbar changed, just set this all offsets

        if (seekBar.getId() == R.id.seekBarDistortion) {
            // Radius is half the progress, so progress 100 gives offset 50, while the label shows
            // the raw progress.
            int offset1 = seekBar.getProgress()/2;
            offsetX1 = offset1;
            offsetX2 = offset1;
            offsetY1 = offset1;
            offsetY2 = offset1;
            offset = offset1;
            mTextViewH.setText("Brush size: " + String.valueOf(seekBar.getProgress()));
        }
    }

    //create function for changing focus of buttons for ImageButton 1
    public void buttonDistortion1(View view)
    {
        //make button for dilatation or erosion
        if (view.getId() == R.id.imageButtonDist) {
            // One handler serves the grow set (imageButtonDist ids) and the shrink set
            // (imageButtonDistS ids); the clicked button is highlighted and its four siblings in
            // that set cleared.
            view.setBackgroundResource(R.color.focus);
            findViewById(R.id.imageButtonDist2).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist3).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist4).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist5).setBackgroundResource(R.color.nofocus);
        }
        else if (view.getId() == R.id.imageButtonDistS) {
            view.setBackgroundResource(R.color.focus);
            findViewById(R.id.imageButtonDistS2).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS3).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS4).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS5).setBackgroundResource(R.color.nofocus);
        }

        //assignment changing variables
        imageButton1 = 1;
        // Exactly one mode flag is 1 after any button press; the tap handler checks them in order
        // 1 to 5, so mode 1 keeps only the half with j >= y.
        imageButton2 = 0;
        imageButton3 = 0;
        imageButton4 = 0;
        imageButton5 = 0;
       }

    //create function for changing focus of buttons for ImageButton 2
    public void buttonDistortion2(View view)
    {
        //make button for dilatation or erosion
        if (view.getId() == R.id.imageButtonDist2) {
            // Highlights button 2 within whichever set was clicked; mode 2 keeps only the half
            // with i >= x.
            view.setBackgroundResource(R.color.focus);
            findViewById(R.id.imageButtonDist).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist3).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist4).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist5).setBackgroundResource(R.color.nofocus);
        }
        else if (view.getId() == R.id.imageButtonDistS2) {
            view.setBackgroundResource(R.color.focus);
            findViewById(R.id.imageButtonDistS).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS3).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS4).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS5).setBackgroundResource(R.color.nofocus);
        }

        //assignment changing variables
        imageButton1 = 0;
        // Only this flag is set, so the tap handler moves x1 to the tap.
        imageButton2 = 1;
        imageButton3 = 0;
        imageButton4 = 0;
        imageButton5 = 0;
    }

    //create function for changing focus of buttons for ImageButton 3
    public void buttonDistortion3(View view)
    {
        //make button for dilatation or erosion
        if (view.getId() == R.id.imageButtonDist3) {
            // Highlights button 3; mode 3 edits the full circle and is the starting mode.
            view.setBackgroundResource(R.color.focus);
            findViewById(R.id.imageButtonDist).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist2).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist4).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist5).setBackgroundResource(R.color.nofocus);
        }
        else if (view.getId() == R.id.imageButtonDistS3) {
            view.setBackgroundResource(R.color.focus);
            findViewById(R.id.imageButtonDistS2).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS4).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS5).setBackgroundResource(R.color.nofocus);
        }

        //assignment changing variables
        imageButton1 = 0;
        imageButton2 = 0;
        // The tap handler leaves the square untouched in this mode.
        imageButton3 = 1;
        imageButton4 = 0;
        imageButton5 = 0;
    }

    //create function for changing focus of buttons for ImageButton 4
    public void buttonDistortion4(View view)
    {
        //make button for dilatation or erosion
        if (view.getId() == R.id.imageButtonDist4) {
            // Highlights button 4; mode 4 keeps only the half with i <= x.
            view.setBackgroundResource(R.color.focus);
            findViewById(R.id.imageButtonDist2).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist3).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist5).setBackgroundResource(R.color.nofocus);
        }
        else if (view.getId() == R.id.imageButtonDistS4) {
            view.setBackgroundResource(R.color.focus);
            findViewById(R.id.imageButtonDistS2).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS3).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS5).setBackgroundResource(R.color.nofocus);
        }

        //assignment changing variables
        imageButton1 = 0;
        imageButton2 = 0;
        imageButton3 = 0;
        // The tap handler moves x2 to the tap in this mode.
        imageButton4 = 1;
        imageButton5 = 0;
    }

    //create function for changing focus of buttons for ImageButton 5
    public void buttonDistortion5(View view) {
        //make button for dilatation or erosion
        if (view.getId() == R.id.imageButtonDist5) {
            // Highlights button 5; mode 5 keeps only the half with j <= y.
            view.setBackgroundResource(R.color.focus);
            findViewById(R.id.imageButtonDist2).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist3).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist4).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDist).setBackgroundResource(R.color.nofocus);
        } else if (view.getId() == R.id.imageButtonDistS5) {
            view.setBackgroundResource(R.color.focus);
            findViewById(R.id.imageButtonDistS2).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS3).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS4).setBackgroundResource(R.color.nofocus);
            findViewById(R.id.imageButtonDistS).setBackgroundResource(R.color.nofocus);
        }

        //assignment changing variables
        imageButton1 = 0;
        imageButton2 = 0;
        imageButton3 = 0;
        imageButton4 = 0;
        // The tap handler moves y2 to the tap in this mode.
        imageButton5 = 1;
    }

}
