/*
 * Collects small device and I/O helpers for the SDK. They read streams into text or bytes, load
 * properties files from the assets folder, query device id, MAC address, model and OS release,
 * read a stored time offset, append query parameters to a URL and strip a byte-order mark. The
 * instance methods share the prop field; the rest are static and stateless.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norralia.gamesdk.log.Print;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class WebUtil {
	
	/**
	 * Shared across calls to getPropertiesbyAssets. Each load merges into it, so keys from earlier
	 * files remain and duplicate keys take the latest file's value.
	 */
	Properties prop = new Properties();
	
	/**
	 * Decodes with the platform default charset and, unlike StreamUtils.read, leaves any
	 * byte-order mark in place. Read errors are caught and give null.
	 */
	public static String read(InputStream istream) throws Exception {
		if (istream != null) {
			try {
				ByteArrayOutputStream ostream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len= istream.read(buffer);
				while (len != -1) {
					ostream.write(buffer, 0, len);
					len = istream.read(buffer);
				}
				istream.close();
				ostream.close();
				return ostream.toString(); // 将字节信息转换为字符串
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Unlike read, I/O exceptions propagate to the caller. A null stream gives null rather than an
	 * empty array.
	 */
	public static byte[] readToByte(InputStream istream) throws Exception {
		if (istream != null) {
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len= istream.read(buffer);
			while (len != -1) {
				ostream.write(buffer, 0, len);
				len = istream.read(buffer);
			}
			istream.close();
			ostream.close();
			return ostream.toByteArray();
		}
		return null;
	}
	
	public Properties getProperties(Context context) throws Exception{
			Properties properties = new Properties();
			try {
				AssetManager am = context.getAssets();
				// A missing or unreadable asset is caught and gives an empty Properties, so
				// callers see absent keys rather than an exception.
				String filenString = "ppgamesdk_conf.properties";
				InputStream in = am.open(filenString);
				properties.load(in);
				in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return properties;
	}
	
	public Properties getPropertiesbyAssets(Context context,String fileName) throws Exception{
		if(prop==null){
			prop = new Properties();
		}
		// Here a missing asset throws out of the method instead of being caught.
		AssetManager am = context.getResources().getAssets();  
		InputStream in = am.open(fileName);
		prop.load(in);
		in.close();
		return prop;
	}
	
	public static String getPhoneId(Context context){
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			// The returned value may be null if the device provides no id.
			String imei = tm.getDeviceId();
			return imei;
		}
		return null;
	}
	public static String getMacByWifi(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if(wifiManager!=null){
			 WifiInfo info = wifiManager.getConnectionInfo();
			return info.getMacAddress();
		}
		return null;
	}
	
	public static long getAPISystemTime(Context context) {
		SharedPreferences share = context.getSharedPreferences("cof", Context.MODE_PRIVATE);
		// Returns 0 when no "lag" value has been stored in the "cof" preferences.
		long time = share.getLong("lag", 0);
		Print.out("获取时差："+time);
		return time;
	}
	
	public static String getPhoneType(){
		return Build.MODEL;
	}
	
	
    public static String getSystemNum(){
		return Build.VERSION.RELEASE;    	
    }
    
 
	
    public String connectUrl(String url,HashMap<String,Object> params){
		if(params==null){
			return url;
		}
		// Each entry is appended as "&key=value" with no encoding, in HashMap iteration order.
		// Values must be Strings, or the cast throws ClassCastException.
		Iterator<Map.Entry<String,Object>> it = params.entrySet().iterator();
		StringBuffer sb = new StringBuffer(url);
		while(it.hasNext()){
			Map.Entry<String,Object> entry = it.next();
			sb.append("&");
			String key = entry.getKey();
			sb.append(key+"=");
			sb.append((String)entry.getValue());
		}
		return sb.toString();
	}
    
    /**移除BOM*/
	public String removeBOM(String data){
		// Null and empty input are returned as is. Only one leading mark is removed.
		if(TextUtils.isEmpty(data)){
			return data;
		}
		if(data.startsWith("\ufeff")){
			return data.substring(1);
		}else{
			return data;
		}
	}
	
}
