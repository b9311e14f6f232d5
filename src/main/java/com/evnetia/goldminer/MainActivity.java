package com.evnetia.goldminer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.evnetia.star.SDK;
import com.evnetia.star.ads.AdBannerType;
import com.evnetia.star.ads.dialog.listener.OnExitListener;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.utils.PrefUtil;

import java.util.Calendar;

import unnamed.AdHelper;
import unnamed.PushNotifier;

public class MainActivity extends Activity {

	// 排行榜消息 (游戏线程 -> UI 线程)
	private static PubAD pubAD;

	public static class NetworkChecker {

		public static boolean isNetworkConnected(Context context) {
			return AdHelper.isNetworkConnected(context);
		}

		public static void of_submit_score_handler(int model, int score) {
			if (pubAD != null)
				pubAD.of_submit_score_handler(model, score);
		}

		public static void of_show_leaderboard_handler() {
			if (pubAD != null)
				pubAD.of_show_leaderboard_handler();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SDK.onCreate(this);

		WYGLSurfaceView view = new WYGLSurfaceView(this);
		setContentView(view);
		Director.getInstance().setBaseSize(480, 800);

		pubAD = new PubAD(this);

		// 今天还没签到: 签到界面, 否则主菜单
		Calendar rightNow = Calendar.getInstance();
		String tempKey = "liGoldGameDayGoldTemp" + rightNow.get(Calendar.YEAR) + "M" + rightNow.get(Calendar.MONTH) + "D" + rightNow.get(Calendar.DATE);
		Scene s = Scene.make();
		if (PrefUtil.getIntPref(tempKey, 0) == 0)
			s.addChild(new QianDaoLayer());
		else
			s.addChild(new MainMenu());
		Director.getInstance().runWithScene(s);

		SDK.adRequestBanner(this, AdBannerType.CENTER_BOTTOM);
		SDK.showFullScreen(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDK.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Director.getInstance().resume();
		SDK.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Director.getInstance().pause();
		SDK.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDK.onStop(this);
		// 游戏转入后台: 检查推送
		new PushNotifier(this).showPush();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDK.onDestroyForActivitys(this);
		SDK.onDestroy(this);
		Director.getInstance().end();
		pubAD = null;
	}

	// 场景没有处理的返回键: 退出对话框
	@Override
	public void onBackPressed() {
		if (SDK.onBackPressed()) {
			SDK.exit(this, new OnExitListener() {
				@Override
				public void onExitEvent() {
					finish();
				}
			});
		}
	}

	// 每个排行榜 (1 普通模式总分, 2 挑战赛) 只保留最高分
	public void submitScore(int model, int score) {
		SharedPreferences prefs = getSharedPreferences("leaderboard", MODE_PRIVATE);
		if (score > prefs.getInt("board" + model, 0))
			prefs.edit().putInt("board" + model, score).apply();
	}

	public void showLeaderboard() {
		SharedPreferences prefs = getSharedPreferences("leaderboard", MODE_PRIVATE);
		new AlertDialog.Builder(this)
				.setTitle("Leaderboard")
				.setMessage("Gold Miner: " + prefs.getInt("board1", 0) + "\nChallenge: " + prefs.getInt("board2", 0))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
