/*
 * Base fragment that forwards each IndexItem posted on the default EventBus to the abstract
 * onNavChange. A private anonymous subscriber is registered in onCreate and unregistered in
 * onDestroy, so events arrive only between those two calls.
 */
package com.jaltanix.fansee.app.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.jaltanix.fansee.app.home.event.IndexItem;
import com.jaltanix.fansee.system.base.activity.BaseFanseeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class AbsNavFragment extends BaseFanseeFragment {
    /**
     * Registering this inner object rather than the fragment keeps the subclasses' own methods out
     * of EventBus's subscriber scan.
     */
    private Object navSubscriber = new Object() {
        @Subscribe
        public void onEvent(IndexItem indexItem) {
            AbsNavFragment.this.onNavChange(indexItem);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this.navSubscriber);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public abstract void onNavChange(IndexItem indexItem);

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this.navSubscriber);
    }

}
