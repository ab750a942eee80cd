package com.norralia.gamesdk.floats;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norralia.gamesdk.adapter.FloatGameCenterAdapter;
import com.norralia.gamesdk.entity.RecommendGame;
import com.norralia.gamesdk.manager.GameManager;
import com.norralia.gamesdk.manager.YXFSDKManager;
import com.norralia.gamesdk.util.RHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 点击浮标后打开的游戏中心：推荐游戏列表和粉丝页的入口，关闭时重新显示浮标
 */
public class FloatFragment extends DialogFragment {
	private ListView listView;

	public FloatFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(getActivity());
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button fans = new Button(getActivity());
		fans.setId(RHelper.getIdResIDByName(getActivity(), "yxf_float_fans"));
		fans.setText(RHelper.getStringResIDByName(getActivity(), "ppgame_sdk_fans"));
		fans.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), FloatFansActivity.class));
				dismiss();
			}
		});
		LinearLayout bar = new LinearLayout(getActivity());
		bar.addView(close);
		bar.addView(fans);
		root.addView(bar);
		listView = new ListView(getActivity());
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		loadGames();
		return root;
	}

	private void loadGames() {
		final Handler handler = new Handler(Looper.getMainLooper());
		final GameManager gameManager = new GameManager(getActivity(), handler);
		new Thread() {
			@Override
			public void run() {
				try {
					HashMap<String, Object> result = gameManager.getGameList();
					if (result == null) {
						return;
					}
					@SuppressWarnings("unchecked")
					final ArrayList<RecommendGame> games = (ArrayList<RecommendGame>) result.get(GameManager.GAME_LIST);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (getActivity() != null) {
								listView.setAdapter(new FloatGameCenterAdapter(games, getActivity(),
										getResources().getDisplayMetrics()));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (getActivity() != null) {
			YXFSDKManager.getInstance(getActivity()).showFloatView();
		}
	}
}
