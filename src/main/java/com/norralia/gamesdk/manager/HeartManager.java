/*
 * Sends heartbeat reports about the logged-in user and reads a locally stored reminder. One shared
 * instance comes from getHeartManager. startHeartbeat sends a "login" report and then schedules
 * "alive" reports on a daemon Timer; stopHeartbeat sends "logout" and cancels that timer. Each
 * report goes through sendMessage, which reads the current user and then builds and submits a Note
 * on a new background thread. Non-alive reports with complete server and role data also resend
 * records cached in DBManager_NetworkError and then clear them; getClockTime separately parses the
 * "clockData" preference.
 */
package com.norralia.gamesdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.norralia.gamesdk.UserDeclare;
import com.norralia.gamesdk.db.DBManager_NetworkError;
import com.norralia.gamesdk.entity.NetworkError;
import com.norralia.gamesdk.entity.Note;
import com.norralia.gamesdk.entity.Notices;
import com.norralia.gamesdk.entity.User;
import com.norralia.gamesdk.interfa.IHandleResult;
import com.norralia.gamesdk.log.Print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HeartManager {

	private Context context;

	private Timer timer ;
	/**
	 * Interval in seconds between alive reports, multiplied by 1000 for Timer; stays 0 until a
	 * valid value is parsed.
	 */
	long period;
	static private HeartManager heartManager;
	IHandleResult handleResult;
	Handler handler;
	User user1;
	
	UserManager userManager;
	
	private HeartManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Lazily creates the single instance; only the context from the first call is kept, and later
	 * contexts are ignored.
	 */
	public static HeartManager getHeartManager(Context context){
		if(heartManager == null){
			heartManager = new HeartManager(context);
		}
		return heartManager;
	}

	public void startHeartbeat() {
		sendMessage("login",context);
		
		// A daemon timer thread does not keep the process alive on its own.
		this.timer = new Timer(true);
		
		context.getSharedPreferences("cof", Context.MODE_PRIVATE);
		try {
			// The stored frequency is a string in seconds; if it does not parse, period keeps its
			// earlier value (0 on a first run), so no alive reports get scheduled.
			period  = Long.valueOf(UserManager.heartbeat_frequency(context));
			Print.out(period+"period??>>>>>>>");
			Print.out("period"+period);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		final TimerTask tast = new TimerTask() {
			@Override
			public void run() {

				Print.out("执行了一次计时任务");

				sendMessage("alive",context);

			}
		};
		
		
		// With period 60 the first alive report fires after 60000 ms and then every 60000 ms; zero
		// or negative disables them, though "login" was already sent.
		if (period > 0) {
			timer.schedule(tast, period*1000, period*1000);
		}

		
		Print.out("period+++++"+period);
	}

	public void stopHeartbeat(Context context) {
		Print.out("stopHeartbeat");
		// Logout is dispatched on its own thread before the timer is cancelled, so cancelling does
		// not affect it.
		sendMessage("logout",context);
		
		if(timer != null){
			Print.out("心跳计时结束");
			timer.cancel();
		}
	}

	public void sendMessage(final String state, final Context context) {
		
		// Nothing is sent unless the user is logged in, so a stop after logout sends no report.
		if(!UserDeclare.isLogin(context)){
			return;
		}
		
		if(context == null) return;
		// 线程启动前取出当前用户: 退出游戏时发完 logout 心跳紧接着就清除了用户
		final User current = UserDeclare.getUser(context);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String serverid = current.getServerid();
				String role = current.getRolename();
				String roleid = current.getRoleid();
				
				Print.out("心跳取得的服务器和角色："+ serverid +" " + roleid +" "+ role);
				
				// Alive reports are sent even when server or role fields are empty, unlike the
				// other states below.
				if (state.equals("alive")) {
					Note note = new Note();
					note.setAccesstoken(current.getAccesstoken());
					note.setPhonebrand(Build.MODEL); // 手机的型号
					note.setResolution(getPixels());// 手机的分辨率
					note.setRole(role);
					note.setRoleid(roleid);
					note.setServer(serverid);
					note.setState(state);
					
					Print.out("执行了2次计时任务");
					
					Print.out(note+"note++++>>>>>>");
					UserManager userManager = new UserManager(context, null);
					String name = userManager.getCurrentName(context);
					User user = userManager.getUser(context, name);
					
					// The username comes from the stored record for the current name; if none is
					// found, the raw current name is used instead.
					if(user != null){
						
						note.setUsername(user.getUsername());
						note.setRole(role);
						note.setRoleid(roleid);
						int realcheck = UserDeclare.getrealcheck(context);
						Print.out("user.getUsername(): "+ user.getUsername());
						Print.out("getAccesstoken()+++111: "+current.getAccesstoken() + "user.getrealcheck();"+ realcheck );
					}else{
						
						note.setUsername(name);
						note.setRole(role);
						note.setRoleid(roleid);
					}
					
					note.setVersion(Build.VERSION.RELEASE);
					
					Print.out("发送心跳" + state + " note：\n"+note.toString());

					userManager.heartbeatReporting(note);
					Print.out(note+"note+>>>>>>>");
					
				} else {
					// Login and logout reports are skipped entirely when server, role name or role
					// id is null or empty, which also skips the cached-error resend.
					if ((serverid == null || serverid.equals("")) || (role == null || role.equals("")) || (roleid == null || roleid.equals(""))) {
						return;
					}
					Note note = new Note();

					note.setAccesstoken(current.getAccesstoken());
					note.setPhonebrand(Build.MODEL); // 手机的型号
					note.setResolution(getPixels());// 手机的分辨率
					note.setRole(role);
					note.setRoleid(roleid);
					note.setServer(serverid);
					note.setState(state);
					UserManager userManager = new UserManager(context, null);
					
					String name = userManager.getCurrentName(context);
					User user = userManager.getUser(context, name);
					if(user != null){
						
						note.setUsername(user.getUsername());
						note.setRole(role);
						note.setRoleid(roleid);
						
						Print.out("user.getUsername(): "+ user.getUsername());
					}else{
						
						note.setUsername(name);
						note.setRole(role);
						note.setRoleid(roleid);
					}
					note.setVersion(Build.VERSION.RELEASE);

					Print.out("发送心跳" + state + " note：\n"+note.toString());

					userManager.heartbeatReporting(note);
					
					// 补发之前因网络错误而缓存的记录
					DBManager_NetworkError dbManager = new DBManager_NetworkError(context);
					
					try{
						// Each cached record is passed to a fresh UserManager; deleteAll runs only
						// if querying and the loop finish without throwing, while finally always
						// closes the database.
						ArrayList<NetworkError> orderList = dbManager.queryOrders();
						if(orderList != null && orderList.size()>0){
							int size = orderList.size();
							for(int i=0;i<size;i++){
								
								NetworkError values = orderList.get(i);						
								UserManager userManager2 = new UserManager(context,null);
								userManager2.networkerror(values);
							}
						}
						dbManager.deleteAll();
						dbManager.closeDB();
						
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						dbManager.closeDB();
					}
					
				}
			}
		}).start();

	}

	/**
	 * 得到手机屏幕像素值，格式为 ： 960*540
	 * 
	 * @return
	 */
	private String getPixels() {
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (dm != null) {
			// For a 540 by 960 screen this yields "540*960", width first.
			return new StringBuffer().append(dm.widthPixels).append("*")
					.append(dm.heightPixels).toString();
		} else {
			return null;
		}
	}

	
	/**
	 * 取得本地闹钟信息
	 * @throws Exception 
	 */
	public static HashMap<String,Object> getClockTime(Context context) throws Exception{
	
		SharedPreferences preferences = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
		
		String clockDate = preferences.getString("clockData", "");
		// An empty or whitespace-only preference means no reminder and returns null.
		if(clockDate.trim().equals("")){
			return null;
		}
		// Malformed JSON throws JSONException to the caller.
		JSONObject obj = new JSONObject(clockDate);
		
		Notices notices = new Notices();
		notices.title = obj.optString("title");
		notices.content = obj.optString("content");
		notices.image = obj.optString("image");
		notices.time = obj.optString("time");
		
		// Time must look like "08:30", giving hour 8 and monute 30; a missing colon or non-digits
		// throw instead.
		String[] times = notices.time.split(":");
		notices.hour = Integer.valueOf(times[0]);
		notices.monute = Integer.valueOf(times[1]);
		
		HashMap<String,Object> params = new HashMap<String,Object>();
		// The result holds the single key "notices".
		params.put("notices", notices);
		
		Print.out("notices.toString() : "+notices.toString());
		return params;
	}
	
	
}
