// Stand-in for the support library's ViewPager: hands the work to
// com.android.internal.widget.ViewPager, whose OnPageChangeListener and setCurrentItem are inherited.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
