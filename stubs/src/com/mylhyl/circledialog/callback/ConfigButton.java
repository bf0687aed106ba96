/*
 * Stand-in for the button settings callback of the com.mylhyl circledialog library (served by no registry we reach).
 * Written from this app's callers only (DialogTestActivity).
 */
package com.mylhyl.circledialog.callback;

import com.mylhyl.circledialog.params.ButtonParams;

public interface ConfigButton {

    void onConfig(ButtonParams params);
}
