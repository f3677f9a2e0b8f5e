// Stand-in for the support library's RecyclerView: hands the work to
// com.android.internal.widget.RecyclerView, whose nested Adapter, ViewHolder, etc. are inherited.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends com.android.internal.widget.RecyclerView {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
