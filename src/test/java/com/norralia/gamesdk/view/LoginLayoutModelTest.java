package com.norralia.gamesdk.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.norralia.gamesdk.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w640dp-h360dp-land-mdpi")
public class LoginLayoutModelTest {

    /** The 550x588 design box takes 550/1280 of the screen width; each view keeps its share of the box. */
    @Test
    public void sizesTheLoginViewsFromTheDesignBox() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup.MarginLayoutParams root = (ViewGroup.MarginLayoutParams) activity.findViewByName("rl_login_root").getLayoutParams();
        assertEquals(275, root.width);   // 640 * 550 / 1280
        assertEquals(294, root.height);  // 275 * 588 / 550
        View login = activity.findViewByName("btn_login");
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) login.getLayoutParams();
        assertEquals(250, lp.width);      // 500 of 550
        assertEquals(38, lp.height);      // 77 of 588
        assertEquals(12, lp.leftMargin);  // 25 of 550
        assertEquals(181, lp.topMargin);  // 362 of 588
        assertEquals(16f, ((android.widget.Button) login).getTextSize(), 0.01f); // 32 of 1280 px
    }
}
