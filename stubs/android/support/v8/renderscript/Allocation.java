// Stand-in for the RenderScript support library (android.support.v8.renderscript), which only
// shipped in the SDK build-tools and no registry serves: a copy of a bitmap's pixel memory that
// scripts read from and write to. Like the native copy, copyTo writes into immutable bitmaps too.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

public class Allocation {
    final int width;
    final int height;
    final int[] pixels;     // four 8-bit channels each, row after row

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
        b.copyPixelsToBuffer(IntBuffer.wrap(a.pixels));
        return a;
    }

    public void copyTo(Bitmap b) {
        b.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
    }
}
