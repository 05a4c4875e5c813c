// Stand-in for the RenderScript support library (android.support.v8.renderscript), which only
// shipped in the SDK build-tools and no registry serves: a copy of a bitmap's pixels that scripts
// read from and write to.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final int width;
    final int height;
    final int[] pixels;     // ARGB, row after row

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /**
     * Copies the pixels now, so later changes to the bitmap do not reach the allocation.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        Allocation a = new Allocation(b.getWidth(), b.getHeight());
        b.getPixels(a.pixels, 0, a.width, 0, 0, a.width, a.height);
        return a;
    }

    public void copyTo(Bitmap b) {
        b.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
