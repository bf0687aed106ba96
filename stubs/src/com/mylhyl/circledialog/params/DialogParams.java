/*
 * Stand-in for the dialog settings of the com.mylhyl circledialog library (served by no registry we reach).
 * Written from this app's callers only: animStyle is the id of an anim resource (DialogTestActivity gives
 * R.anim.push_buttom_in) played on the dialog when it shows; 0 plays none.
 */
package com.mylhyl.circledialog.params;

public class DialogParams {
    public int animStyle;
}
