/*
 * Runs one timed stage of a claw-grabbing game. A rope with a hook swings above a field of items,
 * and a touch throws it. Items the hook reaches are either pulled home for points or, if their
 * name lacks "Gold", blown up together with their neighbours. The constructor builds the stage
 * from the static level number, and four scheduled callbacks then drive play: update swings the
 * rope and banks what comes home, checkCollision tests the hook against every item, updateLabel2
 * lengthens or shortens the rope, and updateLabel counts the clock down. The fields hookState,
 * hookExtending, bolBusy, itemTag, speed and speedBoost carry the throw cycle between these
 * callbacks. Six consumable power-ups are kept in preferences and spent by the button handlers,
 * and updateLabel ends the stage by building the next scene or showing the game-over layer.
 */
package com.evnetia.goldminer;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnetia.star.SDK;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.ProgressTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.box2d.CDResult;
import com.wiyun.engine.box2d.CollisionDetector;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Slider;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Random;

import unnamed.AdHelper;

/**
 * Serves as its own action callback for the named MoveTo actions handled in onStop. It is also its
 * own node virtual-method handler, which the constructor registers with setJavaVirtualMethods.
 */
public class TiaoZhanGameScene extends Scene implements Action.Callback,
		INodeVirtualMethods {
	/**
	 * Width and height in pixels of one frame of the explosion sheet; frameRect multiplies them by
	 * a column and a row index.
	 */
	private static float w = 82;
	private static float h = 72;
	/**
	 * One-based stage number shared by every instance. It must be between 1 and 20 when the
	 * constructor runs, because both targetScores and the level resources are indexed with level -
	 * 1. updateLabel raises it before building the next scene.
	 */
	public static int level = 0;
	/**
	 * Static, so a value set by one scene, the help layer or a pause layer stays in force in the
	 * next scene; the constructor only ever sets it to true. While true, update, both timer
	 * callbacks, touches and every power-up button do nothing.
	 */
	public static Boolean paused = false;
	/**
	 * Item records parsed from the level resource, in resource order; an item sprite's tag is its
	 * index in this list.
	 */
	private ArrayList<AdHelper> items = new ArrayList<AdHelper>();
	/**
	 * Holds one sprite per record in items, in the same order, so itemSprites.get(i) has tag i.
	 * Sprites are never taken out of this list: a collected or destroyed item is parked at (-100,
	 * -100), and updateLabel treats the board as cleared once every sprite sits exactly there.
	 */
	private ArrayList<Sprite> itemSprites = new ArrayList<Sprite>();
	/**
	 * Static running score that nothing in this class resets, so it keeps rising from stage to
	 * stage and each stage's target is compared against that total.
	 */
	static int score = 0;
	/**
	 * Amount the rope shortens per tick while retracting: 0.6 when empty, the caught item's own
	 * speed while carrying, 0.08 during a bomb blast, and 1 once the blast ends.
	 */
	private float speed = 0.6f;
	/**
	 * Added to every rope step while the speed potion runs (0.2); otherwise 0.
	 */
	private float speedBoost = 0f;
	/**
	 * Native pointer of the sprite being carried, or 0 when the hook is empty. update uses it to
	 * bank the item when the rope comes home, and onZaDan sets it to 0 to throw the item away.
	 */
	private int itemTag = 0;
	/**
	 * Slider whose value is the rope length and whose rotation is the swing angle. The value rests
	 * at 8, grows while extending, and is reset once it drops below 5.
	 */
	private Slider rope;
	private Sprite miner;
	private RepeatForever minerAction;
	/**
	 * True from the throw until the rope is back home; updateLabel2 changes the rope length only
	 * while it is set.
	 */
	private Boolean hookExtending = false;
	/**
	 * Stops the swing and blocks new touches while the hook is out; also set at game over so the
	 * rope freezes.
	 */
	private Boolean bolBusy = false;
	/**
	 * Reused collision result. checkCollision looks for a hit only while its point count is zero
	 * and clears it after each hit.
	 */
	private CDResult rCollision = new CDResult();
	private AtlasLabel scoreLabel;
	private AtlasLabel timeLabel;
	private WinLayer winLayer;
	private TiaoZhanGameOverLayer gameOverLayer;
	private TiaoZhanPauseLayer pauseLayer;
	private Random rand;
	/**
	 * Score needed to finish the current stage, copied from targetScores in the constructor.
	 */
	private int TargetScore = 0;
	/**
	 * Seconds left in the stage. The constructor lowers it to 45 for the first six stages, onTime
	 * adds 10, and each updateLabel tick takes 1.
	 */
	private int timeCount = 60;
	/**
	 * Pictures of items lying in the field, indexed by type 0 to 20; buildItems picks from this
	 * for every type except 21.
	 */
	private String[] itemTextures = new String[] { "jinkuang1.png", "jinkuang2.png", "jinkuang3.png",
			"baoshi1.png", "baoshi2.png", "baoshi3.png", "baoshi4.png", "baoshi5.png", "yanshi1.png",
			"yanshi2.png", "yanshi3.png", "beike.png", "shanhu.png", "wood.png", "yanggu.png", "youtong.png",
			"gutou.png", "tnt.png", "bag.png", "gujia.png", "tieqiu.png" };
	/**
	 * Cumulative score targets by stage, compared against the static running score. updateLabel
	 * advances only while level is below 20, so from there the index does not pass 19.
	 */
	private int[] targetScores = new int[] { 600, 1500, 2700, 4500, 6100, 7800, 9000, 11000, 14100, 16600,
			19000, 22000, 25000, 28200, 31200, 34000, 37100, 40000, 43200, 46400, 48000, 52000, 60000 };
	/**
	 * The miner, the two wheels and the rope, which a cart touch moves together. Index 0, the
	 * miner, is the reference point for working out the move offset.
	 */
	private ArrayList<Node> movenodes = new ArrayList<Node>();
	/**
	 * Number of cart MoveTo actions still running. A cart touch adds one per node and onStop
	 * subtracts one as each ends; a throw is refused until the count is back to zero.
	 */
	private int pendingMoves=0;
	private AtlasLabel speedCountLabel;
	private AtlasLabel rockCountLabel;
	private AtlasLabel bombCountLabel;
	private AtlasLabel timeCountLabel;
	private AtlasLabel bagCountLabel;
	private AtlasLabel diamondCountLabel;
	private Sprite bagPanel;
	private Sprite diamondPanel;
	private Sprite rockPanel;
	/**
	 * Hook sprite on the end of the rope. Its tag is 1 while it carries an item and 0 otherwise,
	 * and onZaDan checks it before spending a bomb.
	 */
	Sprite hook;
	/**
	 * Background of the speed-potion bar, parked at (-100, -100) whenever the potion is not
	 * running.
	 */
	Sprite Speedbg;
	/**
	 * Flashing effect over the potion button, parked off screen like Speedbg while the potion is
	 * idle.
	 */
	Sprite speedEffect;
	Button btnSpeedUp;
	/**
	 * Set while the speed potion runs so a second dose cannot be stacked on it.
	 */
	Boolean bolSpeed = false;
	/**
	 * Set once its power-up is spent and never cleared here, which limits each power-up to one use
	 * per scene; a new scene starts with it false. update reads it to add bonus points.
	 */
	private Boolean bagActive = false;
	private Boolean rockActive = false;
	private Boolean diamondActive = false;
	private CollisionDetector collisionDetector;
	private TargetSelector ropeSelector;
	private Timer ropeTimer;
	/**
	 * Static so stopCountdown can unschedule it without an instance; each new scene's constructor
	 * replaces it with that scene's own timer.
	 */
	private static Timer countdownTimer;
	private TargetSelector countdownSelector;
	/**
	 * Builds the stage in a fixed order: background and HUD, digit fonts, rope, items, power-up
	 * buttons with their stock counts, then the schedules and the overlay layers. It reads level
	 * first of all, so level must already hold the stage to build.
	 */
	public TiaoZhanGameScene() {
		// Routes the engine's draw, enter and exit callbacks to the j-prefixed methods below.
		setJavaVirtualMethods(this);
		setNoDraw(true);
		setTouchEnabled(true);

		rand=new Random();
		// Example: level 1 gives 600 and level 7 gives 9000, while level 0 would index -1 and
		// throw.
		TargetScore = targetScores[level - 1];
		// Stages 1 to 6 get 45 seconds; later stages keep the 60 set on the field.
		if (level < 7) {
			timeCount = 45;
		}
		
		WYSize s = Director.getInstance().getWindowSize();
		
		Sprite bg=Sprite.make(Texture2D.make("gamebk.jpg"));
		bg.setPosition(s.width/2, s.height/2);
		bg.autoRelease();
		addChild(bg,-10);
		
		// The button calls its handler by the method name given as a string, so onPause and the
		// other button handlers must keep their exact names and stay public.
		Button btnPause = Button.make(
				Sprite.make(Texture2D.make("btpause.png")),
				Sprite.make(Texture2D.make("btpause.png")),
				Sprite.make(Texture2D.make("btpause.png")),
				Sprite.make(Texture2D.make("btpause.png")), this, "onPause");
		btnPause.setPosition(s.width - 30, 770);
		btnPause.setClickScale(1);
     	btnPause.setScale(0.8f);
		addChild(btnPause, 40);
		
		miner=Sprite.make(Texture2D.make("miner1_03.png"));
		miner.setPosition((s.width) / 2f+45, 693);
		addChild(miner, 22);
		
		// The miner must be added first, because touch handling reads movenodes.get(0) as the cart
		// position.
		movenodes.add(miner);


		Sprite Dche1 = Sprite.make(Texture2D.make("chelun_14.png"));
		Dche1.setPosition(249, 658);
		addChild(Dche1, 10);
		movenodes.add(Dche1);
		
		
		Sprite Dche2 = Sprite.make(Texture2D.make("chelun_14.png"));
		Dche2.setPosition(318, 658);
		addChild(Dche2, 10);
		movenodes.add(Dche2);
		
		Sprite jb = Sprite.make(Texture2D.make("jinbi.png"));
		jb.setPosition(20, 770);
		addChild(jb, 10);

		Sprite zuoshang = Sprite.make(Texture2D.make("fenshuxian.png"));
		zuoshang.setPosition(130, 770);
		addChild(zuoshang, 10);
		
		Sprite shijian = Sprite.make(Texture2D.make("timered.png"));
		shijian.setPosition(260, 770);
		addChild(shijian, 10);

		// Kept off screen until onYaoShui moves it into place next to the potion button.
		Speedbg = Sprite.make(Texture2D.make("nengliangbk.png"));
		Speedbg.setPosition(-100, -100);
		addChild(Speedbg, 12);

		speedEffect = Sprite.make(Texture2D.make("yaoshuibt02.png"));
		speedEffect.setPosition(-100, -100);
		addChild(speedEffect, 16);
		
		// Maps character codes 48 to 57, the digits '0' to '9', to regions of the target-number
		// image, each size scaled with resolveDp. showScoreFloat and onTime build the same layout
		// again for their floating numbers.
		CharMap tmap = CharMap.make();
		tmap.autoRelease();
		tmap.mapChar(
				WYRect.make(0, 0, ResolutionIndependent.resolveDp(19),
						ResolutionIndependent.resolveDp(27)), 48);
		tmap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(24), 0,
						ResolutionIndependent.resolveDp(12),
						ResolutionIndependent.resolveDp(27)), 49);
		tmap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(41), 0,
						ResolutionIndependent.resolveDp(16),
						ResolutionIndependent.resolveDp(27)), 50);
		tmap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(60), 0,
						ResolutionIndependent.resolveDp(18),
						ResolutionIndependent.resolveDp(27)), 51);
		tmap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(80), 0,
						ResolutionIndependent.resolveDp(18),
						ResolutionIndependent.resolveDp(27)), 52);
		tmap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(101), 0,
						ResolutionIndependent.resolveDp(17),
						ResolutionIndependent.resolveDp(27)), 53);
		tmap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(121), 0,
						ResolutionIndependent.resolveDp(17),
						ResolutionIndependent.resolveDp(27)), 54);
		tmap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(141), 0,
						ResolutionIndependent.resolveDp(17),
						ResolutionIndependent.resolveDp(27)), 55);
		tmap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(161), 0,
						ResolutionIndependent.resolveDp(18),
						ResolutionIndependent.resolveDp(27)), 56);
		tmap.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(180), 0,
						ResolutionIndependent.resolveDp(18),
						ResolutionIndependent.resolveDp(27)), 57);
		Texture2D fontfile0 = Texture2D.make("targetnumber.png");
		AtlasLabel label = AtlasLabel.make(String.valueOf(TargetScore), fontfile0,
				tmap);
		// Anchored at its left edge so the target number grows rightwards from x 140. The score
		// label below is anchored at its right edge and grows leftwards from x 120, so the two
		// never overlap.
		label.setAnchor(0f, 0.5f);
		label.setPosition(140, 770);
		addChild(label, 12);
		

		// Same digit layout with slightly different widths for the score image, plus code 47, the
		// '/' character.
		CharMap tmap_score = CharMap.make();
		tmap_score.autoRelease();


		tmap_score.mapChar(
				WYRect.make(0, 0, ResolutionIndependent.resolveDp(18),
						ResolutionIndependent.resolveDp(27)), 48);
		tmap_score.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(23), 0,
						ResolutionIndependent.resolveDp(13),
						ResolutionIndependent.resolveDp(27)), 49);
		tmap_score.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(41), 0,
						ResolutionIndependent.resolveDp(16),
						ResolutionIndependent.resolveDp(27)), 50);
		tmap_score.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(60), 0,
						ResolutionIndependent.resolveDp(17),
						ResolutionIndependent.resolveDp(27)), 51);
		tmap_score.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(80), 0,
						ResolutionIndependent.resolveDp(18),
						ResolutionIndependent.resolveDp(27)), 52);
		tmap_score.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(101), 0,
						ResolutionIndependent.resolveDp(16),
						ResolutionIndependent.resolveDp(27)), 53);
		tmap_score.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(121), 0,
						ResolutionIndependent.resolveDp(17),
						ResolutionIndependent.resolveDp(27)), 54);
		tmap_score.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(141), 0,
						ResolutionIndependent.resolveDp(17),
						ResolutionIndependent.resolveDp(27)), 55);
		tmap_score.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(160), 0,
						ResolutionIndependent.resolveDp(18),
						ResolutionIndependent.resolveDp(27)), 56);
		tmap_score.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(181), 0,
						ResolutionIndependent.resolveDp(17),
						ResolutionIndependent.resolveDp(27)), 57);
		
		tmap_score.mapChar(
				WYRect.make(ResolutionIndependent.resolveDp(202), 0,
						ResolutionIndependent.resolveDp(16),
						ResolutionIndependent.resolveDp(27)), 47);
		Texture2D fontfile = Texture2D.make("scorenumber.png");
		scoreLabel = AtlasLabel.make(String.valueOf(score), fontfile,
				tmap_score);
		scoreLabel.setAnchor(1f, 0.5f);
		scoreLabel.setPosition(120, 770);
		addChild(scoreLabel, 12);

		// Larger digit cells, 35 high, for the countdown image.
		CharMap tmap1 = CharMap.make();
		tmap1.autoRelease();
		tmap1.mapChar(
				  WYRect.make(0, 0,
				  ResolutionIndependent.resolveDp(28),
				  ResolutionIndependent.resolveDp(35)), 48);
				  tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(33), 0,
				  ResolutionIndependent.resolveDp(18),
				  ResolutionIndependent.resolveDp(35)), 49);
				  tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(57), 0,
				  ResolutionIndependent.resolveDp(25),
				  ResolutionIndependent.resolveDp(35)), 50);
				  tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(84), 0,
				  ResolutionIndependent.resolveDp(26),
				  ResolutionIndependent.resolveDp(35)), 51);
				  tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(112), 0,
				  ResolutionIndependent.resolveDp(28),
				  ResolutionIndependent.resolveDp(35)), 52);
				  tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(140), 0,
				  ResolutionIndependent.resolveDp(27),
				  ResolutionIndependent.resolveDp(35)), 53);
				  tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(167), 0,
				  ResolutionIndependent.resolveDp(28),
				  ResolutionIndependent.resolveDp(35)), 54);
				  tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(195), 0,
				  ResolutionIndependent.resolveDp(27),
				  ResolutionIndependent.resolveDp(35)), 55);
				  tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(224), 0,
				  ResolutionIndependent.resolveDp(26),
				  ResolutionIndependent.resolveDp(35)), 56);
				  tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(253), 0,
				  ResolutionIndependent.resolveDp(27),
				  ResolutionIndependent.resolveDp(35)), 57);
				  
				  Texture2D fontfile1 = Texture2D.make("timenumber.png");
				  timeLabel
				  = AtlasLabel.make(String.valueOf(timeCount), fontfile1,
				  tmap1); timeLabel.setAnchor(0.5f, 0.5f);
				  timeLabel.setPosition(330, 770); addChild(timeLabel, 12);

		// The rope texture is the slider bar and the hook is its thumb, so raising the slider
		// value pushes the hook outwards along the swing angle.
		Sprite clew = Sprite.make(Texture2D.make("shengzi.png"));
		hook = Sprite.make(Texture2D.make("gouzi.png"));
		hook.setAnchor(1, 0.5f);
		hook.setTag(0);
		rope = Slider.make(null, clew, hook);
		rope.setValue(8);
		rope.setEnabled(false);
		rope.setAnchor(0.06f, 0.5f);
		// ropex and ropey are fields declared further down, but Java runs all field initializers
		// before the constructor body, so here they already hold 284 and 650.
		rope.setPosition(ropex, ropey);
		addChild(rope, 20);
		
		movenodes.add(rope);


		// Needs rand, created above, for the random part of type 18 values.
		buildItems(); 

		Button Flower = Button.make(Sprite.make(Texture2D.make("flowerbt.png")),
				Sprite.make(Texture2D.make("flowerbt.png")),
				Sprite.make(Texture2D.make("flowerbt.png")),
				Sprite.make(Texture2D.make("flowerbt.png")), this,
				"onFlower");
		Flower.setPosition(25, 575);
		Flower.setClickScale(1.2f);
		addChild(Flower, 15);
		
		// Hidden marker at the same spot as its button; onFlower uses its position for the active
		// animation, and bagPanel and diamondPanel serve onBag and onBook the same way.
		rockPanel = Sprite.make(Texture2D.make("zuodaojubk.png"));
		rockPanel.setPosition(25, 575);
		addChild(rockPanel,16);
		rockPanel.setVisible(false);

		Button Time = Button.make(Sprite.make(Texture2D.make("timebt.png")),
				Sprite.make(Texture2D.make("timebt.png")),
				Sprite.make(Texture2D.make("timebt.png")),
				Sprite.make(Texture2D.make("timebt.png")), this, "onTime");
		Time.setPosition(25, 507);
		Time.setClickScale(1.2f);
		addChild(Time, 15);

		Button Bag = Button.make(Sprite.make(Texture2D.make("bagbt.png")),
				Sprite.make(Texture2D.make("bagbt.png")),
				Sprite.make(Texture2D.make("bagbt.png")),
				Sprite.make(Texture2D.make("bagbt.png")), this, "onBag");
		Bag.setPosition(25, 439);
		Bag.setClickScale(1.2f);
		addChild(Bag, 15);
		
		bagPanel = Sprite.make(Texture2D.make("zuodaojubk.png"));
		bagPanel.setPosition(25, 439);
		addChild(bagPanel,16);
		bagPanel.setVisible(false);

		btnSpeedUp = Button.make(Sprite.make(Texture2D.make("yaoshuibt.png")),
				Sprite.make(Texture2D.make("yaoshuibt.png")),
				Sprite.make(Texture2D.make("yaoshuibt.png")),
				Sprite.make(Texture2D.make("yaoshuibt.png")), this,
				"onYaoShui");
		btnSpeedUp.setPosition(454, 575);
		btnSpeedUp.setClickScale(1.2f);
		addChild(btnSpeedUp, 15);

		Button Book = Button.make(Sprite.make(Texture2D.make("bookbt.png")),
				Sprite.make(Texture2D.make("bookbt.png")),
				Sprite.make(Texture2D.make("bookbt.png")),
				Sprite.make(Texture2D.make("bookbt.png")), this, "onBook");
		Book.setPosition(454, 507);
		Book.setClickScale(1.2f);
		addChild(Book, 15);
		
		diamondPanel = Sprite.make(Texture2D.make("youdaojubk.png"));
		diamondPanel.setPosition(454, 507);
		addChild(diamondPanel,16);
		diamondPanel.setVisible(false);

		Button ZhaDan = Button.make(Sprite.make(Texture2D.make("zadanbt.png")),
				Sprite.make(Texture2D.make("zadanbt.png")),
				Sprite.make(Texture2D.make("zadanbt.png")),
				Sprite.make(Texture2D.make("zadanbt.png")), this, "onZaDan");
		ZhaDan.setPosition(454, 439);
		ZhaDan.setClickScale(1.2f);
		addChild(ZhaDan, 15);


		// Current stock of each power-up, read from preferences. The same six reads are repeated
		// after every power-up use and on each countdown tick, so the counters always show the
		// stored value.
		int iztd = PrefUtil.getIntPref("TimeCount", 0);
		int izzd = PrefUtil.getIntPref("ZhaDanCount", 0);
		int izcdjs = PrefUtil.getIntPref("RockCount", 0);
		int izsd = PrefUtil.getIntPref("SpeedCount", 0);
		int izdjgj = PrefUtil.getIntPref("BagCount", 0);
		int izdjzs = PrefUtil.getIntPref("Diamond", 0);
		
		// Digit map for the small stock counters under the power-up buttons.
		CharMap tmap2 = CharMap.make();
		tmap2.autoRelease();
		tmap2.mapChar(
				  WYRect.make(2, 0,
				  ResolutionIndependent.resolveDp(11),
				  ResolutionIndependent.resolveDp(19)), 48);
				  tmap2.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(18), 0,
				  ResolutionIndependent.resolveDp(5),
				  ResolutionIndependent.resolveDp(19)), 49);
				  tmap2.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(29), 0,
				  ResolutionIndependent.resolveDp(11),
				  ResolutionIndependent.resolveDp(19)), 50);
				  tmap2.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(44), 0,
				  ResolutionIndependent.resolveDp(9),
				  ResolutionIndependent.resolveDp(19)), 51);
				  tmap2.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(57), 0,
				  ResolutionIndependent.resolveDp(12),
				  ResolutionIndependent.resolveDp(19)), 52);
				  tmap2.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(72), 0,
				  ResolutionIndependent.resolveDp(10),
				  ResolutionIndependent.resolveDp(19)), 53);
				  tmap2.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(85), 0,
				  ResolutionIndependent.resolveDp(12),
				  ResolutionIndependent.resolveDp(19)), 54);
				  tmap2.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(99), 0,
				  ResolutionIndependent.resolveDp(11),
				  ResolutionIndependent.resolveDp(19)), 55);
				  tmap2.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(113), 0,
				  ResolutionIndependent.resolveDp(11),
				  ResolutionIndependent.resolveDp(19)), 56);
				  tmap2.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(127), 0,
				  ResolutionIndependent.resolveDp(12),
				  ResolutionIndependent.resolveDp(19)), 57);
		Texture2D fontShop = Texture2D.make("shopdaojushuzi.png");
		rockCountLabel = AtlasLabel.make(String.valueOf(izcdjs), fontShop,
				tmap2);
		// Each counter sits 20 pixels below its button: RockCount under the flower button,
		// TimeCount under time, BagCount under bag, SpeedCount under the potion, Diamond under
		// book, and ZhaDanCount under the bomb.
		rockCountLabel.setPosition(Flower.getPositionX(), Flower.getPositionY()-20);
		addChild(rockCountLabel, 16);
		
		timeCountLabel = AtlasLabel.make(String.valueOf(iztd), fontShop,
				tmap2);
		timeCountLabel.setPosition(Time.getPositionX(), Time.getPositionY()-20);
		addChild(timeCountLabel, 16);
		
		bagCountLabel = AtlasLabel.make(String.valueOf(izdjgj), fontShop,
				tmap2);
		bagCountLabel.setPosition(Bag.getPositionX(), Bag.getPositionY()-20);
		addChild(bagCountLabel, 16);
		
		speedCountLabel = AtlasLabel.make(String.valueOf(izsd), fontShop,
				tmap2);
		speedCountLabel.setPosition(btnSpeedUp.getPositionX(), btnSpeedUp.getPositionY()-20);
		addChild(speedCountLabel, 16);
		
		diamondCountLabel = AtlasLabel.make(String.valueOf(izdjzs), fontShop,
				tmap2);
		diamondCountLabel.setPosition(Book.getPositionX(), Book.getPositionY()-20);
		addChild(diamondCountLabel, 16);
			

		bombCountLabel = AtlasLabel.make(String.valueOf(izzd), fontShop,
				tmap2);
		bombCountLabel.setPosition(ZhaDan.getPositionX(), ZhaDan.getPositionY()-20);
		addChild(bombCountLabel,16);

		// Single detector, reused by checkCollision for every hook/item test.
		collisionDetector = CollisionDetector.make();

		// Rope step timer that calls updateLabel2 with the arguments (0, 1); updateLabel2 rewrites
		// the int argument on each call.
		ropeSelector = new TargetSelector(this, "updateLabel2(float,int)",
				new Object[] { 0f, 1 });
		ropeTimer = new Timer(ropeSelector, 1);
		Scheduler.getInstance().schedule(ropeTimer);

		// update and checkCollision are scheduled on the scene itself with no interval argument,
		// so they run on every scheduler tick.
		schedule(new TargetSelector(this, "update(float)", new Object[] {
				0f }));
		schedule(new TargetSelector(this, "checkCollision(float)",
				new Object[] { 0f }));

		// Countdown that calls updateLabel once a second with delta 1, which updateLabel subtracts
		// from timeCount.
		countdownSelector = new TargetSelector(this, "updateLabel(float,int)", new Object[] {
				0f, 1 });
		countdownTimer = new Timer(countdownSelector, 1f);
		Scheduler.getInstance().schedule(countdownTimer);

		// The three overlay layers sit at z 100 above everything and start hidden. onPause and
		// wyKeyDown check the result layers' visibility before opening the pause layer.
		pauseLayer = new TiaoZhanPauseLayer(this);
		addChild(pauseLayer, 100);
		pauseLayer.setVisible(false);

		winLayer = new WinLayer(this);
		addChild(winLayer, 100);
		winLayer.setVisible(false);

		gameOverLayer = new TiaoZhanGameOverLayer(this);
		addChild(gameOverLayer, 100);
		gameOverLayer.setVisible(false);
		
		// On first run the help layer is shown and play is paused, so the clock and rope stay
		// still while it is up.
		if (PrefUtil.getIntPref("liGoldGameLearn", 0) == 0) {
			TiaoZhanHelpLayer helpLayer = new TiaoZhanHelpLayer();
			addChild(helpLayer, 100);
			paused = true;
		}
		
		// Preloads the six effect ids that playEffect uses later in this class.
		AudioManager.preloadEffect(2130968576, 1);
		AudioManager.preloadEffect(2130968577, 1);
		AudioManager.preloadEffect(2130968582, 1);
		AudioManager.preloadEffect(2130968583, 1);
		AudioManager.preloadEffect(2130968579, 1);
		AudioManager.preloadEffect(2130968584, 1);		

	}
	
	/**
	 * Unschedules whichever countdown timer the most recently built scene registered.
	 */
	public static void stopCountdown() {
		Scheduler.getInstance().unschedule(countdownTimer);
	}

	/**
	 * Shows an ad when the stored pause count is a multiple of three, including 0 when the key has
	 * never been written. It reads the count but does not change it.
	 */
	public static void showPauseAd() {
		Log.e("Touch", "ShowChaPing");
		if (PrefUtil.getIntPref("liGoldTiaoZhanGameScenePauseCount", 0) % 3 == 0) {
			SDK.showGameAd((Activity) Director.getInstance().getContext(), 1);
		}
	}

	/**
	 * Same check against the stored win count, firing on every even value (0, 2, 4 and so on).
	 */
	public static void showWinAd() {
		Log.e("Touch", "ShowChaPing_2_Win");
		if (PrefUtil.getIntPref("liGoldTiaoZhanGameSceneWinCount", 0) % 2 == 0) {
			SDK.showGameAd((Activity) Director.getInstance().getContext(), 1);
		}
	}
	
	/**
	 * Shows a number over the miner that rises 50 pixels in half a second and then removes itself.
	 * A bonus number starts and ends 50 pixels higher than the item value, so both can be read at
	 * once after a catch.
	 */
	private void showScoreFloat(int score, Boolean bonus) {
		final TiaoZhanGameScene scene = this;

		CharMap tmap1 = CharMap.make();
		tmap1.autoRelease();
		tmap1.mapChar(
				  WYRect.make(0, 0, ResolutionIndependent.resolveDp(19),
				  ResolutionIndependent.resolveDp(27)), 48);
		tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(24), 0,
				  ResolutionIndependent.resolveDp(12),
				  ResolutionIndependent.resolveDp(27)), 49);
		tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(41), 0,
				  ResolutionIndependent.resolveDp(16),
				  ResolutionIndependent.resolveDp(27)), 50);
		tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(60), 0,
				  ResolutionIndependent.resolveDp(18),
				  ResolutionIndependent.resolveDp(27)), 51);
		tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(80), 0,
				  ResolutionIndependent.resolveDp(18),
				  ResolutionIndependent.resolveDp(27)), 52);
		tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(101), 0,
				  ResolutionIndependent.resolveDp(17),
				  ResolutionIndependent.resolveDp(27)), 53);
		tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(121), 0,
				  ResolutionIndependent.resolveDp(17),
				  ResolutionIndependent.resolveDp(27)), 54);
		tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(141), 0,
				  ResolutionIndependent.resolveDp(17),
				  ResolutionIndependent.resolveDp(27)), 55);
		tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(161), 0,
				  ResolutionIndependent.resolveDp(18),
				  ResolutionIndependent.resolveDp(27)), 56);
		tmap1.mapChar(
				  WYRect.make(ResolutionIndependent.resolveDp(180), 0,
				  ResolutionIndependent.resolveDp(18),
				  ResolutionIndependent.resolveDp(27)), 57);
		  
		  Texture2D fontfile0 = Texture2D.make("targetnumber.png");
		  AtlasLabel label = AtlasLabel.make(String.valueOf(score), fontfile0,
		  tmap1); label.setAnchor(0.5f, 0.5f); 
		  label.setPosition(miner.getPositionX(), miner.getPositionY());  
		  addChild(label,30);  
		 
		  MoveTo act4;
		  if (bonus){
			  act4 = MoveTo.make(0.5f, miner.getPositionX(), miner.getPositionY()+50, miner.getPositionX(), miner.getPositionY()+100);
		  } else {
			  act4 = MoveTo.make(0.5f, miner.getPositionX(), miner.getPositionY(), miner.getPositionX(), miner.getPositionY()+50);
		  }
		  // The label's pointer is stored as the action tag so the stop callback can find and
		  // remove the label.
		  act4.autoRelease(); act4.setTag(label.getPointer());
		  act4.setCallback(new Action.Callback() {
		  
								@Override
								public void onStop(int actionPointer) {
									MoveTo move = MoveTo
											.from(actionPointer);
									AtlasLabel l = AtlasLabel.from(move.getTag());
									scene.removeChild(l, true);
								}
		  
										@Override
										public void onStart(int actionPointer) {
										}
		  
								@Override
								public void onUpdate(int actionPointer,
										float time) {
								}
		  
		  });
		  label.runAction(act4);
	}

	// Rabbit walks to the right edge, then turns back.
	final void moveRabbitRight(Sprite sprite) {
		sprite.setTexture(Texture2D.make("tuziyou1.png"));
		sprite.runAction((RepeatForever) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0, 0.3f,
				Texture2D.make("tuziyou1.png"), Texture2D.make("tuziyou2.png"), Texture2D.make("tuziyou3.png"))
				.autoRelease()).autoRelease()).autoRelease());
		MoveTo move = MoveTo.make(52.8f, sprite.getPositionX(), sprite.getPositionY(), 450, sprite.getPositionY());
		// The sprite pointer rides on the action tag so the callback can recover the rabbit from
		// the action alone.
		move.setTag(sprite.getPointer());
		final TiaoZhanGameScene scene = this;
		move.setCallback(new Action.Callback() {
			@Override
			public void onStart(int actionPointer) {
			}

			@Override
			public void onStop(int actionPointer) {
				Sprite rabbit = Sprite.from(MoveTo.from(actionPointer).getTag());
				TiaoZhanGameScene.moveRabbitLeft(scene, rabbit);
			}

			@Override
			public void onUpdate(int actionPointer, float time) {
			}
		});
		sprite.runAction(move);
	}

	// Rabbit walks to the left edge, then turns back.
	static void moveRabbitLeft(TiaoZhanGameScene scene, Sprite sprite) {
		sprite.setTexture(Texture2D.make("tuzi1.png"));
		sprite.runAction((RepeatForever) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0, 0.3f,
				Texture2D.make("tuzi1.png"), Texture2D.make("tuzi2.png"), Texture2D.make("tuzi3.png")).autoRelease())
				.autoRelease()).autoRelease());
		MoveTo move = MoveTo.make(52.8f, sprite.getPositionX(), sprite.getPositionY(), 30, sprite.getPositionY());
		move.setTag(sprite.getPointer());
		move.setCallback(new TiaoZhanRabbitTurnRight(scene));
		sprite.runAction(move);
	}

	// Loads the level's items from the string array resource and places their sprites.
	private void buildItems() {
		Resources resources = ((Activity) Director.getInstance().getContext()).getResources();
		int index = level - 1;
		// One resource id per stage 1 to 20, chosen with level - 1.
		String[] levelData = resources.getStringArray((new int[] { 2131361842, 2131361843, 2131361844, 2131361845,
				2131361846, 2131361847, 2131361848, 2131361849, 2131361850, 2131361851, 2131361852, 2131361853,
				2131361854, 2131361855, 2131361856, 2131361857, 2131361858, 2131361859, 2131361860, 2131361861 })[index]);
		// Only items is cleared; itemSprites starts empty because this runs once per scene, from
		// the constructor.
		items.clear();
		for (int i = 0; i < levelData.length; i++) {
			String data[] = levelData[i].split(",");
			AdHelper info = new AdHelper();
			info.type = Integer.valueOf(data[0]);
			if (info.type == 18) {
				info.value = Integer.valueOf(data[1]).intValue() + rand.nextInt(500);
			} else {
				info.value = Integer.valueOf(data[1]);
			}
			info.x = Integer.valueOf(data[2]);
			info.y = Integer.valueOf(data[3]);
			info.name = data[4];
			info.speed = Float.valueOf(data[5]) * 0.6f + Float.valueOf(data[5]);
			items.add(info);
		}
		int tag = 0;
		for (AdHelper info : items) {
			// itemTextures has entries only for types 0 to 20, so type 21 has to branch off here
			// before the texture lookup at the bottom.
			if (info.type == 21) {
				// type 21 is a rabbit that walks back and forth
				int x = info.x;
				int y = info.y;
				String name = info.name;
				Sprite rabbit = Sprite.make(Texture2D.make("tuzi1.png"));
				rabbit.setPosition(x, y);
				rabbit.setTag(tag);
				rabbit.setName(name);
				addChild(rabbit, 22);
				itemSprites.add(rabbit);
				// Rabbits left of x 200 start walking right; the rest start walking left, using
				// the same steps as moveRabbitLeft.
				if (x < 200) {
					moveRabbitRight(rabbit);
				} else {
					rabbit.runAction((RepeatForever) RepeatForever.make((Animate) Animate.make((Animation) new Animation(0,
							0.3f, Texture2D.make("tuzi1.png"), Texture2D.make("tuzi2.png"), Texture2D.make("tuzi3.png"))
							.autoRelease()).autoRelease()).autoRelease());
					MoveTo move = MoveTo.make(52.8f, rabbit.getPositionX(), rabbit.getPositionY(), 30,
							rabbit.getPositionY());
					move.setTag(rabbit.getPointer());
					move.setCallback(new TiaoZhanRabbitTurnRight(this));
					rabbit.runAction(move);
				}
				tag++;
				continue;
			}
			Sprite sprite = Sprite.make(Texture2D.make(itemTextures[info.type]));
			sprite.setPosition(info.x, info.y);
			// Anchor (0, 1) places the record's x,y at the sprite's top-left corner.
			sprite.setAnchor(0, 1);
			sprite.setTag(tag);
			sprite.setName(info.name);
			addChild(sprite);
			itemSprites.add(sprite);
			tag++;
		}
	}

	// Frame rectangle of the explosion sprite sheet.
	private static WYRect frameRect(int x, int y) {
		return WYRect.make(x * TiaoZhanGameScene.w, y * TiaoZhanGameScene.h, TiaoZhanGameScene.w,
				TiaoZhanGameScene.h);
	}

	/**
	 * Runs every tick while the hook is not retracting and no earlier hit is still recorded; the
	 * first item sprite touching the hook decides the outcome and ends the loop. An item whose
	 * name contains "Gold" is caught. Any other item explodes, taking every sprite within 70
	 * pixels with it, and the hook returns empty at the normal speed.
	 */
	public void checkCollision(float delta) {
		if (rCollision.pointCount == 0 && 2 != hookState) {
			for (Sprite target : itemSprites) {
				if (collisionDetector.isCollided(target, hook, rCollision)) {
					
					// Hidden for both outcomes; the item is then parked at (-100, -100) so it
					// counts as cleared.
					target.setVisible(false);
					if(!items.get(target.getTag()).name.contains("Gold")){							
						hookState=2;
						speed = 0.6f;
						float sX = target.getPositionX();
						float sY = target.getPositionY();
						AudioManager.playEffect(2130968576, 1);
						Texture2D textur0 = Texture2D.make("boomtexiao.png");
						textur0.autoRelease();
						Sprite sprite = Sprite.make(textur0,
								frameRect(0, 0));
						sprite.autoRelease();
						sprite.setPosition(sX, sY);
						addChild(sprite, 25);

					    Animation a = new Animation(0, 0f);
					    
					    // Six frames of 0.08 seconds each, about half a second in all.
					    // TiaoZhanExplosionRemover receives the end, and the sprite pointer
					    // travels as the animation's name.
					    a.addFrame(0.08f, frameRect(0, 0), frameRect(1, 0), frameRect(2, 0), frameRect(3, 0),
					    frameRect(4, 0), frameRect(5, 0));	    
					    a.setName(String.valueOf(sprite.getPointer()));
					    a.setCallback(new TiaoZhanExplosionRemover(this));
					    a.autoRelease(); 
					    Animate animate = (Animate) Animate.make(a).autoRelease();
						sprite.runAction(animate);
						// Any sprite whose position lies strictly inside the 140 by 140 square
						// centred on the hit item is parked. Example: a hit at (200, 300) clears a
						// sprite at (260, 240) but not one at (270, 300).
						float minx=sX-70;
						float miny=sY-70;
						float maxx=sX+70;
						float maxy=sY+70;
						int size=itemSprites.size();
						for(int i=0;i<size;i++){
							Sprite sprite2=itemSprites.get(i);
							if(sprite2.getPositionX()>minx&&sprite2.getPositionY()>miny&&sprite2.getPositionX()<maxx&&sprite2.getPositionY()<maxy){
								sprite2.setPosition(-100, -100);
							}							
						}
						target.setPosition(-100, -100);
					}else{
						// Stops a rabbit's walk so it cannot move back into view after being
						// parked.
						target.stopAllActions();
						target.setPosition(-100, -100);
						// The hook switches to the carrying picture for this type; grabbedImages
						// covers types 0 to 21.
						Texture2D textur = Texture2D.make(grabbedImages[items.get(target.getTag()).type]);
						hook.setTexture(textur);
						hook.setTag(1);
						
						// From here the item's own speed sets how fast the rope shortens.
						speed = items.get(target.getTag()).speed;
						itemTag = target.getPointer();
						hookState = 2;
						// A caught rabbit is taken out of the scene straight away; other caught
						// items stay as hidden, parked sprites.
						if (items.get(target.getTag()).type==21) {
							removeChild(target, true);
						}
						minerAction = (RepeatForever) RepeatForever
								.make(
										(Animate) Animate.make(
												(Animation) new Animation(0, 0.3f,
														Texture2D
																.make("miner2_03.png"),
														Texture2D
																.make("miner3_03.png"))
														.autoRelease())
												.autoRelease()).autoRelease();
						// Looping pulling animation for the miner. update and onZaDan end it with
						// stopAllActions when the catch is banked or thrown away.
						minerAction.setTag(1100);
						miner.runAction(minerAction);
					}				
					// Clearing the result re-arms the check for the next throw.
					rCollision.clear();
					break;
				}
			}
		}
	}

	@Override
	public void jDraw() {

	}
	
	/**
	 * Starts the rope timer when the scene enters the stage, and jOnExit stops it, so the rope
	 * does not keep stepping while another scene is shown.
	 */
	@Override
	public void jOnEnter() {
		Scheduler.getInstance().schedule(ropeTimer);
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
	}

	@Override
	public void jOnExit() {
		Scheduler.getInstance().unschedule(ropeTimer);
	}

	/**
	 * Spends one BagCount, at most once per scene, while play is not paused; afterwards update
	 * adds a random 500 to 999 for every type 18 item brought home. All six counters are reloaded
	 * from preferences so the display matches what was just stored, and a looping sprite over the
	 * panel marks the bag as active.
	 */
	public void onBag() {
		if (!paused) {			
			int izdj = PrefUtil.getIntPref("BagCount", 0);
			if (izdj > 0) {
				if (bagActive==false) {
				bagActive=true;
				izdj--;
				PrefUtil.setIntPref("BagCount", izdj);
				int iztd = PrefUtil.getIntPref("TimeCount", 0);
				int izzd = PrefUtil.getIntPref("ZhaDanCount", 0);
				int izcdjs = PrefUtil.getIntPref("RockCount", 0);
				int izsd = PrefUtil.getIntPref("SpeedCount", 0);
				int izdjgj = PrefUtil.getIntPref("BagCount", 0);
				int izdjzs = PrefUtil.getIntPref("Diamond", 0);
				
				rockCountLabel.setText(String.valueOf(izcdjs));
				timeCountLabel.setText(String.valueOf(iztd));
				bagCountLabel.setText(String.valueOf(izdjgj));
				speedCountLabel.setText(String.valueOf(izsd));
				diamondCountLabel.setText(String.valueOf(izdjzs));
				bombCountLabel.setText(String.valueOf(izzd));
				
				Sprite eff = Sprite.make(Texture2D.make("dj1.png"));
				addChild(eff);
				eff.setPosition(bagPanel.getPositionX(), bagPanel.getPositionY());
				eff.runAction((Action) RepeatForever
						.make(
								(Animate) Animate.make(
										(Animation) new Animation(0, 0.2f,
												Texture2D
														.make("dj1.png"),
												Texture2D
														.make("dj2.png"),
												Texture2D
														.make("dj3.png"),
												Texture2D
														.make("dj4.png"),
												Texture2D
														.make("dj5.png"),
												Texture2D
														.make("dj6.png"),
												Texture2D
														.make("dj7.png"))
														.autoRelease())
										.autoRelease()).autoRelease());
				
				}
			}		
		}
	}

	/**
	 * Spends one Diamond, at most once per scene; afterwards update adds 50 for every item of type
	 * 3 to 7 brought home. It follows the same counter refresh and looping marker as onBag.
	 */
	public void onBook() {
		if (!paused) {
			int izzs = PrefUtil.getIntPref("Diamond", 0);
			if (izzs > 0) {
				if (diamondActive==false) {
					diamondActive=true;
					izzs--;
					PrefUtil.setIntPref("Diamond", izzs);
					
					int iztd = PrefUtil.getIntPref("TimeCount", 0);
					int izzd = PrefUtil.getIntPref("ZhaDanCount", 0);
					int izcdjs = PrefUtil.getIntPref("RockCount", 0);
					int izsd = PrefUtil.getIntPref("SpeedCount", 0);
					int izdjgj = PrefUtil.getIntPref("BagCount", 0);
					int izdjzs = PrefUtil.getIntPref("Diamond", 0);
					
					rockCountLabel.setText(String.valueOf(izcdjs));
					timeCountLabel.setText(String.valueOf(iztd));
					bagCountLabel.setText(String.valueOf(izdjgj));
					speedCountLabel.setText(String.valueOf(izsd));
					diamondCountLabel.setText(String.valueOf(izdjzs));
					bombCountLabel.setText(String.valueOf(izzd));
					
					Sprite b = Sprite.make(Texture2D.make("djyou1.png"));
					addChild(b);
					b.setPosition(diamondPanel.getPositionX(),
							diamondPanel.getPositionY());
					b.runAction((Action) RepeatForever
									.make(
											(Animate) Animate.make(
													(Animation) new Animation(0, 0.2f,
															Texture2D
																	.make("djyou1.png"),
															Texture2D
																	.make("djyou2.png"),
															Texture2D
																	.make("djyou3.png"),
															Texture2D
																	.make("djyou4.png"),
															Texture2D
																	.make("djyou5.png"),
															Texture2D
																	.make("djyou6.png"),
															Texture2D
																	.make("djyou7.png"))
															.autoRelease())
											.autoRelease()).autoRelease());
				}
			}
		}
	}

	/**
	 * Spends one RockCount, at most once per scene; afterwards update adds 50 for every item of
	 * type 8 to 10 brought home.
	 */
	public void onFlower() {
		if (!paused) {
			int izcdjs = PrefUtil.getIntPref("RockCount", 0);
			if (izcdjs > 0) {
				if (rockActive==false) {
					rockActive=true;
					izcdjs--;
					PrefUtil.setIntPref("RockCount", izcdjs);	
					
					int iztd = PrefUtil.getIntPref("TimeCount", 0);
					int izzd = PrefUtil.getIntPref("ZhaDanCount", 0);
					int izcdjs1 = PrefUtil.getIntPref("RockCount", 0);
					int izsd = PrefUtil.getIntPref("SpeedCount", 0);
					int izdjgj = PrefUtil.getIntPref("BagCount", 0);
					int izdjzs = PrefUtil.getIntPref("Diamond", 0);
					
					rockCountLabel.setText(String.valueOf(izcdjs1));
					timeCountLabel.setText(String.valueOf(iztd));
					bagCountLabel.setText(String.valueOf(izdjgj));
					speedCountLabel.setText(String.valueOf(izsd));
					diamondCountLabel.setText(String.valueOf(izdjzs));
					bombCountLabel.setText(String.valueOf(izzd));

					Sprite d = Sprite.make(Texture2D.make("dj1.png"));
					addChild(d);
					d.setPosition(rockPanel.getPositionX(),
							rockPanel.getPositionY());

					d.runAction((Action) RepeatForever
							.make(
									(Animate) Animate.make(
											(Animation) new Animation(0, 0.2f,
													Texture2D.make("dj1.png"),
													Texture2D.make("dj2.png"),
													Texture2D.make("dj3.png"),
													Texture2D.make("dj4.png"),
													Texture2D.make("dj5.png"),
													Texture2D.make("dj6.png"),
													Texture2D.make("dj7.png"))
													.autoRelease())
									.autoRelease()).autoRelease());
				}
			}
		}
	}

	@Override
	public void onStart(int actionPointer) {

	}

	/**
	 * Shared stop handler for every action given this scene as its callback, told apart only by
	 * the action's name. "MoveDong_Hua" does not contain "DongHua" because of the underscore, so a
	 * finished cart move reaches only the last branch.
	 */
	@Override
	public void onStop(int actionPointer) {
		MoveTo move = MoveTo
				.from(actionPointer);
		String str = move.getName();
		if (str.contains("DongHua")) {
			WYSize visibleSize = Director.getInstance().getWindowSize();
			Sprite s = Sprite.from(move.getTag());
			// Moves the sprite to its own position: a 1.5 second hold that fires this handler
			// again under the name "OverDH".
			MoveTo act4 = MoveTo.make(1.5f, s.getPositionX(),
					s.getPositionY(), s.getPositionX(),
					s.getPositionY());
			act4.autoRelease();
			act4.setCallback(this);
			act4.setName("OverDH");
			act4.setTag(s.getPointer());
			s.runAction(act4);
		}

		if (str.contains("OverDH")) {
			Sprite s = Sprite.from(move.getTag());
			removeChild(s, true);
			// Ending the hold resumes play and lets the rope swing again.
			paused = false;
			RotateTo rotateAction = (RotateTo) RotateTo.make(4, 20, 160).autoRelease();
			RotateTo rotateBackAction = (RotateTo) rotateAction.reverse().autoRelease();
			Sequence rsAction = (Sequence) Sequence.make(rotateAction, rotateBackAction).autoRelease();
			RepeatForever rp = (RepeatForever)RepeatForever.make(rsAction).autoRelease();
			bolBusy = false;
		}

		if (str.contains("MoveDong_Hua")) {
			// One cart node has finished moving; once all four have, wyTouchesBegan accepts a
			// throw again.
			pendingMoves--;
		}

	}

	/**
	 * Spends one TimeCount for ten more seconds. Unlike the other power-ups it has no per-scene
	 * flag, so it can be used as often as the stock allows. A "10" label flies from the button to
	 * the top-right corner in one second and is then removed by TiaoZhanTimeLabelRemover.
	 */
	public void onTime() {
		if (!paused) {
			int iztd = PrefUtil.getIntPref("TimeCount", 0);
			if (iztd > 0) {
				CharMap tmap1 = CharMap.make();
				tmap1.autoRelease();
				tmap1.mapChar(
						WYRect.make(0, 0, ResolutionIndependent.resolveDp(19),
								ResolutionIndependent.resolveDp(27)), 48);
				tmap1.mapChar(
						WYRect.make(ResolutionIndependent.resolveDp(24), 0,
								ResolutionIndependent.resolveDp(12),
								ResolutionIndependent.resolveDp(27)), 49);
				tmap1.mapChar(
						WYRect.make(ResolutionIndependent.resolveDp(41), 0,
								ResolutionIndependent.resolveDp(16),
								ResolutionIndependent.resolveDp(27)), 50);
				tmap1.mapChar(
						WYRect.make(ResolutionIndependent.resolveDp(60), 0,
								ResolutionIndependent.resolveDp(18),
								ResolutionIndependent.resolveDp(27)), 51);
				tmap1.mapChar(
						WYRect.make(ResolutionIndependent.resolveDp(80), 0,
								ResolutionIndependent.resolveDp(18),
								ResolutionIndependent.resolveDp(27)), 52);
				tmap1.mapChar(
						WYRect.make(ResolutionIndependent.resolveDp(101), 0,
								ResolutionIndependent.resolveDp(17),
								ResolutionIndependent.resolveDp(27)), 53);
				tmap1.mapChar(
						WYRect.make(ResolutionIndependent.resolveDp(121), 0,
								ResolutionIndependent.resolveDp(17),
								ResolutionIndependent.resolveDp(27)), 54);
				tmap1.mapChar(
						WYRect.make(ResolutionIndependent.resolveDp(141), 0,
								ResolutionIndependent.resolveDp(17),
								ResolutionIndependent.resolveDp(27)), 55);
				tmap1.mapChar(
						WYRect.make(ResolutionIndependent.resolveDp(161), 0,
								ResolutionIndependent.resolveDp(18),
								ResolutionIndependent.resolveDp(27)), 56);
				tmap1.mapChar(
						WYRect.make(ResolutionIndependent.resolveDp(180), 0,
								ResolutionIndependent.resolveDp(18),
								ResolutionIndependent.resolveDp(27)), 57);

				Texture2D fontfile0 = Texture2D
						.make("targetnumber.png");
				AtlasLabel label = AtlasLabel.make(String.valueOf(10),
						fontfile0, tmap1);
				label.setAnchor(0.5f, 0.5f);
				label.setPosition(25, 507);
				addChild(label, 30);
				
				MoveTo act4 = MoveTo.make(1f, 25, 507, 450, 770);
				act4.autoRelease();
				act4.setTag(label.getPointer());
				act4.setCallback(new TiaoZhanTimeLabelRemover(this));
				label.runAction(act4);
				// The countdown label shows the new value at the next updateLabel tick.
				timeCount += 10;
				iztd--;
				PrefUtil.setIntPref("TimeCount", iztd);
				int iztd1 = PrefUtil.getIntPref("TimeCount", 0);
				int izzd = PrefUtil.getIntPref(
						"ZhaDanCount", 0);
				int izcdjs = PrefUtil.getIntPref(
						"RockCount", 0);
				int izsd = PrefUtil.getIntPref("SpeedCount", 0);
				int izdjgj = PrefUtil.getIntPref(
						"BagCount", 0);
				int izdjzs = PrefUtil.getIntPref("Diamond",
						0);
				
				rockCountLabel.setText(String.valueOf(izcdjs));
				timeCountLabel.setText(String.valueOf(iztd1));
				bagCountLabel.setText(String.valueOf(izdjgj));
				speedCountLabel.setText(String.valueOf(izsd));
				diamondCountLabel.setText(String.valueOf(izdjzs));
				bombCountLabel.setText(String.valueOf(izzd));
			}
		}
	}

	@Override
	public void onUpdate(int actionPointer, float time) {
		
	}

	/**
	 * Spends one SpeedCount for 15 seconds of faster rope steps: speedBoost 0.2 is added in both
	 * directions, so an empty retract goes from 0.6 to 0.8 per tick. The button is hidden
	 * meanwhile, and together with bolSpeed this blocks a second dose until the bar runs out.
	 */
	public void onYaoShui() {
		if (!paused) {
			int izsd = PrefUtil.getIntPref("SpeedCount", 0);
			if (izsd > 0) {
				if (bolSpeed==false) {					
				
				AudioManager.playEffect(2130968577, 1);
				btnSpeedUp.setVisible(false);
				bolSpeed = true;
				speedBoost = 0.2f;
				izsd--;
				PrefUtil.setIntPref("SpeedCount", izsd);
				int iztd = PrefUtil.getIntPref("TimeCount", 0);
				int izzd = PrefUtil.getIntPref("ZhaDanCount", 0);
				int izcdjs = PrefUtil.getIntPref("RockCount", 0);
				int izsd1 = PrefUtil.getIntPref("SpeedCount", 0);
				int izdjgj = PrefUtil.getIntPref("BagCount", 0);
				int izdjzs = PrefUtil.getIntPref("Diamond", 0);
				
				rockCountLabel.setText(String.valueOf(izcdjs));
				timeCountLabel.setText(String.valueOf(iztd));
				bagCountLabel.setText(String.valueOf(izdjgj));
				speedCountLabel.setText(String.valueOf(izsd1));
				diamondCountLabel.setText(String.valueOf(izdjzs));
				bombCountLabel.setText(String.valueOf(izzd));
				
				final TiaoZhanGameScene scene2 = this;
				Sprite timerBack = Sprite.make(Texture2D
						.make("nengliang.png"));
				timerBack.autoRelease();
				ProgressTimer pt = ProgressTimer.make(timerBack);
				pt.setStyle(5);
				addChild(pt, 15);
				Speedbg.setPosition(420, 575);
				speedEffect.setPosition(454, 575+14);
				pt.setPosition(420, 575);
				// The bar empties from 100 to 0 over 15 seconds; its stop callback undoes every
				// change made here and shows the button again.
				Action a = ProgressTo.make(15, 100, 0);
				a.setTag(pt.getPointer());
				a.setCallback(new Action.Callback() {
					@Override
					public void onStart(int actionPointer) {
					}

					@Override
					public void onUpdate(int actionPointer, float time) {
					}

					@Override
					public void onStop(int actionPointer) {
						Action a = Action.from(actionPointer);
						ProgressTimer pt = ProgressTimer.from(a.getTag());
						scene2.removeChild(pt, true);
						scene2.bolSpeed = false;
						scene2.speedBoost = 0;
						scene2.Speedbg.setPosition(-100, -100);
						scene2.speedEffect.stopAllActions();
						scene2.speedEffect.setPosition(-100, -100);
						scene2.btnSpeedUp.setVisible(true);
					}
				});
				pt.runAction(a);

				RepeatForever rp = (RepeatForever) RepeatForever
						.make(
								(Animate) Animate.make(
										(Animation) new Animation(0, 0.2f,
												Texture2D
														.make("yaoshuibt02.png"),
												Texture2D
														.make("yaoshuibt03.png"))
												.autoRelease()).autoRelease())
						.autoRelease();
				speedEffect.runAction(rp);
			}
		}			
	}
	}

	/**
	 * Spends one bomb, and only while the hook carries something. The carried item is thrown away
	 * by setting itemTag to 0, so update banks nothing. An explosion plays at the hook, and the
	 * rope crawls home at 0.08 until the blast ends.
	 */
	public void onZaDan() {
		if (!paused) {
			int izzd = PrefUtil.getIntPref("ZhaDanCount", 0);
			if (izzd > 0) {				
				if (hook.getTag() > 0) {
					AudioManager.playEffect(2130968576, 1);
					speed = 0.08f;
					Texture2D textur = Texture2D.make("gouzi.png");
					hook.setTexture(textur);
					itemTag = 0;
					miner.stopAllActions();
					
					// The blast is drawn 50 pixels right of and 30 pixels above the hook's
					// bottom-left corner in world space.
					float sX = hook.getBoundingBoxRelativeToWorld().origin.x + 50;
					float sY = hook.getBoundingBoxRelativeToWorld().origin.y + 30;
					
					Texture2D textur0 = Texture2D.make("boomtexiao.png");
					textur0.autoRelease();
					Sprite sprite = Sprite.make(textur0,
							frameRect(0, 0));
					sprite.autoRelease();
					sprite.setPosition(sX, sY);
					addChild(sprite, 25);

				    Animation a = new Animation(0, 0f);
				    
				    a.addFrame(0.08f, frameRect(0, 0), frameRect(1, 0), frameRect(2, 0), frameRect(3, 0),
				    frameRect(4, 0), frameRect(5, 0));	    
				    a.setName(String.valueOf(sprite.getPointer()));
				    final TiaoZhanGameScene scene = this;
				    a.setCallback(new Animation.IAnimationCallback() {							
						@Override
						public void onAnimationFrameChanged(int index, int frameIndex) {}							
						@Override
						public void onAnimationEnded(int actionPointer) {
						Animation at=Animation.from(actionPointer);
			    		Sprite sprite = Sprite.from(Integer.valueOf(at.getName()));	
			    		scene.removeChild(sprite, true);
			    		// Once the blast ends, the rope retracts at speed 1 and the hook counts as
			    		// empty again.
			    		scene.speed = 1;
			    		scene.hook.setTag(0);
						}});
				    a.autoRelease(); 
				    Animate anima = (Animate) Animate.make(a).autoRelease();
					sprite.runAction(anima);	

				
				
				izzd--;
				PrefUtil.setIntPref("ZhaDanCount", izzd);
				int iztd = PrefUtil.getIntPref("TimeCount", 0);
				int izzd1 = PrefUtil.getIntPref("ZhaDanCount", 0);
				int izcdjs = PrefUtil.getIntPref("RockCount", 0);
				int izsd = PrefUtil.getIntPref("SpeedCount", 0);
				int izdjgj = PrefUtil.getIntPref("BagCount", 0);
				int izdjzs = PrefUtil.getIntPref("Diamond", 0);
				
				rockCountLabel.setText(String.valueOf(izcdjs));
				timeCountLabel.setText(String.valueOf(iztd));
				bagCountLabel.setText(String.valueOf(izdjgj));
				speedCountLabel.setText(String.valueOf(izsd));
				diamondCountLabel.setText(String.valueOf(izdjzs));
				bombCountLabel.setText(String.valueOf(izzd1));				
			}
				
		}
		}
	}

	private int hookState = 0;// hook state: 0 idle, 1 extending, 2 retracting
	/**
	 * Carrying pictures indexed by item type, 0 to 21; type 17 reuses its lying picture.
	 */
	private String [] grabbedImages = new String[] {
			
			"goujinkuang1.png", // 0
			"goujinkuang2.png", // 1
			"goujinkuang3.png", // 2
			"goubaoshi1.png", // 3
			"goubaoshi2.png", // 4
			"goubaoshi3.png", // 5
			"goubaoshi4.png", // 6
			"goubaoshi5.png", // 7
			"gouyanshi1.png", // 8
			"gouyanshi2.png", // 9
			"gouyanshi3.png", // 10
			"goubeike.png", // 11
			"goushanhu.png", // 12
			"gouwood.png", // 13
			"gouyanggu.png", // 14
			"gouyoutong.png", // 15
			"gougutou.png", // 16
										"tnt.png",// 17
										"goubag.png",// 18
										"gougujia.png",// 19
										"goutieqiu.png",// 20
										"goutuzhi.png",// 21
									};
	
	/**
	 * Pivot point of the rope, which the constructor also reads when placing it.
	 */
	private float ropex = 284;
	private float ropey = 650;
	/**
	 * Last read swing angle and the degrees added per tick; fSpeed flips sign at the 20 and 160
	 * degree limits.
	 */
	private float fAngle = 0;
	private float fSpeed = 0.9f;

	/**
	 * Runs every tick. It swings the rope while not busy and forces retraction once the hook
	 * leaves the screen. When the retracting rope is shorter than 5, it resets the throw and banks
	 * any carried item: the item value plus any active power-up bonus, each shown as a floating
	 * number, with one of two sounds chosen by value.
	 */
	public void update(float delta) {
		if (!paused) {
			if (!bolBusy) {
				fAngle = rope.getRotation();
				// Example: at rotation 160.5 the direction flips to -0.9 and the next rotation is
				// 159.6; the clamp on fAngle is not written back to the rope.
				if (fAngle > 160) {
					fAngle = 160;
					fSpeed = -0.9f;
				}
				if (fAngle < 20) {
					fAngle = 20;
					fSpeed = 0.9f;
				}
				rope.setRotation(rope.getRotation() + fSpeed);
			}

			float hookX = hook.getBoundingBoxRelativeToWorld().origin.x;
			float hookY = hook.getBoundingBoxRelativeToWorld().origin.y;
			// A hook past the left, right or bottom limit turns back without catching anything.
			if (hookX < -40 || hookX > 480 || hookY < 0) {
				hookState = 2;
			} else if (rope.getValue() < 5) {
				hookState = 0;
				rope.setValue(8);
				hookExtending = false;
				bolBusy = false;
				
				// The >0 and <0 branches are identical, so together they cover any non-zero
				// pointer value.
				if (itemTag > 0) {
					miner.stopAllActions();
					Texture2D textur = Texture2D.make("gouzi.png");
					hook.setTexture(textur);
					hook.setTag(0);
					Sprite daojuitem = Sprite.from(itemTag);
					daojuitem.setVisible(false);
					daojuitem.setPosition(-100, -100);
					itemTag = 0;
					speed = 0.6f;
					// items is indexed by the sprite's tag, which buildItems set to the record's
					// index.
					score += items
							.get(daojuitem.getTag()).value;
					scoreLabel.setText(String.valueOf(score));
					showScoreFloat(items.get(daojuitem.getTag()).value, false);

					
					// Example: a type 9 item worth 20 with rockActive set gives 70, shown as two
					// floating numbers, 20 and 50.
					if (rockActive && items.get(daojuitem.getTag()).type>7&&items.get(daojuitem.getTag()).type<11) {
						score=score+50;
						showScoreFloat(50, true);
					}
					
					if (diamondActive && items.get(daojuitem.getTag()).type>=3&&items.get(daojuitem.getTag()).type<8) {
						score=score+50;
						showScoreFloat(50, true);
					}
					
					if (bagActive && items.get(daojuitem.getTag()).type==18) {
						int bonus = rand.nextInt(500)+500;
						score=score+bonus;
						showScoreFloat(bonus, true);
					}

					scoreLabel.setText(String.valueOf(score));

					// Values under 100 play the miner's short reaction animation and the other
					// sound.
					if (items
							.get(daojuitem.getTag()).value < 100) {
						Animate mAnimate = (Animate) Animate
								.make(
										(Animation) new Animation(0, 0.2f,
												Texture2D
														.make("minernu01.png"),
												Texture2D
														.make("minernu02.png"),
												Texture2D
														.make("minernu03.png"),
												Texture2D
														.make("miner1_03.png"))
												.autoRelease())
								.autoRelease();
						miner.runAction(mAnimate);
						AudioManager.playEffect(2130968583, 1);
					} else {
						AudioManager.playEffect(2130968582, 1);
					}
				} else if (itemTag < 0) {
					miner.stopAllActions();
					Texture2D textur = Texture2D.make("gouzi.png");
					hook.setTexture(textur);
					hook.setTag(0);
					Sprite daojuitem = Sprite.from(itemTag);
					daojuitem.setVisible(false);
					daojuitem.setPosition(-100, -100);
					itemTag = 0;
					speed = 0.6f;
					score += items
							.get(daojuitem.getTag()).value;
					scoreLabel.setText(String.valueOf(score));
					showScoreFloat(items.get(daojuitem.getTag()).value, false);

					
					if (rockActive && items.get(daojuitem.getTag()).type>7&&items.get(daojuitem.getTag()).type<11) {
						score=score+50;
						showScoreFloat(50, true);
					}
					
					if (diamondActive && items.get(daojuitem.getTag()).type>=3&&items.get(daojuitem.getTag()).type<8) {
						score=score+50;
						showScoreFloat(50, true);
					}
					
					if (bagActive && items.get(daojuitem.getTag()).type==18) {
						int bonus = rand.nextInt(500)+500;
						score=score+bonus;
						showScoreFloat(bonus, true);
					}

					scoreLabel.setText(String.valueOf(score));
					
					if (items
							.get(daojuitem.getTag()).value < 100) {
						Animate mAnimate = (Animate) Animate
								.make(
										(Animation) new Animation(0, 0.2f,
												Texture2D
														.make("minernu01.png"),
												Texture2D
														.make("minernu02.png"),
												Texture2D
														.make("minernu03.png"),
												Texture2D
														.make("miner1_03.png"))
												.autoRelease())
								.autoRelease();
						miner.runAction(mAnimate);
						AudioManager.playEffect(2130968583, 1);
					} else {
						AudioManager.playEffect(2130968582, 1);
					}
				}
			}
		}
	}

	/**
	 * Countdown tick: refreshes the six stock counters, subtracts delta from the clock, then
	 * checks in order for target reached, board cleared, and time out. Reaching the target or
	 * clearing the board before stage 20 adds level × 10 gold in preferences and replaces the
	 * scene with a new one for level + 1; finishing stage 3, for example, adds 30.
	 */
	public void updateLabel(float timer, int delta) {
		if (!paused) {
			int iztd = PrefUtil.getIntPref("TimeCount", 0);
			int izzd = PrefUtil.getIntPref("ZhaDanCount", 0);
			int izcdjs = PrefUtil.getIntPref("RockCount", 0);
			int izsd = PrefUtil.getIntPref("SpeedCount", 0);
			int izdjgj = PrefUtil.getIntPref("BagCount", 0);
			int izdjzs = PrefUtil.getIntPref("Diamond", 0);
			rockCountLabel.setText(String.valueOf(izcdjs));
			timeCountLabel.setText(String.valueOf(iztd));
			bagCountLabel.setText(String.valueOf(izdjgj));
			speedCountLabel.setText(String.valueOf(izsd));
			diamondCountLabel.setText(String.valueOf(izdjzs));
			bombCountLabel.setText(String.valueOf(izzd));
			timeCount -= delta;
			// While time is left, stage 20 never advances here, so it always ends through the
			// time-out branch below.
			if (timeCount >= 0) {
				timeLabel.setText(String.valueOf(timeCount));
				
				if (score>= TargetScore && level < 20) {
					miner.stopAllActions();
					PrefUtil.setIntPref("liGoldGameTiaoZhanGold",
							PrefUtil.getIntPref("liGoldGameTiaoZhanGold", 0) + level * 10);
					Scheduler.getInstance().unschedule(countdownTimer);
					// The countdown is unscheduled first because the new scene's constructor
					// overwrites the static timer, after which stopCountdown could no longer reach
					// this one.
					Scene scene = Scene.make();
					level++;
					scene.addChild(new TiaoZhanGameScene());
					Director.getInstance().replaceScene(scene);
					return;
				}
								
				// A sprite counts as gone only when it sits exactly at (-100, -100).
				Boolean isClear = true;
				for(Sprite i:itemSprites){
					if(i.getPositionX()!=-100||i.getPositionY()!=-100){
						isClear=false;
						break;
					}
				}	
				if(isClear && level < 20)	{
					miner.stopAllActions();
					PrefUtil.setIntPref("liGoldGameTiaoZhanGold",
							PrefUtil.getIntPref("liGoldGameTiaoZhanGold", 0) + level * 10);
					Scheduler.getInstance().unschedule(countdownTimer);
					Scene scene = Scene.make();
					level++;
					scene.addChild(new TiaoZhanGameScene());
					Director.getInstance().replaceScene(scene);
				}				
			} else {
				// Time has run out: the game ends if the target was missed or this is stage 20 or
				// later; otherwise the stage counts as passed and the next one is built.
				if ((score < TargetScore) || (level > 19)) {
					miner.stopAllActions();
					for (Node node : movenodes) {
						node.stopAllActions();
					}

					bolBusy = true;
					Scheduler.getInstance().unschedule(countdownTimer);
					AudioManager.playEffect(2130968579, 1);
					// Best score: the layer first gets the current score and is given the stored
					// best instead if the current score is not higher. Only a new best is written
					// back.
					int izscore=PrefUtil.getIntPref("liGoldGameTiaoZhanScore", 0);
					gameOverLayer.updateScore(score);
					if (score > izscore) {
						PrefUtil.setIntPref("liGoldGameTiaoZhanScore",
								score);
					} else {
						gameOverLayer.updateScore(izscore);
					}
					// The whole score is also added to the gold total.
					PrefUtil.setIntPref("liGoldGameTiaoZhanGold",PrefUtil.getIntPref("liGoldGameTiaoZhanGold", 0) + score);
					
					MainActivity.NetworkChecker.of_submit_score_handler(2, score);

					// The game-over counter is raised first; then every second game over shows an
					// ad and the others call gamePause, both posted to the UI thread with
					// runOnUiThread.
					PrefUtil.setIntPref("liGoldTiaoZhanGameSceneWinCount",
							PrefUtil.getIntPref("liGoldTiaoZhanGameSceneWinCount", 0) + 1);
					if (PrefUtil.getIntPref("liGoldTiaoZhanGameSceneWinCount", 1) % 2 == 0) {
						((Activity) Director.getInstance().getContext()).runOnUiThread(
								new Runnable() {
									public void run() {
										SDK.showGameAd((Activity) Director.getInstance().getContext(), 0);
									}
								});
					} else {
						((Activity) Director.getInstance().getContext()).runOnUiThread(
								new Runnable() {
									public void run() {
										SDK.gamePause((Activity) Director.getInstance().getContext());
									}
								});
					}
					// Setting paused keeps the timers and touches idle behind the game-over layer.
					paused = true;
					gameOverLayer.setVisible(true);				
					gameOverLayer.showResult();
				} else {
					miner.stopAllActions();
					PrefUtil.setIntPref("liGoldGameTiaoZhanGold",
							PrefUtil.getIntPref("liGoldGameTiaoZhanGold", 0) + level * 10);
					Scheduler.getInstance().unschedule(countdownTimer);
					Scene scene = Scene.make();
					level++;
					scene.addChild(new TiaoZhanGameScene());
					Director.getInstance().replaceScene(scene);
				}
								
				Boolean isClear=true;
				for(Sprite i:itemSprites){
					if(i.getPositionX()!=-100||i.getPositionY()!=-100){
						isClear=false;break;
					}
				}	
				if(isClear && timeCount >= 0)	{ // never: the time-out above has ended or advanced the stage
						miner.stopAllActions();
						PrefUtil.setIntPref("liGoldGameTiaoZhanGold",
								PrefUtil.getIntPref("liGoldGameTiaoZhanGold", 0) + score);
						Scheduler.getInstance().unschedule(countdownTimer);
						Scene scene = Scene.make();
						level++;
						scene.addChild(new TiaoZhanGameScene());
						Director.getInstance().replaceScene(scene);
				}
			}			
		}

	}

	/**
	 * Rope tick: while extending, it lengthens the rope by speed + speedBoost in state 1 and
	 * shortens it by the same amount in state 2; state 0 leaves it alone. The second argument is
	 * replaced with delta + 1, so it counts the unpaused ticks, but nothing else reads it.
	 */
	public void updateLabel2(float tick, int delta) {
		if (!paused) {
			if (hookExtending) {
				switch (hookState) {
				case 2:// pull the rope back in
					rope.setValue(rope.getValue() - this.speed
							- this.speedBoost);
					break;
				case 1:
					rope.setValue(rope.getValue() + this.speed
							+ this.speedBoost);
					break;
				default:
					break;

				}
			}
			ropeSelector.setArgument(1, delta + 1);
		}
	}

	/**
	 * Opens the pause layer unless play is already paused or a result layer is showing. The pause
	 * counter is raised first; then every third pause shows an ad and the others call gamePause,
	 * both posted to the UI thread.
	 */
	public void onPause() {
		if (!TiaoZhanGameScene.paused) {
			if (!winLayer.isVisible() && !gameOverLayer.isVisible()) {
				PrefUtil.setIntPref("liGoldTiaoZhanGameScenePauseCount", PrefUtil.getIntPref("liGoldTiaoZhanGameScenePauseCount", 0) + 1);
				if (PrefUtil.getIntPref("liGoldTiaoZhanGameScenePauseCount", 1) % 3 == 0) {
					((Activity) Director.getInstance().getContext()).runOnUiThread(
							new Runnable() {
								public void run() {
									SDK.showGameAd((Activity) Director.getInstance().getContext(), 0);
								}
							});
				} else {
					((Activity) Director.getInstance().getContext()).runOnUiThread(
							new Runnable() {
								public void run() {
									SDK.gamePause((Activity) Director.getInstance().getContext());
								}
							});
				}
				pauseLayer.setVisible(!pauseLayer.isVisible());
				pauseLayer.showButtons();
				TiaoZhanGameScene.paused = true;
			}
		}
	}

	/**
	 * Acts only while play runs, the hook is idle and nothing is busy. A touch above y 650 moves
	 * the cart instead of throwing: the target x is clamped to 50..450 and all four cart nodes
	 * slide by the same offset over 2 seconds. Example: with the miner at 300, a touch at x 500 is
	 * clamped to 450, so every node moves 150 right. Any other touch throws the hook once no cart
	 * move is pending.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (!paused) {
			if (!hookExtending && !bolBusy){
				if (hookState==0) {				
					WYPoint t = Director.getInstance().convertToGL(event.getX(),
							event.getY());
					if (t.y>650) {							
						float poStx = t.x<50 ? 50 : (t.x>450 ? 450 : t.x);
						float poX = movenodes.get(0).getPositionX();
						poX = poStx - poX;					
						for(Node p:movenodes){
							// Counted before each move starts; onStop brings the count back down
							// as each move ends.
							pendingMoves++;
							MoveTo move = MoveTo.make(2, p.getPositionX(), p.getPositionY(), p.getPositionX()+poX,p.getPositionY());
							move.setName("MoveDong_Hua"); 
							move.setCallback(this);
							move.autoRelease();
							p.runAction(move); 
						}
				    	return true;
					}
					
				if (hookState == 0 && pendingMoves <= 0) {// start throwing the hook
					bolBusy = true;
					hookExtending = true;
					hookState = 1;
				}
				}
			}
		}
		return true;
	}

	/**
	 * The back key does what the pause button does, with the same guards and counter. Other keys
	 * are ignored but still reported as handled by returning true.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!TiaoZhanGameScene.paused) {
				if (!winLayer.isVisible() && !gameOverLayer.isVisible()) {
					PrefUtil.setIntPref("liGoldTiaoZhanGameScenePauseCount",
							PrefUtil.getIntPref("liGoldTiaoZhanGameScenePauseCount", 0) + 1);
					if (PrefUtil.getIntPref("liGoldTiaoZhanGameScenePauseCount", 1) % 3 == 0) {
						((Activity) Director.getInstance().getContext()).runOnUiThread(
								new Runnable() {
									public void run() {
										SDK.showGameAd((Activity) Director.getInstance().getContext(), 0);
									}
								});
					} else {
						((Activity) Director.getInstance().getContext()).runOnUiThread(
								new Runnable() {
									public void run() {
										SDK.gamePause((Activity) Director.getInstance().getContext());
									}
								});
					}
					pauseLayer.setVisible(!pauseLayer.isVisible());
					pauseLayer.showButtons();
					TiaoZhanGameScene.paused = true;
				}
			}
		}
		return true;
	}
}
