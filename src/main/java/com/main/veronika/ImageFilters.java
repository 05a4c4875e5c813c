package com.main.veronika;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import java.util.Random;

/**
 * The editor's own filters. Each returns a new bitmap and leaves its input untouched; colour
 * filters work on the pixel array and keep every pixel's alpha.
 */
public class ImageFilters {

    /**
     * Rotates clockwise by angle degrees; 90 and 270 swap width and height.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Mirrors the picture: (-1, 1) swaps left and right, (1, -1) top and bottom.
     */
    public static Bitmap flip(Bitmap src, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.preScale(sx, sy);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / bm.getWidth(), (float) newHeight / bm.getHeight());
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * Each pixel draws a random threshold and turns white when all three channels are above it,
     * so bright areas collect more snow than dark ones.
     */
    public static Bitmap applySnowEffect(Bitmap src) {
        final Random random = new Random();
        return map(src, c -> {
            int threshold = random.nextInt(256);
            boolean snow = Color.red(c) > threshold && Color.green(c) > threshold && Color.blue(c) > threshold;
            return snow ? c | 0x00FFFFFF : c;
        });
    }

    /**
     * The counterpart of snow: a pixel turns black when all three channels are below its random
     * threshold, so dark areas collect more specks.
     */
    public static Bitmap applyBlackFilter(Bitmap src) {
        final Random random = new Random();
        return map(src, c -> {
            int threshold = random.nextInt(256);
            boolean black = Color.red(c) < threshold && Color.green(c) < threshold && Color.blue(c) < threshold;
            return black ? c & 0xFF000000 : c;
        });
    }

    public static Bitmap doInvert(Bitmap src) {
        return map(src, c -> c ^ 0x00FFFFFF);     // 255 - channel for r, g and b
    }

