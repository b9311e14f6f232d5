/*
 * Shows a seven-day reward board and, each time it is constructed, claims the next unclaimed day.
 * Each day slot gets a grey frame, a coloured highlight, a day label, a check mark and a coin
 * icon, and all but the label are kept in parallel lists indexed by day 0 to 6. Claim state lives
 * in the preferences liGoldGameDayGold0 to liGoldGameDayGold6, and claiming a day adds that day's
 * coins to liGoldGameTiaoZhanGold. The play button pushes MainMenu.
 */
package com.evnetia.goldminer;

import android.view.KeyEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class QianDaoLayer extends Scene {
	/**
	 * The four lists must stay in the same day order, because the claim loop reads each of them at
	 * the same index i.
	 */
	private ArrayList<Sprite> dayFrames = new ArrayList<Sprite>();
	private ArrayList<Sprite> dayHighlights = new ArrayList<Sprite>();
	private ArrayList<Sprite> checkMarks = new ArrayList<Sprite>();
	private ArrayList<Sprite> coinIcons = new ArrayList<Sprite>();
	
	public QianDaoLayer() {
		Sprite s;
		WYSize winSize = Director.getInstance().getWindowSize();
		s = Sprite.make(Texture2D.make("menubk.jpg"));
		s.setPosition(winSize.width / 2, winSize.height / 2);
		s.setAutoFit(true);
		s.autoRelease();
		addChild(s);		
		
		s = Sprite.make(Texture2D.make("logingifts.png"));
    	s.setPosition(winSize.width / 2, winSize.height / 2+50+60);
    	addChild(s);
    	
    	s = Sprite.make(Texture2D.make("logintitle.png"));
        s.setPosition(winSize.width / 2, winSize.height-140);
        addChild(s);
        
        // The layout uses fixed coordinates, not the window size: the top row starts at (82, 550)
        // and steps 104 to the right, giving x 82, 186, 290 and 394.
        s = Sprite.make(Texture2D.make("hui1.png"));
        s.setPosition(82, 550);
        addChild(s);
        dayFrames.add(s);
        
        Sprite highlightSprite = Sprite.make(Texture2D.make("huicai1.png"));
        highlightSprite.setPosition(82, 550);
        addChild(highlightSprite);
        highlightSprite.setVisible(false);
        dayHighlights.add(highlightSprite);
        
        s = Sprite.make(Texture2D.make("day1.png"));
        s.setPosition(dayFrames.get(0).getPositionX(), dayFrames.get(0).getPositionY() + 52);
        addChild(s);
        
        // Day 1's check mark uses offsets +38/-30, while the other days use +34/-26.
        s = Sprite.make(Texture2D.make("right.png"));
        s.setPosition(dayFrames.get(0).getPositionX() + 38, dayFrames.get(0).getPositionY() - 30);
        addChild(s);
        
        Sprite coinIcon = Sprite.make(Texture2D.make("logincoins01.png"));
        coinIcon.setPosition(dayFrames.get(0).getPositionX(), dayFrames.get(0).getPositionY() - 55);
        addChild(coinIcon);
        coinIcons.add(coinIcon);
        
        // s still holds the check mark sprite here, not the coin icon, so this hides and records
        // the check mark.
        s.setVisible(false);
        checkMarks.add(s);
        
        s = Sprite.make(Texture2D.make("hui1.png"));
        s.setPosition(dayFrames.get(0).getPositionX() + 104, dayFrames.get(0).getPositionY());
        addChild(s);
        dayFrames.add(s);
        
        // From day 2 on, each highlight is placed at the previous frame plus the step, which is
        // the same point as the new frame.
        highlightSprite = Sprite.make(Texture2D.make("huicai1.png"));
        highlightSprite.setPosition(dayFrames.get(0).getPositionX() + 104, dayFrames.get(0).getPositionY());
        addChild(highlightSprite);
        
        coinIcon = Sprite.make(Texture2D.make("logincoins02.png"));
        coinIcon.setPosition(dayFrames.get(1).getPositionX(), dayFrames.get(1).getPositionY() - 55);
        addChild(coinIcon);
        coinIcons.add(coinIcon);
        
        highlightSprite.setVisible(false);
        dayHighlights.add(highlightSprite);
        
        s = Sprite.make(Texture2D.make("day2.png"));
        s.setPosition(dayFrames.get(1).getPositionX(), dayFrames.get(1).getPositionY() + 52);
        addChild(s);

        s = Sprite.make(Texture2D.make("right.png"));
        s.setPosition(dayFrames.get(1).getPositionX() + 34, dayFrames.get(1).getPositionY() - 26);
        addChild(s);
        
        s.setVisible(false);
        checkMarks.add(s);
        
        s = Sprite.make(Texture2D.make("hui2.png"));
        s.setPosition(dayFrames.get(1).getPositionX() + 104, dayFrames.get(1).getPositionY());
        addChild(s);
        dayFrames.add(s);
        
        highlightSprite = Sprite.make(Texture2D.make("huicai2.png"));
        highlightSprite.setPosition(dayFrames.get(1).getPositionX() + 104, dayFrames.get(1).getPositionY());
        addChild(highlightSprite);
        
        coinIcon = Sprite.make(Texture2D.make("logincoins03.png"));
        coinIcon.setPosition(dayFrames.get(2).getPositionX(), dayFrames.get(2).getPositionY() - 55);
        addChild(coinIcon);
        coinIcons.add(coinIcon);
        
        highlightSprite.setVisible(false);
        dayHighlights.add(highlightSprite);
        
        s = Sprite.make(Texture2D.make("day3.png"));
        s.setPosition(dayFrames.get(2).getPositionX(), dayFrames.get(2).getPositionY() + 52);
        addChild(s);
        
        s = Sprite.make(Texture2D.make("right.png"));
        s.setPosition(dayFrames.get(2).getPositionX() + 34, dayFrames.get(2).getPositionY() - 26);
        addChild(s);
        
        s.setVisible(false);
        checkMarks.add(s);
        
        s = Sprite.make(Texture2D.make("hui2.png"));
        s.setPosition(dayFrames.get(2).getPositionX() + 104, dayFrames.get(2).getPositionY());
        addChild(s);
        dayFrames.add(s);
        
        highlightSprite = Sprite.make(Texture2D.make("huicai2.png"));
        highlightSprite.setPosition(dayFrames.get(2).getPositionX() + 104, dayFrames.get(2).getPositionY());
        addChild(highlightSprite);
        
        coinIcon = Sprite.make(Texture2D.make("logincoins04.png"));
        coinIcon.setPosition(dayFrames.get(3).getPositionX(), dayFrames.get(3).getPositionY() - 55);
        addChild(coinIcon);
        coinIcons.add(coinIcon);
        
        highlightSprite.setVisible(false);
        dayHighlights.add(highlightSprite);
        
        s = Sprite.make(Texture2D.make("day4.png"));
        s.setPosition(dayFrames.get(3).getPositionX(), dayFrames.get(3).getPositionY() + 52);
        addChild(s);
        
        s = Sprite.make(Texture2D.make("right.png"));
        s.setPosition(dayFrames.get(3).getPositionX() + 34, dayFrames.get(3).getPositionY() - 26);
        addChild(s);
        
        s.setVisible(false);
        checkMarks.add(s);
        
        // The bottom row starts 50 to the right of and 145 below day 1, at (132, 405), and steps
        // 108, giving x 132, 240 and 348.
        s = Sprite.make(Texture2D.make("hui3.png"));
        s.setPosition(dayFrames.get(0).getPositionX() + 50, dayFrames.get(0).getPositionY() - 145);
        addChild(s);
        dayFrames.add(s);
        
        highlightSprite = Sprite.make(Texture2D.make("huicai3.png"));
        highlightSprite.setPosition(dayFrames.get(0).getPositionX() + 50, dayFrames.get(0).getPositionY() - 145);
        addChild(highlightSprite);
        
        coinIcon = Sprite.make(Texture2D.make("logincoins05.png"));
        // Bottom-row coins sit 50 below their frame instead of 55.
        coinIcon.setPosition(dayFrames.get(4).getPositionX(), dayFrames.get(4).getPositionY() - 50);
        addChild(coinIcon);
        coinIcons.add(coinIcon);
        
        highlightSprite.setVisible(false);
        dayHighlights.add(highlightSprite);
        
        s = Sprite.make(Texture2D.make("day5.png"));
        s.setPosition(dayFrames.get(4).getPositionX(), dayFrames.get(4).getPositionY() + 52);
        addChild(s);
        
        s = Sprite.make(Texture2D.make("right.png"));
        s.setPosition(dayFrames.get(4).getPositionX() + 34, dayFrames.get(4).getPositionY() - 26);
        addChild(s);
        
        s.setVisible(false);
        checkMarks.add(s);
        
        s = Sprite.make(Texture2D.make("hui3.png"));
        s.setPosition(dayFrames.get(4).getPositionX() + 108, dayFrames.get(4).getPositionY());
        addChild(s);
        dayFrames.add(s);
        
        highlightSprite = Sprite.make(Texture2D.make("huicai3.png"));
        highlightSprite.setPosition(dayFrames.get(4).getPositionX() + 108, dayFrames.get(4).getPositionY());
        addChild(highlightSprite);
        
        coinIcon = Sprite.make(Texture2D.make("logincoins06.png"));
        coinIcon.setPosition(dayFrames.get(5).getPositionX(), dayFrames.get(5).getPositionY() - 50);
        addChild(coinIcon);
        coinIcons.add(coinIcon);
        
        highlightSprite.setVisible(false);
        dayHighlights.add(highlightSprite);
        
        s = Sprite.make(Texture2D.make("day6.png"));
        s.setPosition(dayFrames.get(5).getPositionX(), dayFrames.get(5).getPositionY() + 52);
        addChild(s);
        
        s = Sprite.make(Texture2D.make("right.png"));
        s.setPosition(dayFrames.get(5).getPositionX() + 34, dayFrames.get(5).getPositionY() - 26);
        addChild(s);
        
        s.setVisible(false);
        checkMarks.add(s);
        
        s = Sprite.make(Texture2D.make("hui4.png"));
        s.setPosition(dayFrames.get(5).getPositionX() + 108, dayFrames.get(5).getPositionY());
        addChild(s);
        dayFrames.add(s);
        
        highlightSprite = Sprite.make(Texture2D.make("huicai4.png"));
        highlightSprite.setPosition(dayFrames.get(5).getPositionX() + 108, dayFrames.get(5).getPositionY());
        addChild(highlightSprite);
        
        coinIcon = Sprite.make(Texture2D.make("logincoins07.png"));
        coinIcon.setPosition(dayFrames.get(6).getPositionX(), dayFrames.get(6).getPositionY() - 50);
        addChild(coinIcon);
        coinIcons.add(coinIcon);
        
        highlightSprite.setVisible(false);
        dayHighlights.add(highlightSprite);
        
        s = Sprite.make(Texture2D.make("day7.png"));
        s.setPosition(dayFrames.get(6).getPositionX(), dayFrames.get(6).getPositionY() + 52);
        addChild(s);
        
        s = Sprite.make(Texture2D.make("right.png"));
        s.setPosition(dayFrames.get(6).getPositionX() + 34, dayFrames.get(6).getPositionY() - 26);
        addChild(s);
        s.setVisible(false);
        
        checkMarks.add(s);
        
        // The Button looks up onPlay by name on this scene.
        Button b = Button.make(Sprite.make(Texture2D.make("loginbt.png")),Sprite.make(Texture2D.make("loginbt.png")),Sprite.make(Texture2D.make("loginbt.png")),Sprite.make(Texture2D.make("loginbt.png")),this,"onPlay");
        b.setPosition(winSize.width / 2, winSize.height / 2-180);
        b.setClickScale(1.2f);
        
        addChild(b);
        
        // GoldGameDayGold   liGoldGameDayGold : 0 Day1  1 Day2 ...
        int [] coins = new int [8];
        // Index 0 is never read: day i pays coins[i + 1], so day 0 gives 5000 and day 6 gives
        // 80000.
        coins[1] = 5000;
        coins[2] = 8000;
        coins[3] = 12000;
        coins[4] = 20000;
        coins[5] = 30000;
        coins[6] = 50000;
        coins[7] = 80000;
        
        String theKey;
        int claimed;
        
        // Stays true only if all seven day keys hold a positive value.
        Boolean allClaimed = true;
        
        for(int i = 0; i<7; i++){
            theKey = "liGoldGameDayGold" + String.valueOf(i);
            if(PrefUtil.getIntPref(theKey, 0) <= 0) allClaimed = false;
        }
        // Once every day is claimed, all seven keys go back to 0, so the cycle restarts and the
        // loop below claims day 0 again in this same run.
        if(true == allClaimed){
            // Reset All To Zero
            for(int i = 0; i<7; i++){
                theKey = "liGoldGameDayGold" + String.valueOf(i);
                PrefUtil.setIntPref(theKey, 0);
            }
        }
        
        // Walks the days in order. Claimed days are shown as taken; the first day whose value is 0
        // is shown, paid and marked, and then the loop stops, so at most one day is claimed per
        // construction. Later days keep the grey frame and the hidden check mark.
        for(int i = 0; i<7; i++){
            theKey = "liGoldGameDayGold" + String.valueOf(i);
            claimed = PrefUtil.getIntPref(theKey, 0);
            // Only exactly 0 counts as unclaimed here; a negative value takes the else branch.
            if( 0 == claimed){
                dayFrames.get(i).setVisible(false);
                dayHighlights.get(i).setVisible(true);
                checkMarks.get(i).setVisible(true);
                coinIcons.get(i).setVisible(true);
                
                // For example, on the third claim i is 2, so coins[3] = 12000 is added to the
                // stored balance, which starts from 0 if unset.
                int goldFromBase = PrefUtil.getIntPref("liGoldGameTiaoZhanGold", 0);
                PrefUtil.setIntPref("liGoldGameTiaoZhanGold", goldFromBase + coins[i + 1]);
                
                // Also writes a flag keyed by year, zero-based Calendar month and day of month,
                // recording that a reward was taken on the current date.
                Calendar rightNow = Calendar.getInstance();
                String tempKey = "liGoldGameDayGoldTemp" + String.valueOf(rightNow.get(Calendar.YEAR)) + "M" + String.valueOf(rightNow.get(Calendar.MONTH)) + "D" + String.valueOf(rightNow.get(Calendar.DATE));
                PrefUtil.setIntPref(tempKey, 1);
                
                // The day is marked claimed last, after the payout and the date flag are stored.
                PrefUtil.setIntPref(theKey, 1);
                
                break;
            }
            else{
                // Claimed days show the same highlight, check mark and coin as the day just
                // claimed.
                dayFrames.get(i).setVisible(false);
                dayHighlights.get(i).setVisible(true);
                checkMarks.get(i).setVisible(true);
                coinIcons.get(i).setVisible(true);
            }
        }
        
	}
	
    /**
     * Pushes rather than replaces, so this board stays on the scene stack beneath the menu.
     */
    public void onPlay() {
        Scene s = Scene.make();
        s.addChild(new MainMenu());
        Director.getInstance().pushScene(s);
    }
    
    @Override
    public boolean wyKeyDown(KeyEvent event) {
    	// The back key returns false and every other key returns true.
    	switch (event.getKeyCode()) {
    	case KeyEvent.KEYCODE_BACK:
    		return false;
    	}
    	return true;
    }
    
}
