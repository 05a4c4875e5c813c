// Stand-in for the RenderScript support library (android.support.v8.renderscript), which only
// shipped in the SDK build-tools and no registry serves: the element type, here only the four
// unsigned bytes per pixel of an ARGB_8888 bitmap.
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
