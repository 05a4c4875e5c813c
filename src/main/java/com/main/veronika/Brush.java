package com.main.veronika;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Healing's screen with another tap: the brush square around the tapped pixel is blurred, made
 * brighter or made darker, as the static flags set by Main2Activity say. Layout, undo, brush size,
 * OK and Back are Healing's.
 */
public class Brush extends Healing {
    public static int blurflag;
    public static int brighterflag;
    public static int darkerflag;

    /**
     * Added to each colour channel by the brighter brush and taken from it by the darker one.
     */
    private static final int STEP = 40;

    @Override
    public void startHeal() {
        pAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Same mapping from view to bitmap pixels as Healing.
                RectF rect = pAttacher.getDisplayRect();
                int X = (int) ((x - rect.left) * (bitmap.getWidth() / (rect.right - rect.left)));
                int Y = (int) ((y - rect.top) * (bitmap.getHeight() / (rect.bottom - rect.top)));
                if (X < 0 || Y < 0 || X >= bitmap.getWidth() || Y >= bitmap.getHeight()) return;

                listBitmaps.add(bitmap);
                if (listBitmaps.size() > UNDO_LIMIT) listBitmaps.remove(0);
                bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap blurred = blurflag == 1 ? blur(Brush.this, bmp) : null;
                int step = brighterflag == 1 ? STEP : darkerflag == 1 ? -STEP : 0;

                for (int x1 = Math.max(0, X - offset); x1 <= Math.min(bitmap.getWidth() - 1, X + offset); x1++) {
                    for (int y1 = Math.max(0, Y - offset); y1 <= Math.min(bitmap.getHeight() - 1, Y + offset); y1++) {
                        int pixel = blurred != null ? blurred.getPixel(x1, y1) : bitmap.getPixel(x1, y1);
                        bmp.setPixel(x1, y1, Color.argb(Color.alpha(pixel), shift(Color.red(pixel), step),
                                shift(Color.green(pixel), step), shift(Color.blue(pixel), step)));
                    }
                }
                // The bitmap keeps its size, so the attacher keeps its zoom and this listener.
                bitmap = bmp;
                image.setImageBitmap(bitmap);
            }
        });
    }

    private static int shift(int channel, int step) {
        return Math.max(0, Math.min(255, channel + step));
    }
}
