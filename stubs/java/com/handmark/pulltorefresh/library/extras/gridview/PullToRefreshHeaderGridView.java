// Stand-in for the PullToRefreshHeaderGridView add-on of Android-PullToRefresh (the served
// apklib lacks it): only the members this app calls.
package com.handmark.pulltorefresh.library.extras.gridview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.R;

/**
 * Pull-to-refresh around a HeaderGridView.
 */
public class PullToRefreshHeaderGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        HeaderGridView gridView = new HeaderGridView(context, attrs);
        // its own id: the attributes carry the id of this whole view
        gridView.setId(R.id.gridview);
        return gridView;
    }
}
