/*
 * Keeps a process-wide registry of activities keyed by name. A lazily created singleton owns one
 * map, which is also created on first use. Adding under a name already present replaces the
 * earlier activity.
 */
package com.norralia.gamesdk.util;

import android.app.Activity;

import java.util.HashMap;

public class ActivityUtil {
	private HashMap<String, Activity> map;
	private static ActivityUtil util;
	private ActivityUtil(){}
	
	public static ActivityUtil getInstance(){
		if(util==null){
			util=new ActivityUtil();
		}
		return util;
	}
	
	public HashMap<String, Activity> getMap(){
		if(map==null){
			map=new HashMap<String, Activity>();
		}
		return map;
	}
	
	public void addActivity(String Activityname,Activity activity){
		getMap().put(Activityname, activity);
	}
	
	public void removeActivity(String Activityname){
		getMap().remove(Activityname);
	}
	
	
}
