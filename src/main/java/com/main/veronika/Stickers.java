/*
 * Lets the user place one sticker over a photo and merges it into the image pixels. onCreate loads
 * the photo named by the intent's "picture" extra, shows it with zoom turned off, adds a movable
 * StickerImageView to a frame and builds five icon-only tabs. pressStick swaps the sticker image.
 * pressOk mirrors the sticker if it is flipped, calls overlay to map the sticker's on-screen size
 * and position onto the bitmap, calls onSaveImage to write the result to a cache file, then
 * reopens Main2Activity with that file's path. The shared fields bitmap and filePath carry the
 * working image and its current location between these steps.
 */
package com.main.veronika;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Stickers extends AppCompatActivity {


    /**
     * Container that holds the sticker view; the sticker is added here in onCreate rather than to
     * the photo's view.
     */
    FrameLayout frameCanvas;
    /**
     * The single sticker on screen; overlay reads its position, its view matrix, its inner view's
     * size and its flip state.
     */
    StickerImageView iv_sticker;
    /**
     * Wraps the photo view so overlay can read getDisplayRect, the on-screen bounds of the drawn
     * photo, and convert screen pixels to bitmap pixels.
     */
    PhotoViewAttacher pAttacher;
    /**
     * Last cache file written by onSaveImage; it is rebuilt on each save.
     */
    File fileTemp = null;
    ImageView image = null;
    /**
     * Working image: decoded from filePath in onCreate, then replaced in pressOk by the copy that
     * has the sticker drawn on it.
     */
    Bitmap bitmap = null;
    Bitmap bmp = null;
    Uri uriBitmap = null;
    /**
     * Path of the image being edited; starts as the incoming extra and is switched to the cache
     * file by onSaveImage, so later intents carry the edited copy.
     */
    String filePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView adds content, so the action bar is
        // requested here and hidden on the next line.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.stickers);

        // Requires the launching intent to carry a "picture" string extra; getExtras returns null
        // when the intent has no extras at all. decodeFile returns null if the file cannot be
        // decoded.
        filePath = getIntent().getExtras().getString("picture");
        bitmap = BitmapFactory.decodeFile(filePath);
        image = findViewById(R.id.imageViewStickers);
        image.setImageBitmap(bitmap);
        // Zoom is disabled so the user cannot rescale the photo, which keeps the display rect read
        // in overlay equal to the fitted on-screen bounds of the photo.
        pAttacher = new PhotoViewAttacher(image);
        pAttacher.setZoomable(false);

        frameCanvas = findViewById(R.id.canvasView);
        iv_sticker = new StickerImageView(this);
        // A default sticker is set so pressOk always has an image to merge, even if no sticker
        // button was pressed.
        iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp1));

        // Once added, the sticker's getX and getY are relative to this frame; overlay treats them
        // as screen positions over the photo.
        frameCanvas.addView(iv_sticker);
        uriBitmap = Uri.fromFile(new File(filePath));

        // Declared final so the anonymous tab listener below can refer to it.
        final TabHost host = findViewById(R.id.tabHost);
        host.setup();

        // Each tab has a string tag, a content view from the layout and an indicator with an empty
        // label, so only the icon shows.
        TabHost.TabSpec spec = host.newTabSpec("1");
        spec.setContent(R.id.tab1);
        spec.setIndicator("", getResources().getDrawable(R.drawable.tab2));
        host.addTab(spec);

        spec = host.newTabSpec("2");
        spec.setContent(R.id.tab2);
        spec.setIndicator("", getResources().getDrawable(R.drawable.tab1));
        host.addTab(spec);

        spec = host.newTabSpec("3");
        spec.setContent(R.id.tab3);
        spec.setIndicator("", getResources().getDrawable(R.drawable.tab3));
        host.addTab(spec);

        spec = host.newTabSpec("4");
        spec.setContent(R.id.tab4);
        spec.setIndicator("", getResources().getDrawable(R.drawable.tab4));
        host.addTab(spec);

        spec = host.newTabSpec("5");
        spec.setContent(R.id.tab5);
        spec.setIndicator("", getResources().getDrawable(R.drawable.tab5));
        host.addTab(spec);

        // Repaints all tab backgrounds each time the selection changes, so only the selected tab
        // is highlighted.
        host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String arg0) {
                setTabColor(host);
            }
        });
        // The change listener does not run for the tab that is selected at startup, so the first
        // colouring is done here directly.
        setTabColor(host);


    }

    // Largest power-of-two sample size that keeps both halved dimensions at or above the requested size.
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight  || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Applies a two-state scheme: every tab gets a black background, then the current tab is
     * painted over with a grey at alpha 70 of 255. It must be called again after any tab change.
     */
    public void setTabColor(TabHost host){
        for(int i=0;i<host.getTabWidget().getChildCount();i++) {
            host.getTabWidget().getChildAt(i).setBackgroundColor(Color.BLACK);
        }
        host.getTabWidget().getChildAt(host.getCurrentTab()).setBackgroundColor(Color.argb(70,173, 173, 173));
    }

    /**
     * Ends the editing step. The order matters: overlay replaces bitmap, onSaveImage writes it and
     * points filePath at the cache file, and only then is filePath put into the intent, so
     * Main2Activity receives the edited copy.
     */
    public void pressOk(View view) {
        // A flipped sticker is mirrored into a new bitmap before merging, so the merged image
        // matches what the user sees on screen.
        if(iv_sticker.isFlip()){
            Matrix m = new Matrix();
            // A scale of -1 on x and 1 on y mirrors the image left to right; createBitmap then
            // shifts the result back to start at 0,0.
            m.preScale(-1, 1);
            Bitmap dst = Bitmap.createBitmap(iv_sticker.getImageBitmap(), 0, 0, iv_sticker.getImageBitmap().getWidth(), iv_sticker.getImageBitmap().getHeight(), m, true);
            bitmap = overlay(bitmap, dst);
        }else{
            bitmap = overlay(bitmap, iv_sticker.getImageBitmap());
        }
        onSaveImage();

        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("picture", filePath);

        startActivity(intent);
        // Sets a static flag on Main2Activity after the new activity is started, then finish
        // removes this screen from the back stack.
        Main2Activity.flagChanging = 1;
        finish();
    }

    /**
     * Returns a new bitmap the size of bmp1 with bmp1 drawn first and bmp2 drawn on top. bmp2 is
     * first put through the sticker view's own matrix, then resized to a square whose side comes
     * from the sticker's inner view size scaled from screen to image pixels, then placed at the
     * sticker's position scaled the same way. Because it reads view sizes and positions, it only
     * gives meaningful results after layout.
     */
    public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        // getMatrix is the sticker view's transform (its rotation and scale as a view), so the
        // pasted bitmap takes on the same turn and size change as the view.
        Bitmap dst = Bitmap.createBitmap(bmp2, 0, 0, bmp2.getWidth(), bmp2.getHeight(), iv_sticker.getMatrix(), true);
        Bitmap resize;
        // Portrait images use heights to convert screen size to image size, and other images use
        // widths. For example, an inner view 300 px tall over a photo view 1000 px tall, with a
        // bitmap 2000 px tall, gives a side of 300*2000/1000 = 600.
        if(bmp1.getWidth() < bmp1.getHeight()){
            // All operands are ints, so the product is divided as an integer before being stored
            // as a float.
            float by = iv_sticker.getMainView().getHeight() * bmp1.getHeight()/pAttacher.getImageView().getHeight();
            // When the inner view is larger than the photo view, the side is multiplied again.
            // That factor is an int division, so it is a whole number: for example, 2500/1000
            // gives 2.
            if(iv_sticker.getMainView().getHeight() > pAttacher.getImageView().getHeight() || iv_sticker.getMainView().getWidth() > pAttacher.getImageView().getHeight()){
                by *= (iv_sticker.getMainView().getHeight() / pAttacher.getImageView().getHeight());
            }
            // The same value is passed for height and width, so the sticker is stretched or
            // squeezed to a square whatever its own aspect ratio.
            resize = getResizedBitmap(dst, by, by);
        }else {
            float by = iv_sticker.getMainView().getWidth() * bmp1.getWidth()/pAttacher.getImageView().getWidth();
            if(iv_sticker.getMainView().getWidth() > pAttacher.getImageView().getWidth() || iv_sticker.getMainView().getWidth() > pAttacher.getImageView().getHeight()){
                by *= (iv_sticker.getMainView().getWidth() / pAttacher.getImageView().getWidth());
            }
            resize = getResizedBitmap(dst, by, by);
        }
        // The canvas writes into bmOverlay; drawing bmp1 at 0,0 first fills it with the photo so
        // the sticker lands on top.
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, 0, 0, null);
        int[] l = new int[2];
        iv_sticker.getMainView().getLocationOnScreen(l);
        // The display rect is a RectF, so this is a float ratio of bitmap width to drawn width.
        // For example, a 2000 px bitmap drawn 1000 px wide gives 2.
        float by = bmp1.getWidth() / (pAttacher.getDisplayRect().right - pAttacher.getDisplayRect().left);
        // The sticker position is taken relative to the top-left of the drawn photo, then scaled
        // to bitmap pixels: a sticker at x 300 over a rect starting at 100, with ratio 2, maps to
        // x 400.
        float x = (iv_sticker.getX() - pAttacher.getDisplayRect().left) * by;
        float y = (iv_sticker.getY() - pAttacher.getDisplayRect().top) * by;
        Matrix matrix = new Matrix();
        matrix.postScale(1,1);
        // Both coordinates are shifted by the inner view's left inset inside the sticker, scaled
        // by the same ratio, so drawing starts where the inner view starts rather than at the
        // sticker's outer edge.
        matrix.postTranslate(x + (iv_sticker.getMainView().getLeft() * by), y + (iv_sticker.getMainView().getLeft() * by));
        canvas.drawBitmap(resize, matrix, null);
        return bmOverlay;
    }

    /**
     * Scales bm by newWidth/width and newHeight/height into a new bitmap. Note the parameter
     * order: height comes before width. For example, 200x100 scaled to 600 by 600 uses factors 3
     * and 6. Filtering is off, so each output pixel copies its nearest source pixel without
     * smoothing.
     */
    public Bitmap getResizedBitmap(Bitmap bm, float newHeight, float newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }

    /**
     * Back always reopens Main2Activity with the current filePath, which is still the incoming
     * path because only pressOk saves. The default back handling then finishes this activity.
     */
    public void onBackPressed(){
        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("picture", filePath);
        startActivity(intent);
        onSuperBackPressed();
    }

    /**
     * Exposes the superclass back handling so onBackPressed can run it after starting the next
     * activity.
     */
    public void onSuperBackPressed(){
        super.onBackPressed();
    }

    /**
     * Writes bitmap to a single fixed cache file, overwriting any earlier save, and points
     * filePath at it. If the file cannot be opened, nothing is written and filePath stays.
     */
    public void onSaveImage() {
        // The type is whatever follows the last dot. If the path has no dot, lastIndexOf gives -1
        // and the whole path becomes the type.
        String strFileType = filePath.substring(filePath.lastIndexOf('.') + 1, filePath.length());
        // The name is fixed apart from the type, so each save with the same type replaces the
        // previous file in the app's cache directory.
        fileTemp = new File(getCacheDir(), "tempImageImpress." + strFileType);
        // The image is compressed into memory first, so the file is only opened once the full byte
        // array is ready.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The check is case-sensitive: "png" selects lossless PNG, and any other type, including
        // "PNG", is written as JPEG at quality 100.
        if (strFileType.contains("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        }
        byte[] bitmapData = bytes.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileTemp);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // A failed write is only logged; execution continues, and filePath still moves to the
        // cache file below even if that file is incomplete.
        try {
            fos.write(bitmapData);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        filePath = fileTemp.getPath();
    }

    /**
     * Selects a sticker image by the clicked view's id: buttonSticker1 through buttonSticker113
     * each map to the drawable with the same number, imp1 through imp113. An id outside this set
     * leaves the current sticker unchanged. Only the drawable is replaced; the sticker view itself
     * is kept.
     */
    public void pressStick(View view) {
        if (view.getId() == R.id.buttonSticker1) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp1));
        }else if (view.getId() == R.id.buttonSticker2) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp2));
        }else if (view.getId() == R.id.buttonSticker3) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp3));
        }else if (view.getId() == R.id.buttonSticker4) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp4));
        }else if (view.getId() == R.id.buttonSticker5) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp5));
        }else if (view.getId() == R.id.buttonSticker6) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp6));
        }else if (view.getId() == R.id.buttonSticker7) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp7));
        }else if (view.getId() == R.id.buttonSticker8) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp8));
        }else if (view.getId() == R.id.buttonSticker9) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp9));
        }else if (view.getId() == R.id.buttonSticker10) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp10));
        }else if (view.getId() == R.id.buttonSticker11) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp11));
        }else if (view.getId() == R.id.buttonSticker12) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp12));
        }else if (view.getId() == R.id.buttonSticker13) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp13));
        }else if (view.getId() == R.id.buttonSticker14) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp14));
        }else if (view.getId() == R.id.buttonSticker15) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp15));
        }else if (view.getId() == R.id.buttonSticker16) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp16));
        }else if (view.getId() == R.id.buttonSticker17) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp17));
        }else if (view.getId() == R.id.buttonSticker18) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp18));
        }else if (view.getId() == R.id.buttonSticker19) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp19));
        }else if (view.getId() == R.id.buttonSticker20) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp20));
        }else if (view.getId() == R.id.buttonSticker21) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp21));
        }else if (view.getId() == R.id.buttonSticker22) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp22));
        }else if (view.getId() == R.id.buttonSticker23) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp23));
        }else if (view.getId() == R.id.buttonSticker24) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp24));
        }else if (view.getId() == R.id.buttonSticker25) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp25));
        }else if (view.getId() == R.id.buttonSticker26) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp26));
        }else if (view.getId() == R.id.buttonSticker27) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp27));
        }else if (view.getId() == R.id.buttonSticker28) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp28));
        }else if (view.getId() == R.id.buttonSticker29) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp29));
        }else if (view.getId() == R.id.buttonSticker30) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp30));
        }else if (view.getId() == R.id.buttonSticker31) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp31));
        }else if (view.getId() == R.id.buttonSticker32) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp32));
        }else if (view.getId() == R.id.buttonSticker33) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp33));
        }else if (view.getId() == R.id.buttonSticker34) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp34));
        }else if (view.getId() == R.id.buttonSticker35) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp35));
        }else if (view.getId() == R.id.buttonSticker36) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp36));
        }else if (view.getId() == R.id.buttonSticker37) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp37));
        }else if (view.getId() == R.id.buttonSticker38) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp38));
        }else if (view.getId() == R.id.buttonSticker39) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp39));
        }else if (view.getId() == R.id.buttonSticker40) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp40));
        }else if (view.getId() == R.id.buttonSticker41) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp41));
        }else if (view.getId() == R.id.buttonSticker42) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp42));
        }else if (view.getId() == R.id.buttonSticker43) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp43));
        }else if (view.getId() == R.id.buttonSticker44) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp44));
        }else if (view.getId() == R.id.buttonSticker45) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp45));
        }else if (view.getId() == R.id.buttonSticker46) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp46));
        }else if (view.getId() == R.id.buttonSticker47) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp47));
        }else if (view.getId() == R.id.buttonSticker48) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp48));
        }else if (view.getId() == R.id.buttonSticker49) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp49));
        }else if (view.getId() == R.id.buttonSticker50) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp50));
        }else if (view.getId() == R.id.buttonSticker51) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp51));
        }else if (view.getId() == R.id.buttonSticker52) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp52));
        }else if (view.getId() == R.id.buttonSticker53) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp53));
        }else if (view.getId() == R.id.buttonSticker54) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp54));
        }else if (view.getId() == R.id.buttonSticker55) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp55));
        }else if (view.getId() == R.id.buttonSticker56) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp56));
        }else if (view.getId() == R.id.buttonSticker57) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp57));
        }else if (view.getId() == R.id.buttonSticker58) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp58));
        }else if (view.getId() == R.id.buttonSticker59) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp59));
        }else if (view.getId() == R.id.buttonSticker60) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp60));
        }else if (view.getId() == R.id.buttonSticker61) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp61));
        }else if (view.getId() == R.id.buttonSticker62) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp62));
        }else if (view.getId() == R.id.buttonSticker63) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp63));
        }else if (view.getId() == R.id.buttonSticker64) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp64));
        }else if (view.getId() == R.id.buttonSticker65) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp65));
        }else if (view.getId() == R.id.buttonSticker66) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp66));
        }else if (view.getId() == R.id.buttonSticker67) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp67));
        }else if (view.getId() == R.id.buttonSticker68) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp68));
        }else if (view.getId() == R.id.buttonSticker69) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp69));
        }else if (view.getId() == R.id.buttonSticker70) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp70));
        }else if (view.getId() == R.id.buttonSticker71) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp71));
        }else if (view.getId() == R.id.buttonSticker72) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp72));
        }else if (view.getId() == R.id.buttonSticker73) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp73));
        }else if (view.getId() == R.id.buttonSticker74) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp74));
        }else if (view.getId() == R.id.buttonSticker75) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp75));
        }else if (view.getId() == R.id.buttonSticker76) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp76));
        }else if (view.getId() == R.id.buttonSticker77) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp77));
        }else if (view.getId() == R.id.buttonSticker78) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp78));
        }else if (view.getId() == R.id.buttonSticker79) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp79));
        }else if (view.getId() == R.id.buttonSticker80) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp80));
        }else if (view.getId() == R.id.buttonSticker81) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp81));
        }else if (view.getId() == R.id.buttonSticker82) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp82));
        }else if (view.getId() == R.id.buttonSticker83) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp83));
        }else if (view.getId() == R.id.buttonSticker84) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp84));
        }else if (view.getId() == R.id.buttonSticker85) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp85));
        }else if (view.getId() == R.id.buttonSticker86) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp86));
        }else if (view.getId() == R.id.buttonSticker87) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp87));
        }else if (view.getId() == R.id.buttonSticker88) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp88));
        }else if (view.getId() == R.id.buttonSticker89) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp89));
        }else if (view.getId() == R.id.buttonSticker90) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp90));
        }else if (view.getId() == R.id.buttonSticker91) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp91));
        }else if (view.getId() == R.id.buttonSticker92) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp92));
        }else if (view.getId() == R.id.buttonSticker93) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp93));
        }else if (view.getId() == R.id.buttonSticker94) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp94));
        }else if (view.getId() == R.id.buttonSticker95) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp95));
        }else if (view.getId() == R.id.buttonSticker96) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp96));
        }else if (view.getId() == R.id.buttonSticker97) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp97));
        }else if (view.getId() == R.id.buttonSticker98) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp98));
        }else if (view.getId() == R.id.buttonSticker99) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp99));
        }else if (view.getId() == R.id.buttonSticker100) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp100));
        }else if (view.getId() == R.id.buttonSticker101) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp101));
        }else if (view.getId() == R.id.buttonSticker102) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp102));
        }else if (view.getId() == R.id.buttonSticker103) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp103));
        }else if (view.getId() == R.id.buttonSticker104) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp104));
        }else if (view.getId() == R.id.buttonSticker105) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp105));
        }else if (view.getId() == R.id.buttonSticker106) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp106));
        }else if (view.getId() == R.id.buttonSticker107) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp107));
        }else if (view.getId() == R.id.buttonSticker108) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp108));
        }else if (view.getId() == R.id.buttonSticker109) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp109));
        }else if (view.getId() == R.id.buttonSticker110) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp110));
        }else if (view.getId() == R.id.buttonSticker111) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp111));
        }else if (view.getId() == R.id.buttonSticker112) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp112));
        }else if (view.getId() == R.id.buttonSticker113) {
            iv_sticker.setImageDrawable(getResources().getDrawable(R.drawable.imp113));
        }
    }
}
