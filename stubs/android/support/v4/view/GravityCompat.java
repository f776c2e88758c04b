// Stand-in for the support library's GravityCompat: only the START constant.
package android.support.v4.view;

import android.view.Gravity;

public class GravityCompat {
    public static final int START = Gravity.START;
}
