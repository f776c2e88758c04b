// Stand-in for the support library's GridLayoutManager: nothing is laid out with it, so it keeps no state.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager {

    /**
     * spanCount is ignored, though the library lays out that many spans.
     */
    public GridLayoutManager(Context context, int spanCount) {
    }

    public void setOrientation(int orientation) {
    }
}
