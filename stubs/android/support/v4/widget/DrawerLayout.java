// Stand-in for the support library's DrawerLayout: a FrameLayout whose start drawer child is simply shown or hidden, without sliding.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The drawer is the child with layout_gravity start (or left). It is hidden after inflation and
 * shown on top of the content while open. Gravity.START and Gravity.LEFT both name that drawer;
 * other gravities are ignored.
 */
public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View drawer = findDrawer();
        if (drawer != null)
            drawer.setVisibility(GONE);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = isStart(gravity) ? findDrawer() : null;
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        if (isDrawerOpen(gravity) || !isStart(gravity))
            return;
        View drawer = findDrawer();
        // A missing drawer is ignored here. The library throws IllegalArgumentException instead.
        if (drawer == null)
            return;
        // The drawer opens at once, without the onDrawerSlide and onDrawerStateChanged calls the
        // library makes.
        drawer.setVisibility(VISIBLE);
        if (listener != null)
            listener.onDrawerOpened(drawer);
    }

    public void closeDrawer(int gravity) {
        if (!isDrawerOpen(gravity))
            return;
        View drawer = findDrawer();
        drawer.setVisibility(GONE);
        if (listener != null)
            listener.onDrawerClosed(drawer);
    }

    private static boolean isStart(int gravity) {
        int horizontal = gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.START || horizontal == Gravity.LEFT;
    }

    private View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStart(((LayoutParams) child.getLayoutParams()).gravity))
                return child;
        }
        return null;
    }
}
