/*
 * Routes leaderboard requests to MainActivity through an Android Handler: the *_handler methods
 * wrap a request in a Message, and handleMessage dispatches it by its what code to the matching
 * of_ method on the Handler's thread.
 */
package com.evnetia.goldminer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class PubAD {
	
	public Handler myHandler;
	public static final int MESSAGE_SUBMIT_SCORE = 80001;
	public static final int  MESSAGE_SIGNIN = 80002;
	public static final int  MESSAGE_SHOW_LEADERBOARD = 80003;	
	
	private MainActivity activity;

	
	public PubAD(MainActivity activity)
	{
		super();
		this.activity = activity;

		// A no-argument Handler binds to the Looper of the thread running this constructor, so
		// that thread must have one, and all dispatched work runs on it.
		myHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what) {
				case MESSAGE_SUBMIT_SCORE:
					Bundle mybundle2 = msg.getData();
					of_submit_score(mybundle2);
					break;
				case MESSAGE_SIGNIN:
					of_signin();
					break;
				case MESSAGE_SHOW_LEADERBOARD:
					of_show_leaderboard();
					break;
				}
			}
		};
		
	}
	
	// 提交积分--------在myhandler中触发
	public void of_submit_score(Bundle mybundle2)
	{
		// Bundle.getInt returns 0 for a missing key, so an absent model or score is submitted as
		// 0.
		int model = mybundle2.getInt("model");
		int score = mybundle2.getInt("score"); 

		activity.submitScore(model,score);
	}

	// 登陆排行榜处理（在myhandler中调用）
	public void of_signin()
	{
		
	}
	
	
	// 显示排行榜（在myhandler中调用）
	public void of_show_leaderboard()
	{
		activity.showLeaderboard();
	
	}
	// 显示排行榜 抛给消息管理器
	public void of_show_leaderboard_handler()
	{
		myHandler.sendEmptyMessage(MESSAGE_SHOW_LEADERBOARD);
	}
	
	// 登陆排行榜
	public void of_signin_handler()
	{	
	    // Calls the activity directly instead of posting a message, so this runs on the caller's
	    // thread.
	    activity.showLeaderboard();
	}
	public void of_signin_handlerFromPaiHangBang()
	{
		
	    myHandler.sendEmptyMessage(MESSAGE_SIGNIN);
	}
	
	public void of_submit_score_handler(int model, int score)
	{
		final Bundle mybundle2 = new Bundle();
		mybundle2.putInt("model", model);
		mybundle2.putInt("score", score); 

		 Message message2 = new Message();
	     message2.setData(mybundle2);
	     message2.what = MESSAGE_SUBMIT_SCORE; //消息(一个整型值)
	        
	     myHandler.sendMessage(message2);// 发送msg给myHandler
	}
	
}
