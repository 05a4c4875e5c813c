// Stand-in for the net.alhazmy13 ImageFilters library, which no registry here serves: the effects
// the editor picks from it, done in plain Java on the pixel array. Every effect returns a new
// ARGB_8888 bitmap of the same size and keeps each pixel's alpha.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

public class ImageFilter {

    public enum Filter { OIL, SOFT_GLOW, HDR, SHARPEN, SKETCH, PIXELATE }

    /**
     * PIXELATE takes the block size in pixels as options[0], an Integer; the others take no
     * options.
     */
    public static Bitmap applyFilter(Bitmap src, Filter filter, Object... options) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        int[] out;
        switch (filter) {
            case OIL:
                out = oil(px, w, h, 3, 20);
                break;
            case SOFT_GLOW:
                out = softGlow(px, w, h);
                break;
            case HDR:
                out = hdr(px, w, h);
                break;
            case SHARPEN:
                out = sharpen(px, w, h);
                break;
            case SKETCH:
                out = sketch(px, w, h);
                break;
            default:
                out = pixelate(px, w, h, Math.max(1, (Integer) options[0]));
                break;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Sorts the pixels within radius into intensity buckets and paints each pixel with the
     * average colour of the fullest bucket, which flattens detail into brush-like patches.
     */
    private static int[] oil(int[] px, int w, int h, int radius, int levels) {
        int[] out = new int[px.length];
        int[] count = new int[levels];
        int[] sumR = new int[levels];
        int[] sumG = new int[levels];
        int[] sumB = new int[levels];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                Arrays.fill(count, 0);
                Arrays.fill(sumR, 0);
                Arrays.fill(sumG, 0);
                Arrays.fill(sumB, 0);
                for (int yy = Math.max(0, y - radius); yy <= Math.min(h - 1, y + radius); yy++) {
                    for (int xx = Math.max(0, x - radius); xx <= Math.min(w - 1, x + radius); xx++) {
                        int c = px[yy * w + xx];
                        int r = Color.red(c);
                        int g = Color.green(c);
                        int b = Color.blue(c);
                        int level = (r + g + b) * levels / (3 * 256);
                        count[level]++;
                        sumR[level] += r;
                        sumG[level] += g;
                        sumB[level] += b;
                    }
                }
                int best = 0;
                for (int l = 1; l < levels; l++) {
                    if (count[l] > count[best]) best = l;
                }
                out[y * w + x] = Color.argb(Color.alpha(px[y * w + x]), sumR[best] / count[best],
                        sumG[best] / count[best], sumB[best] / count[best]);
            }
        }
        return out;
    }

    /**
     * Blurs a 30% brighter copy and screens it over the picture at half strength, so light areas
     * bleed a soft halo into their surroundings.
     */
    private static int[] softGlow(int[] px, int w, int h) {
        int[] bright = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            bright[i] = Color.argb(Color.alpha(c), clamp(Color.red(c) * 13 / 10),
                    clamp(Color.green(c) * 13 / 10), clamp(Color.blue(c) * 13 / 10));
        }
        int[] glow = boxBlur(bright, w, h, 6);
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int g = glow[i];
            out[i] = Color.argb(Color.alpha(c), glowChannel(Color.red(c), Color.red(g)),
                    glowChannel(Color.green(c), Color.green(g)), glowChannel(Color.blue(c), Color.blue(g)));
        }
        return out;
    }

    private static int glowChannel(int c, int glow) {
        int screen = 255 - (255 - c) * (255 - glow) / 255;
        return (c + screen) / 2;
    }

    /**
     * Doubles each channel's distance from the mean of its neighbourhood, which brings out local
     * detail in both shadows and highlights.
     */
    private static int[] hdr(int[] px, int w, int h) {
        int[] mean = boxBlur(px, w, h, 8);
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int m = mean[i];
            out[i] = Color.argb(Color.alpha(c), clamp(2 * Color.red(c) - Color.red(m)),
                    clamp(2 * Color.green(c) - Color.green(m)), clamp(2 * Color.blue(c) - Color.blue(m)));
        }
        return out;
    }

    /**
     * The 3x3 kernel 5 at the centre and -1 at the four side neighbours; pixels past the edge are
     * taken from the edge.
     */
    private static int[] sharpen(int[] px, int w, int h) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                int up = px[Math.max(0, y - 1) * w + x];
                int down = px[Math.min(h - 1, y + 1) * w + x];
                int left = px[y * w + Math.max(0, x - 1)];
                int right = px[y * w + Math.min(w - 1, x + 1)];
                out[y * w + x] = Color.argb(Color.alpha(c),
                        clamp(5 * Color.red(c) - Color.red(up) - Color.red(down) - Color.red(left) - Color.red(right)),
                        clamp(5 * Color.green(c) - Color.green(up) - Color.green(down) - Color.green(left) - Color.green(right)),
                        clamp(5 * Color.blue(c) - Color.blue(up) - Color.blue(down) - Color.blue(left) - Color.blue(right)));
            }
        }
        return out;
    }

    /**
     * Pencil sketch: the grey picture colour-dodged with its blurred inverse, so flat areas go
     * white and only edges stay dark.
     */
    private static int[] sketch(int[] px, int w, int h) {
        int[] grey = new int[px.length];
        int[] inverse = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            grey[i] = (int) (0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c));
            inverse[i] = Color.rgb(255 - grey[i], 255 - grey[i], 255 - grey[i]);
        }
        int[] blurred = boxBlur(inverse, w, h, 5);
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int b = Color.blue(blurred[i]);
            int v = b == 255 ? 255 : Math.min(255, grey[i] * 255 / (255 - b));
            out[i] = Color.argb(Color.alpha(px[i]), v, v, v);
        }
        return out;
    }

    /**
     * Paints each size x size block, counted from the top left, with the average colour of its
     * pixels; blocks at the right and bottom edges may be smaller.
     */
    private static int[] pixelate(int[] px, int w, int h, int size) {
        int[] out = new int[px.length];
        for (int by = 0; by < h; by += size) {
            for (int bx = 0; bx < w; bx += size) {
                int yEnd = Math.min(h, by + size);
                int xEnd = Math.min(w, bx + size);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = by; y < yEnd; y++) {
                    for (int x = bx; x < xEnd; x++) {
                        int c = px[y * w + x];
                        a += Color.alpha(c);
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                    }
                }
                int n = (yEnd - by) * (xEnd - bx);
                int colour = Color.argb((int) (a / n), (int) (r / n), (int) (g / n), (int) (b / n));
                for (int y = by; y < yEnd; y++) {
                    for (int x = bx; x < xEnd; x++) {
                        out[y * w + x] = colour;
                    }
                }
            }
        }
        return out;
    }

    /**
     * Averages every channel over a (2 * radius + 1) square, as a row pass then a column pass,
     * with pixels past the edges taken from the edge.
     */
    private static int[] boxBlur(int[] px, int w, int h, int radius) {
        int[] tmp = new int[px.length];
        int[] out = new int[px.length];
        boxPass(px, tmp, w, h, radius, 1, w);
        boxPass(tmp, out, h, w, radius, w, 1);
        return out;
    }

    /**
     * Blurs n lines of len pixels each; pixels on a line are step apart, lines start lineStep
     * apart.
     */
    private static void boxPass(int[] src, int[] dst, int len, int n, int radius, int step, int lineStep) {
        int d = 2 * radius + 1;
        for (int l = 0; l < n; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int c = src[base + Math.min(len - 1, Math.max(0, i + k)) * step];
                    a += Color.alpha(c);
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                }
                dst[base + i * step] = Color.argb(a / d, r / d, g / d, b / d);
            }
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
