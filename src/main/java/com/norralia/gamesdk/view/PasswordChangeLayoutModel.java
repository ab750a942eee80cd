/*
 * Sizes and places the views of a two-field form panel on a 550×588 design canvas scaled to the
 * screen. The constructor first resizes the wrapper from both the screen width and the screen
 * height. It then looks up each child by resource name through BaseActivity.findViewByName, and
 * passes the child's design size, offset and font size to ScreenUtils.reset and resetTextSize. The
 * view names and most coordinates match the real-name panel. Here, though, the tip area is a label
 * and a text placed side by side. Icons, inputs and buttons are kept in public fields for the
 * caller.
 */
package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norralia.gamesdk.BaseActivity;
import com.norralia.gamesdk.util.ScreenUtils;

public class PasswordChangeLayoutModel  {
	public PasswordChangeLayoutModel(Context context, RelativeLayout wrapRl, DisplayMetrics displayMetrics) {
		// context must be a BaseActivity, or the cast throws ClassCastException.
		BaseActivity activity = (BaseActivity) context;
		float bsWidth = 550f;
		float bsHeight = 588f;
		float scaleW = bsWidth / ViewSize.W;
		float scaleH = bsHeight / ViewSize.H;
		ScreenUtils screenUtils = new ScreenUtils();
		ViewGroup.LayoutParams layoutParams = wrapRl.getLayoutParams();
		// Width and height scale separately, by 550/ViewSize.W and 588/ViewSize.H, so the panel's
		// aspect ratio follows the screen's.
		layoutParams.width = (int) (displayMetrics.widthPixels * scaleW);
		layoutParams.height = (int) (displayMetrics.heightPixels * scaleH);
		// Assigning the params back requests a new layout pass with the changed size. RL_w and
		// RL_h are read from the same object.
		wrapRl.setLayoutParams(layoutParams);
		int RL_w = layoutParams.width;
		int RL_h = layoutParams.height;

		// title text
		ImageView iv_login_title = (ImageView) activity.findViewByName("iv_real_name_title");
		// 550/2-216/2 is 275-108 = 167 in integer division, which centres the 216-wide title on
		// the canvas.
		screenUtils.reset(displayMetrics, iv_login_title, 216f, 85f, RL_w, RL_h, 550/2-216/2, 13, bsWidth, bsHeight);
		
        TextView text_real_name_title = (TextView) activity.findViewByName("text_real_name_title");
        screenUtils.reset(displayMetrics, text_real_name_title, 406, 57, RL_w, RL_h, 44, 98, bsWidth, bsHeight);
        screenUtils.resetTextSize(context, displayMetrics, text_real_name_title, 26);
        
        TextView view_password_change_right_one = (TextView) activity.findViewByName("view_password_change_right_one");
        // An 80-wide label at x 44. The text next to it starts at 124 = 44 + 80 on the same row, y
        // 148.
        screenUtils.reset(displayMetrics, view_password_change_right_one, 80, 60, RL_w, RL_h, 44, 148, bsWidth, bsHeight);
        screenUtils.resetTextSize(context, displayMetrics, view_password_change_right_one, 26);
        
        view_real_name_right_one_text = (TextView) activity.findViewByName("view_real_name_right_one_text");
        screenUtils.reset(displayMetrics, view_real_name_right_one_text, 300, 60, RL_w, RL_h, 124, 148, bsWidth, bsHeight);
        screenUtils.resetTextSize(context, displayMetrics, view_real_name_right_one_text, 26);
       
       
        View v_real_name_input_username_background = (View) activity.findViewByName("v_real_name_input_username_background");
        // This background spans y 200 to 366, which encloses the first input row at 214 and the
        // second at 296.
        screenUtils.reset(displayMetrics, v_real_name_input_username_background, 498, 166, RL_w, RL_h, 25, 200, bsWidth, bsHeight);
        
         btn_real_name_icon = (Button) activity.findViewByName("btn_real_name_icon");
        screenUtils.reset(displayMetrics, btn_real_name_icon, 30, 30, RL_w, RL_h, 55, 225, bsWidth, bsHeight);
        
          et_real_name_input_name = (EditText) activity.findViewByName("et_real_name_input_name");
        screenUtils.reset(displayMetrics, et_real_name_input_name, 300, 59, RL_w, RL_h, 85, 214, bsWidth, bsHeight);
        screenUtils.resetTextSize(context, displayMetrics, et_real_name_input_name, 28);
        
        View v_real_name_input_num_background = (View) activity.findViewByName("v_real_name_input_num_background");
        // An inner 408-wide strip at x 41, y 273, behind the second input row.
        screenUtils.reset(displayMetrics, v_real_name_input_num_background, 408, 59, RL_w, RL_h, 41, 273, bsWidth, bsHeight);
        
        btn_real_name_num_icon = (Button) activity.findViewByName("btn_real_name_num_icon");
        screenUtils.reset(displayMetrics, btn_real_name_num_icon, 30, 30, RL_w, RL_h, 55, 311, bsWidth, bsHeight);
        
          et_real_name_input_num = (EditText) activity.findViewByName("et_real_name_input_num");
        screenUtils.reset(displayMetrics, et_real_name_input_num, 250, 59, RL_w, RL_h, 85, 296, bsWidth, bsHeight);
        screenUtils.resetTextSize(context, displayMetrics, et_real_name_input_num, 28);
        
        
        
        btn_real_name_binding = (Button) activity.findViewByName("btn_real_name_binding");
        // Both wide buttons are 498 units wide at x 25, leaving 27 units to the right edge of the
        // canvas. They sit at y 395 and y 480.
        screenUtils.reset(displayMetrics, btn_real_name_binding, 498, 70, RL_w, RL_h, 25, 395, bsWidth, bsHeight);
        screenUtils.resetTextSize(context, displayMetrics, btn_real_name_binding, 32);
        
      
      btn_real_name_latter = (Button) activity.findViewByName("btn_real_name_latter");
        screenUtils.reset(displayMetrics, btn_real_name_latter, 498, 70, RL_w, RL_h, 25, 480, bsWidth, bsHeight);
        screenUtils.resetTextSize(context, displayMetrics, btn_real_name_latter, 32);
	}
	

    /**
     * Public references set by the constructor, so the caller can read input and attach listeners.
     */
    public TextView view_real_name_right_one_text;
    public Button btn_real_name_icon;

    public EditText et_real_name_input_name;
    public Button btn_real_name_num_icon;

    public EditText et_real_name_input_num;

    public Button btn_real_name_send_num;


    public Button btn_real_name_latter;
    public Button btn_real_name_binding;
	
	
}
