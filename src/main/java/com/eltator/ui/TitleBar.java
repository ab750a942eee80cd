/*
 * Fluent helper for the shared title bar inside a root view. Every setter looks up its child by
 * resource name through TwUtils.addRInfo on each call, does nothing if the child is absent, and
 * returns this so calls can be chained. Visibility setters use GONE rather than INVISIBLE, so
 * hidden parts free their layout space.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.gamesdk.utils.TwUtils;

public class TitleBar{

	/**
	 * Resource entry names looked up at runtime; they must match the layout ids exactly as spelled
	 * here.
	 */
	public static final String TITLE_IMAGE_ID = "eltator_include_tittle_img";

	public static final String TITLE_BACK_IMAGE_ID = "eltator_include_tittle_bar_img_back";

	public static final String TITLE_CLOSE_IMAGE_ID = "eltator_include_tittle_bar_img_close";

	public static final String TITLE_TEXT_ID = "eltator_include_tittle_tv";

	public static final String TITLE_LAYOUT_ID = "eltator_inclue_rl";

	/**
	 * Root that every lookup searches; its context also resolves the ids.
	 */
	private View rootView;

	public TitleBar(View rootView){
		this.rootView = rootView;
	}

	/**
	 * The title image id is shared by this setter, its listener setter and setTitleImageVisible.
	 */
	public TitleBar setTitleImage(int resId){
		ImageView view =
				(ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_IMAGE_ID));
		if (view != null){
			view.setImageResource(resId);
		}
		return this;
	}

	public TitleBar setTitleImageListener(View.OnClickListener l){
		ImageView view =
				(ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_IMAGE_ID));
		if (view != null){
			view.setOnClickListener(l);
		}
		return this;
	}

	public TitleBar setTitle(String title){
		TextView view =
				(TextView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_TEXT_ID));
		if (view != null){
			view.setText(title);
		}
		return this;
	}

	public TitleBar setBackButtonVisible(boolean visibility){
		// A found view of a different type than the cast expects throws ClassCastException; only a
		// missing view is skipped.
		ImageView view = (ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_BACK_IMAGE_ID));
		if (view != null){
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	/**
	 * Only sets the click listener; visibility of the close image is controlled by
	 * setCloseVisible.
	 */
	public TitleBar setCloseListener(View.OnClickListener l){
		ImageView view =
				(ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_CLOSE_IMAGE_ID));
		if (view != null){
			view.setOnClickListener(l);
		}
		return this;
	}

	/**
	 * Toggles the whole title bar container; the children keep their own visibility settings.
	 */
	public TitleBar setLayoutVisible(boolean visibility){
		RelativeLayout layout =
				(RelativeLayout) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_LAYOUT_ID));
		if (layout != null){
			layout.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	public TitleBar setCloseVisible(boolean visibility){
		ImageView view =
				(ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_CLOSE_IMAGE_ID));
		if (view != null){
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	public TitleBar setTitleImageVisible(boolean visibility){
		ImageView view =
				(ImageView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_IMAGE_ID));
		if (view != null){
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	public TitleBar setTitleTextVisible(boolean visibility){
		TextView view =
				(TextView) rootView.findViewById(TwUtils.addRInfo(rootView.getContext(), "id", TITLE_TEXT_ID));
		if (view != null){
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
		return this;
	}

}
