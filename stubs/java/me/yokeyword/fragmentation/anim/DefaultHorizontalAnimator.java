// Stand-in for Fragmentation's DefaultHorizontalAnimator: only the members this app calls.
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    /** Fragments slide in from the side and slide out to the other side. */
    public DefaultHorizontalAnimator() {
        super(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
