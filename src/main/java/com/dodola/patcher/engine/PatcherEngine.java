/*
 * Declares two update operations that each take an Android Context: getting an upgrade result as a
 * string and a boolean version check.
 */
package com.dodola.patcher.engine;

import android.content.Context;

public interface PatcherEngine {
	public String getUpGrade(Context context);
	public boolean isVersionCode(Context context);
}
