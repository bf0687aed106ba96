/*
 * Stand-in for the button settings of the com.mylhyl circledialog library (served by no registry we reach).
 * Written from this app's callers only: textColor is the button's text color.
 */
package com.mylhyl.circledialog.params;

public class ButtonParams {
    public int textColor;
}
