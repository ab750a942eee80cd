/*
 * Shows a short or long Android toast from either a string resource id (Integer) or a literal
 * String.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.widget.Toast;

public class Toasts {
	
	public static void makeText(Context context,Object object){
		// Any other object type, including null, shows nothing. An Integer that is not a valid
		// string resource id makes getString throw.
		if(object instanceof Integer){
			Toast.makeText(context, context.getResources().getString((Integer)object),Toast.LENGTH_SHORT).show(); 			
		}else if(object instanceof String){
			Toast.makeText(context, (String)object, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void makeTextLong(Context context,Object object){
		if(object instanceof Integer){
			Toast.makeText(context, context.getResources().getString((Integer)object),Toast.LENGTH_LONG).show(); 			
		}else if(object instanceof String){
			Toast.makeText(context, (String)object, Toast.LENGTH_LONG).show();
		}
	}
}
