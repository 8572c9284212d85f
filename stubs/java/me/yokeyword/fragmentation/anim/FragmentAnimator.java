// Stand-in for Fragmentation's FragmentAnimator: only the members this app calls.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {

    /** Animation resources; 0 means no animation. */
    public final int enter;
    public final int exit;
    public final int popEnter;
    public final int popExit;

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