    public static Bitmap doGreyScale(Bitmap src) {
        return map(src, c -> {
            int grey = (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
            return Color.argb(Color.alpha(c), grey, grey, grey);
        });
    }

    /**
     * The usual sepia matrix: each output channel is a weighted sum of r, g and b, weighted
     * towards red and away from blue.
     */
    public static Bitmap toSepia(Bitmap src) {
        return map(src, c -> {
            int r = Color.red(c);
            int g = Color.green(c);
            int b = Color.blue(c);
            return Color.argb(Color.alpha(c),
                    clamp((int) (0.393 * r + 0.769 * g + 0.189 * b)),
                    clamp((int) (0.349 * r + 0.686 * g + 0.168 * b)),
                    clamp((int) (0.272 * r + 0.534 * g + 0.131 * b)));
        });
    }

    /**
     * Rounds each channel to the nearest multiple of bitOffset, e.g. 90 leaves the levels 0, 90,
     * 180 and 255. An offset of 0 is taken as 1 and changes nothing.
     */
    public static Bitmap decreaseColorDepth(Bitmap src, int bitOffset) {
        final int step = Math.max(1, bitOffset);
        return map(src, c -> Color.argb(Color.alpha(c),
                clamp((Color.red(c) + step / 2) / step * step),
                clamp((Color.green(c) + step / 2) / step * step),
                clamp((Color.blue(c) + step / 2) / step * step)));
    }

    public static Bitmap doBrightness(Bitmap src, final int value) {
        return map(src, c -> Color.argb(Color.alpha(c), clamp(Color.red(c) + value),
                clamp(Color.green(c) + value), clamp(Color.blue(c) + value)));
    }

    /**
     * Mixes 30% of a tint colour into every pixel. The tint walks round the colour wheel with the
     * angle: 0 is red, 120 green, 240 blue, 360 red again.
     */
    public static Bitmap tintImage(Bitmap src, int degree) {
        double angle = Math.toRadians(degree);
        final double tr = 127.5 * (1 + Math.cos(angle));
        final double tg = 127.5 * (1 + Math.cos(angle - 2 * Math.PI / 3));
        final double tb = 127.5 * (1 + Math.cos(angle - 4 * Math.PI / 3));
        return map(src, c -> Color.argb(Color.alpha(c),
                clamp((int) (0.7 * Color.red(c) + 0.3 * tr + 0.5)),
                clamp((int) (0.7 * Color.green(c) + 0.3 * tg + 0.5)),
                clamp((int) (0.7 * Color.blue(c) + 0.3 * tb + 0.5))));
    }

    /**
     * Value is a percentage of the original saturation: each channel's distance from the pixel's
     * grey is scaled by value/100, so 0 gives grey and 100 the picture unchanged.
     */
    public static Bitmap saturation(Bitmap src, int value) {
        final float s = value / 100f;
        return map(src, c -> {
            int r = Color.red(c);
            int g = Color.green(c);
            int b = Color.blue(c);
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            return Color.argb(Color.alpha(c),
                    clamp(Math.round(grey + (r - grey) * s)),
                    clamp(Math.round(grey + (g - grey) * s)),
                    clamp(Math.round(grey + (b - grey) * s)));
        });
    }

    /**
     * Rotates the hue by degrees with the standard hue-rotation colour matrix, which keeps the
     * grey axis fixed; 0 and 360 leave the picture unchanged.
     */
    public static Bitmap hue(Bitmap src, int degrees) {
        double angle = Math.toRadians(degrees);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        final double[] m = {
                0.213 + cos * 0.787 - sin * 0.213, 0.715 - cos * 0.715 - sin * 0.715, 0.072 - cos * 0.072 + sin * 0.928,
                0.213 - cos * 0.213 + sin * 0.143, 0.715 + cos * 0.285 + sin * 0.140, 0.072 - cos * 0.072 - sin * 0.283,
                0.213 - cos * 0.213 - sin * 0.787, 0.715 - cos * 0.715 + sin * 0.715, 0.072 + cos * 0.928 + sin * 0.072};
        return map(src, c -> {
            int r = Color.red(c);
            int g = Color.green(c);
            int b = Color.blue(c);
            return Color.argb(Color.alpha(c),
                    clamp((int) Math.round(m[0] * r + m[1] * g + m[2] * b)),
                    clamp((int) Math.round(m[3] * r + m[4] * g + m[5] * b)),
                    clamp((int) Math.round(m[6] * r + m[7] * g + m[8] * b)));
        });
    }

    /**
     * Scales each channel by its own percentage: out = in * (100 + value) / 100, so 6 makes a
     * channel 6% stronger and 20 makes it 20% stronger.
     */
    public static Bitmap cfilter(Bitmap src, final int red, final int green, final int blue) {
        return map(src, c -> Color.argb(Color.alpha(c),
                clamp(Color.red(c) * (100 + red) / 100),
                clamp(Color.green(c) * (100 + green) / 100),
                clamp(Color.blue(c) * (100 + blue) / 100)));
    }

    /**
     * Neon: doubles each channel's distance from the pixel's grey, then stretches the contrast
     * by 1.2 around mid-grey.
     */
    public static Bitmap boost(Bitmap src) {
        return map(src, c -> {
            int r = Color.red(c);
            int g = Color.green(c);
            int b = Color.blue(c);
            float grey = 0.299f * r + 0.587f * g + 0.114f * b;
            return Color.argb(Color.alpha(c),
                    clamp(Math.round((grey + 2 * (r - grey) - 128) * 1.2f + 128)),
                    clamp(Math.round((grey + 2 * (g - grey) - 128) * 1.2f + 128)),
                    clamp(Math.round((grey + 2 * (b - grey) - 128) * 1.2f + 128)));
        });
    }

    /**
     * Gamma per channel, out = 255 * (in / 255)^(1 / gamma), so a gamma above 1 lightens that
     * channel. The three curves are tabulated once for the 256 input levels.
     */
    public static Bitmap doGamma(Bitmap src, double red, double green, double blue) {
        final int[] gr = new int[256];
        final int[] gg = new int[256];
        final int[] gb = new int[256];
        for (int i = 0; i < 256; i++) {
            gr[i] = clamp((int) (255 * Math.pow(i / 255.0, 1 / red) + 0.5));
            gg[i] = clamp((int) (255 * Math.pow(i / 255.0, 1 / green) + 0.5));
            gb[i] = clamp((int) (255 * Math.pow(i / 255.0, 1 / blue) + 0.5));
        }
        return map(src, c -> Color.argb(Color.alpha(c), gr[Color.red(c)], gg[Color.green(c)], gb[Color.blue(c)]));
    }

    /**
     * Warm look: red up 15%, green up 5% (together a yellow cast), blue down 15%.
     */
    public static Bitmap summer(Bitmap src) {
        return map(src, c -> Color.argb(Color.alpha(c),
                clamp(Math.round(Color.red(c) * 1.15f)),
                clamp(Math.round(Color.green(c) * 1.05f)),
                clamp(Math.round(Color.blue(c) * 0.85f))));
    }

    /**
     * Strong blur through the RenderScript intrinsic, as Healing.blur does, at radius 25; the
     * context is destroyed after each call.
     */
    public static Bitmap applyGaussianBlur(Context context, Bitmap src) {
        Bitmap blurred = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, src);
        Allocation tmpOut = Allocation.createFromBitmap(rs, blurred);
        theIntrinsic.setRadius(25f);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(blurred);
        rs.destroy();

        return blurred;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * The new colour of one pixel from its old one.
     */
    private interface PixelFilter {
        int apply(int colour);
    }

    /**
     * A new ARGB_8888 bitmap holding filter's colour for each of src's pixels.
     */
    private static Bitmap map(Bitmap src, PixelFilter filter) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            px[i] = filter.apply(px[i]);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
