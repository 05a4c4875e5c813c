// Stand-in for the RenderScript support library (android.support.v8.renderscript), which only
// shipped in the SDK build-tools and no registry serves: the context the other classes are made
// from. The work itself is done in plain Java on the calling thread.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Nothing to release: this plain-Java stand-in holds no native context. */
    public void destroy() {
    }
}
