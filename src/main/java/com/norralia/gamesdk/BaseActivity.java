/*
 * Base Activity for the SDK's screens. It looks resources up by their names instead of generated R
 * constants, passing itself as context to each ResoureUtils call, and it shows long toasts. Its
 * lifecycle overrides only call the Activity versions.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.norralia.gamesdk.util.ResoureUtils;

public class BaseActivity extends Activity {
	@Override
	protected void onPause() {

		super.onPause(); 
	}

	@Override
	protected void onResume() {
	 
		super.onResume();
	 
	}

	protected float findViewSizeByName(String name) {
		return ResoureUtils.getViewSizeFromResoure(this, name);
	}

	protected int findStringIdByName(String name) {
		return ResoureUtils.getStringIdFromResoure(this, name);
	}

	protected String findStringByName(String name) {
		return ResoureUtils.getStringFromResoure(this, name);
	}

	/**
	 * Looks up the string resource named by first and formats it with last as its only argument;
	 * for example, a resource "Tel: %1$s" with last "123" yields "Tel: 123".
	 */
	protected String findtAndMergeString(String first, String last) {
		String result;
		int strId = ResoureUtils.getStringIdFromResoure(this, first);
		result = getString(strId, last);
		return result;
	}

	protected int findViewIdByName(String name) {
		return ResoureUtils.getViewIdFromResoure(this, name);
	}

	protected int findLayoutIdByName(String name) {
		return ResoureUtils.getLayoutFromResoure(this, name);
	}

	public View findViewByName(String name) {
		return findViewById(findViewIdByName(name));
	}

	protected int simpleGetDrawable(String name) {
		return ResoureUtils.getDrawableIdFromResoure(this, name);
	}

	protected void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	protected void showToast(int str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}
}
