// Stand-in for Fragmentation's SupportActivity: only the members this app calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /**
     * Adds the fragment to the container as the screen's root fragment.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        loadMultipleRootFragment(containerId, 0, toFragment);
    }

    /**
     * Adds all the fragments to the container and shows only the one at showPosition. Root
     * fragments come in with no animation and are not put on the back stack.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment fragment = toFragments[i];
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * Shows the one root fragment and hides the other.
     */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment != hideFragment) {
            getSupportFragmentManager().beginTransaction().show(showFragment).hide(hideFragment).commit();
        }
    }

    /**
     * The fragment of exactly that class that this activity loaded, or null.
     */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return fragmentClass.cast(getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }
}
