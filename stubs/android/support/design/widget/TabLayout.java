// Stand-in for the design library's TabLayout: a row of TextView tabs, one per pager page, with an underline under the selected one.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs are the TextView children, in page order; the selected one is the child with
 * isSelected() true.
 */
public class TabLayout extends LinearLayout {
    /**
     * Until setSelectedTabIndicatorColor is called, the underline is Paint's default black, not
     * the library's theme accent color.
     */
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ViewPager viewPager;
    private int selected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Replaces the tabs with one per page title of the adapter.
     */
    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        removeAllViews();
        int padding = indicatorHeight * 4;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null)
                        viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        select(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    /**
     * Builds the tabs from the pager's adapter; a tab tap turns the pager, and the selected tab
     * follows the pager. This takes the pager's single page change listener.
     */
    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        setTabsFromPagerAdapter(pager.getAdapter());
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setSelected(i == position);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(selected);
        if (tab != null)
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }
}
