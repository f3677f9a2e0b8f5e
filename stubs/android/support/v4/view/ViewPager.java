// Stand-in for the support library's ViewPager (obfuscated copy): hands the work to
// com.android.internal.widget.ViewPager.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {

    /** Page change callbacks under their obfuscated names. */
    public interface e {
        /** Scroll state changed. */
        void a(int state);

        /** Page scrolled. */
        void a(int position, float positionOffset);

        /** Page selected. */
        void b(int position);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(final e listener) {
        if (listener == null) {
            setOnPageChangeListener((OnPageChangeListener) null);
            return;
        }
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.a(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                listener.b(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.a(state);
            }
        });
    }

    /** Same as setCurrentItem(item, smooth). */
    public void a(int item, boolean smooth) {
        setCurrentItem(item, smooth);
    }
}
