// Stand-in for Fragmentation's horizontal fragment animator (obfuscated name kept as the app
// imports it): only the members this app calls.
package me.yokeyword.fragmentation.a;

public class a_2 extends c_2 {

    /** Fragments slide in from the side and slide out to the other side. */
    public a_2() {
        super(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
