// Stand-in for TagCloudView's TagsAdapter: only the members this app calls.
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a TagCloudView its tags: one view per position, with a popularity that sets how dark the
 * cloud asks the tag to be (onThemeColorChanged).
 */
public abstract class TagsAdapter {

    TagCloudView tagCloudView;

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract Object getItem(int position);

    public abstract int getPopularity(int position);

    public abstract void onThemeColorChanged(View view, int themeColor);

    /**
     * Puts the adapter's tags into its cloud again.
     */
    public final void notifyDataSetChanged() {
        if (tagCloudView != null) {
            tagCloudView.resetTags();
        }
    }
}
