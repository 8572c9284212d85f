// Stand-in for Fragmentation's fragment animator (obfuscated name kept as the app imports it):
// only the members this app calls.
package me.yokeyword.fragmentation.a;

public class c_2 {

    /** Animation resources; 0 means no animation. */
    public final int enter;
    public final int exit;
    public final int popEnter;
    public final int popExit;

    public c_2(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }
}
