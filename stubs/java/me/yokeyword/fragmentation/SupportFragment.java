// Stand-in for Fragmentation's SupportFragment: only the members this app calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {

    private FragmentAnimator fragmentAnimator;

    /**
     * The animations this fragment opens and closes with; the default has none.
     */
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator(0, 0, 0, 0);
    }

    /**
     * A transaction that asks for the open or close transition runs this fragment's animator.
     * Root fragments are loaded without a transition, so they appear at once.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (fragmentAnimator == null) {
            fragmentAnimator = onCreateFragmentAnimator();
        }
        int anim = 0;
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            anim = enter ? fragmentAnimator.enter : fragmentAnimator.exit;
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            anim = enter ? fragmentAnimator.popEnter : fragmentAnimator.popExit;
        }
        if (anim == 0 || getActivity() == null) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        return AnimationUtils.loadAnimation(getActivity(), anim);
    }
}
