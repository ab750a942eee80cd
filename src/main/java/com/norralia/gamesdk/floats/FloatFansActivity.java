package com.norralia.gamesdk.floats;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.norralia.gamesdk.fragment.FloatFansFragment;

/**
 * 浮标中心打开的粉丝页：FloatFansFragment 所在的界面，其标题栏返回或页面的 closeButton 关闭本界面
 */
public class FloatFansActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FloatFansFragment()).commit();
		}
	}
}
