/*
 * Shows the account names passed in the intent and returns the one chosen. onCreate reads the
 * "names" and "height" extras, builds the list through UserListLayoutModel and preselects the
 * first name. Tapping a row or pressing back returns a name with result code 200, while the
 * collapse button finishes with no result.
 */
package com.norralia.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norralia.gamesdk.adapter.UserListAdapter;
import com.norralia.gamesdk.util.RHelper;
import com.norralia.gamesdk.view.UserListLayoutModel;

import java.util.ArrayList;

public class UserListActivity extends Activity
{

	/**
	 * Every name returned through goBack uses this code, so callers should check for 200 rather
	 * than RESULT_OK.
	 */
	public final static int resultCode = 200;
	RelativeLayout rl_userlist_root;
	ArrayList<String> names;
	ListView lv_userlist;
	/**
	 * Starts empty, so pressing back when there are no names returns "".
	 */
	String	currentName="";
	float height;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(RHelper.getLayoutResIDByName(this, "ppgame_sdk_activity_userlist"));
		// init must run first so names is set, and setupView must run before the adapter is
		// attached because it creates lv_userlist.
		init();
		setupView();
		if(names!=null){
			DisplayMetrics dm = getResources().getDisplayMetrics();
			
			 
			lv_userlist.setAdapter(new UserListAdapter(context, names, dm,height));
			if(names.size()>0){
				currentName=names.get(0);
			}
			
		}
	}

	private void init()
	{
		Intent intent = getIntent();
		names = intent.getStringArrayListExtra("names");
		// Falls back to 0 when the caller passes no height.
		height=intent.getFloatExtra("height", 0);
	}

	private void setupView()
	{
		rl_userlist_root=(RelativeLayout) findViewById(RHelper.getIdResIDByName(this, "rl_userlist_root"));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		UserListLayoutModel uMode= new UserListLayoutModel(context, rl_userlist_root, dm);
		lv_userlist = uMode.lv_userlist;
		lv_userlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
			{
				// Records the choice so a later back press would return the same name.
				currentName=names.get(position);
				goBack(currentName);
			}
		});
		uMode.btn_login_showList_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view)
			{
				// Finishing without setResult gives the caller RESULT_CANCELED and no name.
				finish();
			}
		});
	}
	
	private void goBack(String name){
		Intent Intent = new Intent();
		Intent.putExtra("name", name);
		setResult(resultCode, Intent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed and returns the current name instead of cancelling. Other keys keep
		// their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			goBack(currentName);
		return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
