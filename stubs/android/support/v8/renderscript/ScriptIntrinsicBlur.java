// Stand-in for the RenderScript support library (android.support.v8.renderscript), which only
// shipped in the SDK build-tools and no registry serves: a Gaussian blur of all four channels,
// done as a horizontal and then a vertical pass, with pixels past the edges taken from the edge.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation ain) {
        input = ain;
    }

    /**
     * Writes the blurred input into aout. The kernel reaches ceil(radius) pixels, at least one,
     * to each side with sigma = 0.4 * radius + 0.6, e.g. radius 0.5 weighs the neighbours 0.46
     * against 1 for the centre.
     */
    public void forEach(Allocation aout) {
        int r = Math.max(1, (int) Math.ceil(radius));
        double sigma = 0.4 * radius + 0.6;
        double[] kernel = new double[2 * r + 1];
        double sum = 0;
        for (int k = -r; k <= r; k++) {
            kernel[k + r] = Math.exp(-k * k / (2 * sigma * sigma));
            sum += kernel[k + r];
        }
        for (int k = 0; k < kernel.length; k++) {
            kernel[k] /= sum;
        }
        int w = input.width;
        int h = input.height;
        int[] tmp = new int[w * h];
        pass(input.pixels, tmp, kernel, w, h, 1, w);
        pass(tmp, aout.pixels, kernel, h, w, w, 1);
    }

    /**
     * Blurs n lines of len pixels each; pixels on a line are step apart, lines start lineStep
     * apart.
     */
    private static void pass(int[] src, int[] dst, double[] kernel, int len, int n, int step, int lineStep) {
        int r = kernel.length / 2;
        for (int l = 0; l < n; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                double a = 0, red = 0, g = 0, b = 0;
                for (int k = -r; k <= r; k++) {
                    int c = src[base + Math.min(len - 1, Math.max(0, i + k)) * step];
                    double weight = kernel[k + r];
                    a += weight * (c >>> 24);
                    red += weight * ((c >> 16) & 0xFF);
                    g += weight * ((c >> 8) & 0xFF);
                    b += weight * (c & 0xFF);
                }
                dst[base + i * step] = ((int) (a + 0.5) << 24) | ((int) (red + 0.5) << 16)
                        | ((int) (g + 0.5) << 8) | (int) (b + 0.5);
            }
        }
    }
}
