/*
 * Runs one level of a hook-and-rope mining game: a rope swings on a pivot, a touch fires it, the
 * hook extends until it hits an item or leaves the field, then retracts and the carried item is
 * scored. The per-frame update swings the rope and settles returned items, checkCollision tests
 * the hook against every item sprite, updateLabel2 changes rope length on each rope tick, and
 * updateLabel counts down seconds and ends the level. The fields hookState (0 idle, 1 extending, 2
 * retracting), stopped, hookExtending and the static inputLocked gate all of these callbacks.
 * Preference keys hold power-up counts, best scores, stars and gold between levels. The static
 * level must be set before a scene is built, since it indexes every level table.
 */
package com.evnetia.goldminer;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evnetia.star.SDK;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.ProgressTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.ease.EaseBounceIn;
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
import java.util.Iterator;

import unnamed.AdHelper;

public class GameScene extends Scene implements Action.Callback,
		INodeVirtualMethods {
	/**
	 * Width and height of one frame cell in the explosion sprite sheet; frameRect uses them to cut
	 * frames, and each explosion sprite starts on the first cell.
	 */
	private static float cellWidth = 82.0f;
	private static float cellHeight = 72.0f;
	/**
	 * Level number starting at 1; targetScores, levelGoldRewards and the level resource table are
	 * all read at level - 1, so it must lie in 1..50 when a scene is built and when the level
	 * ends.
	 */
	public static int level = 0;
	/**
	 * Static gate shared across scenes: while true, update, both timer callbacks, touches, the
	 * back key and every power-up button return at once. It is set by the intro banner, the pause
	 * menu and every level end; in this class it is cleared only when the banner's hold finishes.
	 */
	public static Boolean inputLocked = false;
	/**
	 * Rope length change per rope tick: 0.6 when empty, the hooked item's speed while carrying,
	 * 0.08 during a bomb blast and 1.0 once an explosion animation ends.
	 */
	private float hookSpeed = 0.6f;
	/**
	 * Extra length added on every rope tick while the speed power-up runs: 0.2 then, 0 otherwise.
	 */
	private float speedBoost = 0.0f;
	/**
	 * Native pointer of the item sprite on the hook, 0 when nothing is carried; update rebuilds
	 * the sprite from it with Sprite.from when the rope comes home.
	 */
	private int grabbedPointer = 0;
	/**
	 * Items parsed from this level's string array; an item's index here equals the tag of its
	 * sprite in itemSprites, which is how every sprite finds its type, value and speed.
	 */
	private ArrayList<AdHelper> mineItems = new ArrayList<AdHelper>();
	/**
	 * Item sprites in the same order as mineItems; a sprite parked at (-100, -100) counts as gone
	 * from the field when the level checks whether it is cleared.
	 */
	private ArrayList<Sprite> itemSprites = new ArrayList<Sprite>();
	/**
	 * Nodes shifted together when the player moves the cart: index 0 is the miner, whose x is the
	 * reference for the move distance, followed by two wheels and the rope slider.
	 */
	private java.util.ArrayList<Node> movableNodes = new java.util.ArrayList();
	/**
	 * Hook sprite, drawn as the rope slider's thumb. Its tag is 1 while an item is carried and 0
	 * otherwise; the bomb button needs a tag above 0, and a tag of 0 when the rope returns zeroes
	 * the carried item's value.
	 */
	Sprite hook = null;
	/**
	 * Field textures indexed by item type 0..20; type 21 is built with its own animated frames
	 * instead of this table.
	 */
	private String[] itemImages = new String[] { "jinkuang1.png",
			"jinkuang2.png", "jinkuang3.png", "baoshi1.png", "baoshi2.png",
			"baoshi3.png", "baoshi4.png", "baoshi5.png", "yanshi1.png",
			"yanshi2.png", "yanshi3.png", "beike.png", "shanhu.png",
			"wood.png", "yanggu.png", "youtong.png", "gutou.png", "tnt.png",
			"bag.png", "gujia.png", "tieqiu.png" };
	/**
	 * Hook textures shown while an item is carried, indexed by item type 0..21, so every type
	 * including 21 has a carried look.
	 */
	private String[] grabbedImages = new String[] { "goujinkuang1.png",
			"goujinkuang2.png", "goujinkuang3.png", "goubaoshi1.png",
			"goubaoshi2.png", "goubaoshi3.png", "goubaoshi4.png",
			"goubaoshi5.png", "gouyanshi1.png", "gouyanshi2.png",
			"gouyanshi3.png", "goubeike.png", "goushanhu.png", "gouwood.png",
			"gouyanggu.png", "gouyoutong.png", "gougutou.png", "tnt.png",
			"goubag.png", "gougujia.png", "goutieqiu.png", "goutuzhi.png" };
	/**
	 * Score needed to clear each level, read at level - 1; 50 entries, one per level.
	 */
	private int[] targetScores = new int[] { 400, 600, 850, 1000, 1200, 1400,
			1700, 2000, 2100, 2600, 2700, 2750, 2800, 2850, 2900, 2950, 3000,
			3050, 3100, 3200, 3300, 3400, 3500, 3550, 3600, 3650, 3700, 3800,
			3900, 3950, 3900, 3800, 3850, 3900, 3700, 3800, 3900, 4100, 4300,
			4600, 4200, 4300, 4400, 4500, 4600, 4700, 4800, 4900, 5000, 5500 };
	/**
	 * Gold per star for each level, read at level - 1; the stored reward is this times the stars,
	 * e.g. level 4 reads 1500, so two stars store 3000.
	 */
	private int[] levelGoldRewards = new int[] { 1000, 1000, 1000, 1500, 1500,
			2000, 1500, 1500, 2500, 3500, 2500, 3500, 3500, 3500, 3500, 3500,
			3500, 3500, 3500, 3000, 3500, 3500, 3500, 4000, 4000, 4000, 4000,
			4000, 4000, 4500, 4500, 4500, 4500, 4500, 4500, 4500, 4500, 5000,
			5000, 5000, 5000, 5000, 5000, 5000, 5000, 5500, 5500, 5500, 5500,
			5500 };
	/**
	 * Screen point where the rope slider is placed and around which it rotates.
	 */
	private float pivotX = 284.0f;
	private float pivotY = 650.0f;
	/**
	 * Last rope rotation read in update, clamped to the 20..160 degree swing range.
	 */
	private float swingAngle = 0.0f;
	/**
	 * Degrees added to the rope rotation each frame; the sign flips to -0.9 at 160 and back to 0.9
	 * at 20.
	 */
	private float swingStep = 0.9f;
	/**
	 * 0 idle and swinging, 1 extending, 2 retracting; set by touches, collisions, the hook leaving
	 * the field and the rope's return.
	 */
	private int hookState = 0;
	/**
	 * Rope drawn as a disabled slider: the rope image is the bar and the hook the thumb, so
	 * raising its value pushes the hook out and lowering it pulls the hook in.
	 */
	private Slider swinger = null;
	private Sprite miner = null;
	/**
	 * Pulling animation started on the miner when an item is hooked; it ends when update stops all
	 * miner actions on the rope's return.
	 */
	private RepeatForever minerAnim = null;
	/**
	 * True from the touch that fires the hook until the rope returns; updateLabel2 changes rope
	 * length only while it is set, and touches are ignored meanwhile.
	 */
	private Boolean hookExtending = false;
	/**
	 * While true the swing in update halts and touches are ignored; set when the hook fires and
	 * when the level ends, cleared when the rope returns or the banner's hold ends.
	 */
	private Boolean stopped = false;
	/**
	 * Reused collision output; checkCollision looks for a hit only while its pointCount is 0 and
	 * clears it after handling one.
	 */
	private CDResult collisionResult = new CDResult();
	private AtlasLabel timeLabel = null;
	private AtlasLabel scoreLabel = null;
	private WinLayer winLayer = null;
	private GameOverLayer gameOverLayer = null;
	private PauseLayer pauseLayer = null;
	private java.util.Random random = null;
	private int score = 0;
	/**
	 * Score to clear this level, copied from targetScores in the constructor and shown in the top
	 * bar.
	 */
	private int targetScore = 0;
	/**
	 * Seconds left: 60 by default, 80 above level 7, plus 10 for each extra-time item used.
	 */
	private int timeLeft = 60;
	/**
	 * Cart move actions still running; each touch in the top band adds one per movable node and
	 * each finished move subtracts one in onStop, and the hook cannot fire until it is back to 0.
	 */
	private int pendingMoves = 0;
	private AtlasLabel rockCountLabel = null;
	private AtlasLabel timeCountLabel = null;
	private AtlasLabel bagCountLabel = null;
	private AtlasLabel speedCountLabel = null;
	private AtlasLabel diamondCountLabel = null;
	private AtlasLabel bombCountLabel = null;
	private Sprite diamondPanel = null;
	private Sprite rockPanel = null;
	private Sprite bagPanel = null;
	Sprite energyBg;
	Sprite speedEffect;
	Button speedButton;
	Boolean speedActive = false;
	/**
	 * Power-up flags set by onFlower, onBag and onBook; update reads them for bonus points and
	 * nothing in this class clears them, so each lasts for the rest of the level.
	 */
	private Boolean rockActive = false;
	private Boolean bagActive = false;
	private Boolean diamondActive = false;
	/**
	 * Hook-versus-item tester used by checkCollision every scheduled call.
	 */
	private CollisionDetector collisionDetector;
	/**
	 * Selector and timer for the rope tick; the selector's int argument is rewritten by every
	 * updateLabel2 call, and jOnEnter and jOnExit add and remove the timer.
	 */
	private TargetSelector ropeSelector;
	private Timer ropeTimer;
	private TargetSelector countdownSelector;
	/**
	 * Static so stopTimer can unschedule the countdown without a scene reference; each new scene
	 * replaces it.
	 */
	private static Timer countdownTimer;

	public GameScene() {
		// Routes the engine's node callbacks (jDraw, jOnEnter, jOnExit and the others below) to
		// this object.
		setJavaVirtualMethods(this);
		super.setNoDraw(true);
		super.setTouchEnabled(true);
		random = new java.util.Random();
		// Reads level before anything else is built; level 0 or above 50 fails here with an array
		// index error.
		targetScore = this.targetScores[(level - 1)];
		if (level > 7) {
			timeLeft = 80;
		}
		WYSize size = Director.getInstance().getWindowSize();

		Texture2D tex = Texture2D.make("gamebk.jpg");
		Sprite background = Sprite.make(tex);
		background.setPosition(size.width / 2.0F, size.height / 2.0F);
		background.autoRelease();
		// Background at z -10 sits behind every other child; later children use higher z so the
		// HUD (10-16), rope (20), miner (22) and overlays (100) stack in that order.
		addChild(background, -10);

		Sprite normalImage = Sprite.make(Texture2D
				.make("btpause.png"));
		Sprite selectedImage = Sprite.make(Texture2D
				.make("btpause.png"));
		Sprite disabledImage = Sprite.make(Texture2D
				.make("btpause.png"));
		Sprite touchedImage = Sprite.make(Texture2D
				.make("btpause.png"));

		Button btn = Button.make(normalImage, touchedImage, disabledImage,
				selectedImage, this, "onPause");
		// Pause button in the top-right of the HUD row at y = 770, shared with the score, target
		// and time displays.
		btn.setPosition(size.width - 30.0F, 770.0F);
		btn.setClickScale(1.0F);
		btn.setScale(0.8F);

		addChild(btn, 40);

		// Miner, both wheels and the rope are all registered in movableNodes, so a cart move keeps
		// them lined up; the miner must stay first because touches measure the move from it.
		this.miner = Sprite.make(Texture2D.make("miner1_03.png"));
		this.miner.setPosition(size.width / 2.0F + 45.0F, 693.0F);
		addChild(this.miner, 22);
		this.movableNodes.add(this.miner);

		Sprite lun1 = Sprite.make(Texture2D.make("chelun_14.png"));
		lun1.setPosition(249.0F, 658.0F);
		addChild(lun1, 10);
		this.movableNodes.add(lun1);

		Sprite lun2 = Sprite.make(Texture2D.make("chelun_14.png"));
		lun2.setPosition(318.0F, 658.0F);
		addChild(lun2, 10);
		this.movableNodes.add(lun2);

		Sprite jinbi = Sprite.make(Texture2D.make("jinbi.png"));
		jinbi.setPosition(30.0F, 770.0F);
		addChild(jinbi, 10);

		Sprite fenshuxian = Sprite.make(Texture2D.make("fenshuxian.png"));
		fenshuxian.setPosition(130.0F, 770.0F);
		addChild(fenshuxian, 10);

		Sprite jishiqi = Sprite.make(Texture2D.make("timered.png"));
		jishiqi.setPosition(260.0F, 770.0F);
		addChild(jishiqi, 10);

		// 能量条
		Sprite halfCircle = Sprite.make(Texture2D
				.make("nengliangbk.png"));
		// Energy background and speed glow start parked off screen at (-100, -100); onYaoShui
		// moves them into view and its stop callback parks them again.
		halfCircle.setPosition(-100.0F, -100.0F);
		addChild(halfCircle, 12);
		this.energyBg = halfCircle;

		this.speedEffect = Sprite.make(Texture2D
				.make("yaoshuibt02.png"));
		this.speedEffect.setPosition(-100.0F, -100.0F);
		addChild(this.speedEffect, 16);

		// Maps glyph rectangles in the target digit strip to character codes 48..57, the digits
		// '0' to '9'; glyph widths differ, so each rectangle's x offset and width is listed by
		// hand and scaled with resolveDp.
		CharMap ratioString_CharMap = CharMap.make();
		ratioString_CharMap.autoRelease();
		ratioString_CharMap.mapChar(WYRect.make(0.0F, 0.0F,
				ResolutionIndependent.resolveDp(19.0F),
				ResolutionIndependent.resolveDp(27.0F)), 48);

		ratioString_CharMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(24.0F), 0.0F,
				ResolutionIndependent.resolveDp(12.0F),
				ResolutionIndependent.resolveDp(27.0F)), 49);

		ratioString_CharMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(41.0F), 0.0F,
				ResolutionIndependent.resolveDp(16.0F),
				ResolutionIndependent.resolveDp(27.0F)), 50);

		ratioString_CharMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(60.0F), 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(27.0F)), 51);

		ratioString_CharMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(80.0F), 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(27.0F)), 52);

		ratioString_CharMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(101.0F), 0.0F,
				ResolutionIndependent.resolveDp(17.0F),
				ResolutionIndependent.resolveDp(27.0F)), 53);

		ratioString_CharMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(121.0F), 0.0F,
				ResolutionIndependent.resolveDp(17.0F),
				ResolutionIndependent.resolveDp(27.0F)), 54);

		ratioString_CharMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(141.0F), 0.0F,
				ResolutionIndependent.resolveDp(17.0F),
				ResolutionIndependent.resolveDp(27.0F)), 55);

		ratioString_CharMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(161.0F), 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(27.0F)), 56);

		ratioString_CharMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(180.0F), 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(27.0F)), 57);

		Texture2D ratioString_Texture = Texture2D.make("targetnumber.png");

		AtlasLabel ratioString_Label = AtlasLabel.make(
				String.valueOf(this.targetScore), ratioString_Texture,
				ratioString_CharMap);

		ratioString_Label.setAnchor(0.0F, 0.5F);
		ratioString_Label.setPosition(140.0F, 770.0F);

		addChild(ratioString_Label, 12);

		// Same digit layout for the score strip, with one more glyph for code 47, the '/'
		// character, at x offset 202.
		CharMap ratioString_CharMap2 = CharMap.make();
		ratioString_CharMap2.autoRelease();
		ratioString_CharMap2.mapChar(WYRect.make(0.0F, 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(27.0F)), 48);

		ratioString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(23.0F), 0.0F,
				ResolutionIndependent.resolveDp(13.0F),
				ResolutionIndependent.resolveDp(27.0F)), 49);

		ratioString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(41.0F), 0.0F,
				ResolutionIndependent.resolveDp(16.0F),
				ResolutionIndependent.resolveDp(27.0F)), 50);

		ratioString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(60.0F), 0.0F,
				ResolutionIndependent.resolveDp(17.0F),
				ResolutionIndependent.resolveDp(27.0F)), 51);

		ratioString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(80.0F), 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(27.0F)), 52);

		ratioString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(101.0F), 0.0F,
				ResolutionIndependent.resolveDp(16.0F),
				ResolutionIndependent.resolveDp(27.0F)), 53);

		ratioString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(121.0F), 0.0F,
				ResolutionIndependent.resolveDp(17.0F),
				ResolutionIndependent.resolveDp(27.0F)), 54);

		ratioString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(141.0F), 0.0F,
				ResolutionIndependent.resolveDp(17.0F),
				ResolutionIndependent.resolveDp(27.0F)), 55);

		ratioString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(160.0F), 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(27.0F)), 56);

		ratioString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(181.0F), 0.0F,
				ResolutionIndependent.resolveDp(17.0F),
				ResolutionIndependent.resolveDp(27.0F)), 57);

		ratioString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(202.0F), 0.0F,
				ResolutionIndependent.resolveDp(16.0F),
				ResolutionIndependent.resolveDp(27.0F)), 47);

		Texture2D ratioString_Texture2 = Texture2D.make("scorenumber.png");

		this.scoreLabel = AtlasLabel.make(String.valueOf(this.score),
				ratioString_Texture2, ratioString_CharMap2);

		// Right-anchored at x = 120 so a longer score grows leftward and never runs into the
		// target number, which is left-anchored at x = 140.
		this.scoreLabel.setAnchor(1.0F, 0.5F);
		this.scoreLabel.setPosition(120.0F, 770.0F);

		addChild(this.scoreLabel, 12);

		// Digit map for the larger timer strip, 35 units tall, shown centered at x = 330.
		CharMap timeString_CharMap2 = CharMap.make();
		timeString_CharMap2.autoRelease();
		timeString_CharMap2.mapChar(WYRect.make(0.0F, 0.0F,
				ResolutionIndependent.resolveDp(28.0F),
				ResolutionIndependent.resolveDp(35.0F)), 48);

		timeString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(33.0F), 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(35.0F)), 49);

		timeString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(57.0F), 0.0F,
				ResolutionIndependent.resolveDp(25.0F),
				ResolutionIndependent.resolveDp(35.0F)), 50);

		timeString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(84.0F), 0.0F,
				ResolutionIndependent.resolveDp(26.0F),
				ResolutionIndependent.resolveDp(35.0F)), 51);

		timeString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(112.0F), 0.0F,
				ResolutionIndependent.resolveDp(28.0F),
				ResolutionIndependent.resolveDp(35.0F)), 52);

		timeString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(140.0F), 0.0F,
				ResolutionIndependent.resolveDp(27.0F),
				ResolutionIndependent.resolveDp(35.0F)), 53);

		timeString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(167.0F), 0.0F,
				ResolutionIndependent.resolveDp(28.0F),
				ResolutionIndependent.resolveDp(35.0F)), 54);

		timeString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(195.0F), 0.0F,
				ResolutionIndependent.resolveDp(27.0F),
				ResolutionIndependent.resolveDp(35.0F)), 55);

		timeString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(224.0F), 0.0F,
				ResolutionIndependent.resolveDp(26.0F),
				ResolutionIndependent.resolveDp(35.0F)), 56);

		timeString_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(253.0F), 0.0F,
				ResolutionIndependent.resolveDp(27.0F),
				ResolutionIndependent.resolveDp(35.0F)), 57);

		Texture2D timeString_Texture2 = Texture2D.make("timenumber.png");

		this.timeLabel = AtlasLabel.make(String.valueOf(this.timeLeft),
				timeString_Texture2, timeString_CharMap2);

		this.timeLabel.setAnchor(0.5F, 0.5F);
		this.timeLabel.setPosition(330.0F, 770.0F);

		addChild(this.timeLabel, 12);

		Sprite reel = Sprite.make(Texture2D.make("shengzi.png"));
		this.hook = Sprite.make(Texture2D.make("gouzi.png"));
		this.hook.setAnchor(1.0F, 0.5F);
		// Tag 0 marks the hook as empty; checkCollision sets it to 1 on a grab and explosion
		// callbacks reset it to 0.
		this.hook.setTag(0);

		this.swinger = Slider.make(null, reel, this.hook);
		// Starting rope value 8; update treats any value below 5 as the hook having come home and
		// puts it back to 8.
		this.swinger.setValue(8.0F);
		this.swinger.setEnabled(false);
		// An anchor near the left end of the bar makes the slider rotate around the rope's base
		// instead of its middle.
		this.swinger.setAnchor(0.06F, 0.5F);
		this.swinger.setPosition(this.pivotX, this.pivotY);
		addChild(this.swinger, 20);
		this.movableNodes.add(this.swinger);

		// Must follow the assignment of random, which buildItems uses for the value of type 18
		// items.
		buildItems();

		Sprite flowerNormal = Sprite.make(Texture2D
				.make("flowerbt.png"));
		Sprite flowerSelected = Sprite.make(Texture2D
				.make("flowerbt.png"));

		Sprite flowerDisabled = Sprite.make(Texture2D
				.make("flowerbt.png"));
		Sprite flowerTouched = Sprite.make(Texture2D
				.make("flowerbt.png"));

		Button flowerBtn = Button.make(flowerNormal, flowerSelected,
				flowerDisabled, flowerTouched, this, "onFlower");
		flowerBtn.setPosition(25.0F, 575.0F);
		flowerBtn.setClickScale(1.2F);
		addChild(flowerBtn, 15);

		// Panel over the left power-up button; onFlower plays its in-use effect at this panel's
		// position.
		this.rockPanel = Sprite.make(Texture2D.make("zuodaojubk.png"));
		this.rockPanel.setPosition(25.0F, 575.0F);
		addChild(this.rockPanel, 16);
		this.rockPanel.setVisible(false);

		Sprite extraTimeNormal = Sprite.make(Texture2D
				.make("timebt.png"));
		Sprite extraTimeSelected = Sprite.make(Texture2D
				.make("timebt.png"));

		Sprite extraTimeDisabled = Sprite.make(Texture2D
				.make("timebt.png"));
		Sprite extraTimeTouched = Sprite.make(Texture2D
				.make("timebt.png"));

		Button extraTimeBtn = Button.make(extraTimeNormal, extraTimeSelected,
				extraTimeDisabled, extraTimeTouched, this, "onTime");
		extraTimeBtn.setPosition(25.0F, 507.0F);
		extraTimeBtn.setClickScale(1.2F);
		addChild(extraTimeBtn, 15);

		Sprite lucyNormal = Sprite.make(Texture2D.make("bagbt.png"));
		Sprite lucySelected = Sprite.make(Texture2D.make("bagbt.png"));

		Sprite lucyDisabled = Sprite.make(Texture2D.make("bagbt.png"));
		Sprite lucyTouched = Sprite.make(Texture2D.make("bagbt.png"));

		Button lucyBtn = Button.make(lucyNormal, lucySelected, lucyDisabled,
				lucyTouched, this, "onBag");
		lucyBtn.setPosition(25.0F, 439.0F);
		lucyBtn.setClickScale(1.2F);
		addChild(lucyBtn, 15);

		this.bagPanel = Sprite.make(Texture2D.make("zuodaojubk.png"));
		this.bagPanel.setPosition(25.0F, 439.0F);
		addChild(this.bagPanel, 16);
		this.bagPanel.setVisible(false);

		Sprite speedNormal = Sprite.make(Texture2D.make("yaoshuibt.png"));
		Sprite speedSelected = Sprite.make(Texture2D
				.make("yaoshuibt.png"));

		Sprite speedDisabled = Sprite.make(Texture2D
				.make("yaoshuibt.png"));
		Sprite speedTouched = Sprite.make(Texture2D
				.make("yaoshuibt.png"));

		this.speedButton = Button.make(speedNormal, speedSelected,
				speedDisabled, speedTouched, this, "onYaoShui");

		this.speedButton.setPosition(454.0F, 575.0F);
		this.speedButton.setClickScale(1.2F);

		addChild(this.speedButton, 15);

		Sprite bookNormal = Sprite.make(Texture2D.make("bookbt.png"));
		Sprite bookSelected = Sprite.make(Texture2D.make("bookbt.png"));

		Sprite bookDisabled = Sprite.make(Texture2D.make("bookbt.png"));

		Sprite bookTouched = Sprite.make(Texture2D.make("bookbt.png"));

		Button bookBtn = Button.make(bookNormal, bookSelected, bookDisabled,
				bookTouched, this, "onBook");
		bookBtn.setPosition(454.0F, 507.0F);
		bookBtn.setClickScale(1.2F);
		addChild(bookBtn, 15);

		this.diamondPanel = Sprite.make(Texture2D.make("youdaojubk.png"));
		this.diamondPanel.setPosition(454.0F, 507.0F);
		addChild(this.diamondPanel, 16);
		this.diamondPanel.setVisible(false);

		Sprite bombNormal = Sprite.make(Texture2D.make("zadanbt.png"));
		Sprite bombSelected = Sprite.make(Texture2D.make("zadanbt.png"));
		Sprite bombDisabled = Sprite
				.make(Texture2D.make("zadanbt.png"));
		Sprite bombTouched = Sprite.make(Texture2D.make("zadanbt.png"));

		Button bombBtn = Button.make(bombNormal, bombSelected, bombDisabled,
				bombTouched, this, "onZaDan");

		bombBtn.setPosition(454.0F, 439.0F);
		bombBtn.setClickScale(1.2F);
		addChild(bombBtn, 15);

		// Power-up counts come from preferences shared with the rest of the game, each defaulting
		// to 0 when never stored.
		int i_TimeCount = PrefUtil.getIntPref("TimeCount", 0);
		int i_ZhaDanCount = PrefUtil.getIntPref("ZhaDanCount", 0);
		int i_RockCount = PrefUtil.getIntPref("RockCount", 0);
		int i_SpeedCount = PrefUtil.getIntPref("SpeedCount", 0);
		int i_BagCount = PrefUtil.getIntPref("BagCount", 0);
		int i_DiamondCount = PrefUtil.getIntPref("Diamond", 0);

		// Digit map for the small count strip under each power-up button; the first glyph starts
		// at a raw x of 2 while the others are scaled with resolveDp.
		CharMap shopDaoJu_CharMap2 = CharMap.make();
		shopDaoJu_CharMap2.autoRelease();
		shopDaoJu_CharMap2.mapChar(WYRect.make(2.0F, 0.0F,
				ResolutionIndependent.resolveDp(11.0F),
				ResolutionIndependent.resolveDp(19.0F)), 48);

		shopDaoJu_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(18.0F), 0.0F,
				ResolutionIndependent.resolveDp(5.0F),
				ResolutionIndependent.resolveDp(19.0F)), 49);

		shopDaoJu_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(29.0F), 0.0F,
				ResolutionIndependent.resolveDp(11.0F),
				ResolutionIndependent.resolveDp(19.0F)), 50);

		shopDaoJu_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(44.0F), 0.0F,
				ResolutionIndependent.resolveDp(9.0F),
				ResolutionIndependent.resolveDp(19.0F)), 51);

		shopDaoJu_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(57.0F), 0.0F,
				ResolutionIndependent.resolveDp(12.0F),
				ResolutionIndependent.resolveDp(19.0F)), 52);

		shopDaoJu_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(72.0F), 0.0F,
				ResolutionIndependent.resolveDp(10.0F),
				ResolutionIndependent.resolveDp(19.0F)), 53);

		shopDaoJu_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(85.0F), 0.0F,
				ResolutionIndependent.resolveDp(12.0F),
				ResolutionIndependent.resolveDp(19.0F)), 54);

		shopDaoJu_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(99.0F), 0.0F,
				ResolutionIndependent.resolveDp(11.0F),
				ResolutionIndependent.resolveDp(19.0F)), 55);

		shopDaoJu_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(113.0F), 0.0F,
				ResolutionIndependent.resolveDp(11.0F),
				ResolutionIndependent.resolveDp(19.0F)), 56);

		shopDaoJu_CharMap2.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(127.0F), 0.0F,
				ResolutionIndependent.resolveDp(12.0F),
				ResolutionIndependent.resolveDp(19.0F)), 57);

		Texture2D shopDaoJu_Texture2 = Texture2D.make("shopdaojushuzi.png");

		this.rockCountLabel = AtlasLabel.make(String.valueOf(i_RockCount),
				shopDaoJu_Texture2, shopDaoJu_CharMap2);

		// Each count label sits 20 units below its button, reading the button's position so the
		// two stay aligned if the button moves.
		this.rockCountLabel.setPosition(flowerBtn.getPositionX(),
				flowerBtn.getPositionY() - 20.0F);
		addChild(this.rockCountLabel, 16);

		this.timeCountLabel = AtlasLabel.make(String.valueOf(i_TimeCount),
				shopDaoJu_Texture2, shopDaoJu_CharMap2);

		this.timeCountLabel.setPosition(extraTimeBtn.getPositionX(),
				extraTimeBtn.getPositionY() - 20.0F);
		addChild(this.timeCountLabel, 16);

		this.bagCountLabel = AtlasLabel.make(String.valueOf(i_BagCount),
				shopDaoJu_Texture2, shopDaoJu_CharMap2);

		this.bagCountLabel.setPosition(lucyBtn.getPositionX(),
				lucyBtn.getPositionY() - 20.0F);
		addChild(this.bagCountLabel, 16);

		this.speedCountLabel = AtlasLabel.make(String.valueOf(i_SpeedCount),
				shopDaoJu_Texture2, shopDaoJu_CharMap2);

		this.speedCountLabel.setPosition(this.speedButton.getPositionX(),
				this.speedButton.getPositionY() - 20.0F);
		addChild(this.speedCountLabel, 16);

		this.diamondCountLabel = AtlasLabel.make(
				String.valueOf(i_DiamondCount), shopDaoJu_Texture2,
				shopDaoJu_CharMap2);

		this.diamondCountLabel.setPosition(bookBtn.getPositionX(),
				bookBtn.getPositionY() - 20.0F);
		addChild(this.diamondCountLabel, 16);

		this.bombCountLabel = AtlasLabel.make(String.valueOf(i_ZhaDanCount),
				shopDaoJu_Texture2, shopDaoJu_CharMap2);

		this.bombCountLabel.setPosition(bombBtn.getPositionX(),
				bombBtn.getPositionY() - 20.0F);
		addChild(this.bombCountLabel, 16);

		this.collisionDetector = CollisionDetector.make();
		// updateLabel2 is called with a float and an int; the int starts at 1 and each call
		// rewrites it one higher.
		this.ropeSelector = new TargetSelector(this, "updateLabel2(float,int)",
				new Object[] { Float.valueOf(0.0F), Integer.valueOf(1) });

		this.ropeTimer = new Timer(this.ropeSelector, 1);
		Scheduler.getInstance().schedule(this.ropeTimer);
		// update and checkCollision are scheduled on this node; both read the hook position and
		// hookState, so the collision test sees the rope as update left it.
		schedule(new TargetSelector(this, "update(float)",
				new Object[] { Float.valueOf(0.0F) }));
		schedule(new TargetSelector(this, "checkCollision(float)",
				new Object[] { Float.valueOf(0.0F) }));

		// updateLabel runs once per second with an int argument of 1, so timeLeft drops by one
		// each second.
		this.countdownSelector = new TargetSelector(this, "updateLabel(float,int)",
				new Object[] { Float.valueOf(0.0F), Integer.valueOf(1) });
		countdownTimer = new Timer(this.countdownSelector, 1.0F);
		Scheduler.getInstance().schedule(countdownTimer);

		// Pause, win and game-over layers are created hidden at z 100; onPause, the back key and
		// updateLabel make them visible.
		this.pauseLayer = new PauseLayer(this);
		addChild(this.pauseLayer, 100);
		this.pauseLayer.setVisible(false);
		this.winLayer = new WinLayer(this);

		addChild(this.winLayer, 100);
		this.winLayer.setVisible(false);
		this.gameOverLayer = new GameOverLayer(this);
		addChild(this.gameOverLayer, 100);
		this.gameOverLayer.setVisible(false);

		// On first play (key still 0) the help layer is shown; otherwise a banner with the target
		// score drops in and input stays locked until onStop removes it.
		int gameLearn = PrefUtil.getIntPref("liGoldGameLearn", 0);
		if (gameLearn == 0) {
			addChild(new HelpLayer(), 100);
		} else {
			WYSize lookSize = Director.getInstance().getWindowSize();
			Sprite lookBK = Sprite.make(Texture2D.make("targetk.png"));
			lookBK.autoRelease();
			// Starts 500 units above the top of the screen so the drop begins out of view.
			lookBK.setPosition(lookSize.width / 2.0F, lookSize.height + 500.0F);

			addChild(lookBK, 50);

			CharMap CharMap_BigNumber = CharMap.make();
			CharMap_BigNumber.autoRelease();

			CharMap_BigNumber.mapChar(WYRect.make(0.0F, 0.0F,
					ResolutionIndependent.resolveDp(35.0F),
					ResolutionIndependent.resolveDp(48.0F)), 48);

			CharMap_BigNumber.mapChar(WYRect.make(
					ResolutionIndependent.resolveDp(40.0F), 0.0F,
					ResolutionIndependent.resolveDp(21.0F),
					ResolutionIndependent.resolveDp(48.0F)), 49);

			CharMap_BigNumber.mapChar(WYRect.make(
					ResolutionIndependent.resolveDp(69.0F), 0.0F,
					ResolutionIndependent.resolveDp(31.0F),
					ResolutionIndependent.resolveDp(48.0F)), 50);

			CharMap_BigNumber.mapChar(WYRect.make(
					ResolutionIndependent.resolveDp(103.0F), 0.0F,
					ResolutionIndependent.resolveDp(33.0F),
					ResolutionIndependent.resolveDp(48.0F)), 51);

			CharMap_BigNumber.mapChar(WYRect.make(
					ResolutionIndependent.resolveDp(136.0F), 0.0F,
					ResolutionIndependent.resolveDp(34.0F),
					ResolutionIndependent.resolveDp(48.0F)), 52);

			CharMap_BigNumber.mapChar(WYRect.make(
					ResolutionIndependent.resolveDp(171.0F), 0.0F,
					ResolutionIndependent.resolveDp(32.0F),
					ResolutionIndependent.resolveDp(48.0F)), 53);

			CharMap_BigNumber.mapChar(WYRect.make(
					ResolutionIndependent.resolveDp(204.0F), 0.0F,
					ResolutionIndependent.resolveDp(34.0F),
					ResolutionIndependent.resolveDp(48.0F)), 54);

			CharMap_BigNumber.mapChar(WYRect.make(
					ResolutionIndependent.resolveDp(238.0F), 0.0F,
					ResolutionIndependent.resolveDp(34.0F),
					ResolutionIndependent.resolveDp(48.0F)), 55);

			CharMap_BigNumber.mapChar(WYRect.make(
					ResolutionIndependent.resolveDp(272.0F), 0.0F,
					ResolutionIndependent.resolveDp(33.0F),
					ResolutionIndependent.resolveDp(48.0F)), 56);

			CharMap_BigNumber.mapChar(WYRect.make(
					ResolutionIndependent.resolveDp(306.0F), 0.0F,
					ResolutionIndependent.resolveDp(33.0F),
					ResolutionIndependent.resolveDp(48.0F)), 57);

			Texture2D Texture_BigNumber = Texture2D.make("bigguannumber.png");
			AtlasLabel BigNumber = AtlasLabel.make(
					String.valueOf(this.targetScore), Texture_BigNumber,
					CharMap_BigNumber);

			BigNumber.setAnchor(0.5F, 0.5F);
			BigNumber.setPosition(lookSize.width / 2.0F - 65.0F, 75.0F);
			BigNumber.setScale(0.8F);

			// The target number is a child of the banner, so it moves with the banner and is
			// removed with it.
			lookBK.addChild(BigNumber, 50);

			// Drops the banner to 100 above the screen center over 1.2 s; this action, not the
			// sequence, carries the callback, name and banner pointer that onStop uses.
			IntervalAction moveIn = (MoveTo) MoveTo
					.make(
							1.2F,
							lookBK.getPositionX(),
							lookBK.getPositionY(),
							lookBK.getPositionX(),
							lookSize.height / 2.0F + 100.0F).autoRelease();

			// Start and end points are equal, so the second step holds the banner still for 1.2 s
			// under the bounce ease.
			MoveTo moveOut = (MoveTo) MoveTo
					.make(1.2F, lookBK.getPositionX(), lookSize.height / 2.0F
							+ 100.0F, lookBK.getPositionX(),
							lookSize.height / 2.0F + 100.0F).autoRelease();

			IntervalAction lookAction = (IntervalAction) Sequence.make(
					EaseBounceIn.make(moveIn), EaseBounceIn.make(moveOut))
					.autoRelease();
			// The name DongHua sends its stop to onStop's first branch, which starts the final
			// hold; the tag stores the banner's native pointer so that branch can rebuild the
			// sprite.
			moveIn.setName("DongHua");
			moveIn.setTag(lookBK.getPointer());
			moveIn.setCallback(this);

			lookBK.runAction(lookAction);

			// Locks update, timers and touches while the banner is shown; onStop clears this once
			// the final hold ends.
			inputLocked = true;
		}
		// Preloads each sound effect id that this class later passes to playEffect.
		AudioManager.preloadEffect(2130968576, 1);
		AudioManager.preloadEffect(2130968577, 1);
		AudioManager.preloadEffect(2130968582, 3);
		AudioManager.preloadEffect(2130968583, 3);
		AudioManager.preloadEffect(2130968579, 1);
		AudioManager.preloadEffect(2130968584, 3);
	}

	/**
	 * Frame rectangle for a cell in the explosion sheet: col 3, row 0 gives x = 246, y = 0, size
	 * 82 by 72.
	 */
	private static WYRect frameRect(int col, int row) {
		return WYRect.make(cellWidth * col, row * cellHeight, cellWidth,
				cellHeight);
	}

	/**
	 * Removes the current countdown timer so updateLabel stops being called; usable from other
	 * classes without a scene reference.
	 */
	public static void stopTimer() {
		Scheduler.getInstance().unschedule(countdownTimer);
	}

	/**
	 * Starts a seven-frame looping effect, 0.2 s per frame, at the given point to show a power-up
	 * is in use.
	 */
	private void playDjAnimation(float x, float y) {
		Sprite djSprite = Sprite.make(Texture2D.make("dj1.png"));
		addChild(djSprite);
		djSprite.setPosition(x, y);
		Animation anim = (Animation) new Animation(0, 0.2F, new Texture2D[] {
				Texture2D.make("dj1.png"), Texture2D.make("dj2.png"),
				Texture2D.make("dj3.png"), Texture2D.make("dj4.png"),
				Texture2D.make("dj5.png"), Texture2D.make("dj6.png"),
				Texture2D.make("dj7.png") }).autoRelease();
		Animate act = (Animate) Animate.make(anim).autoRelease();
		RepeatForever rep = (RepeatForever) RepeatForever.make(act)
				.autoRelease();
		djSprite.runAction(rep);
	}

	/**
	 * Shows a number in the target digit style over the miner and floats it up 50 units in 0.5 s,
	 * then removes it. With above true it runs from +50 to +100, so bonus numbers appear higher
	 * than the base value, which runs from 0 to +50.
	 */
	private void showFloatingScore(int points, Boolean above) {
		CharMap charMap = CharMap.make();
		charMap.autoRelease();
		charMap.mapChar(WYRect.make(0.0F, 0.0F,
				ResolutionIndependent.resolveDp(19.0F),
				ResolutionIndependent.resolveDp(27.0F)), 48);

		charMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(24.0F), 0.0F,
				ResolutionIndependent.resolveDp(12.0F),
				ResolutionIndependent.resolveDp(27.0F)), 49);

		charMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(41.0F), 0.0F,
				ResolutionIndependent.resolveDp(16.0F),
				ResolutionIndependent.resolveDp(27.0F)), 50);

		charMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(60.0F), 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(27.0F)), 51);

		charMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(80.0F), 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(27.0F)), 52);

		charMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(101.0F), 0.0F,
				ResolutionIndependent.resolveDp(17.0F),
				ResolutionIndependent.resolveDp(27.0F)), 53);

		charMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(121.0F), 0.0F,
				ResolutionIndependent.resolveDp(17.0F),
				ResolutionIndependent.resolveDp(27.0F)), 54);

		charMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(141.0F), 0.0F,
				ResolutionIndependent.resolveDp(17.0F),
				ResolutionIndependent.resolveDp(27.0F)), 55);

		charMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(161.0F), 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(27.0F)), 56);

		charMap.mapChar(WYRect.make(
				ResolutionIndependent.resolveDp(180.0F), 0.0F,
				ResolutionIndependent.resolveDp(18.0F),
				ResolutionIndependent.resolveDp(27.0F)), 57);

		Texture2D texture = Texture2D.make("targetnumber.png");

		AtlasLabel label = AtlasLabel.make(String.valueOf(points), texture,
				charMap);

		label.setAnchor(0.5F, 0.5F);
		label.setPosition(this.miner.getPositionX(), this.miner.getPositionY());
		addChild(label, 30);

		MoveTo floatUp;
		if (above.booleanValue()) {
			floatUp = MoveTo.make(0.5F, this.miner.getPositionX(),
					this.miner.getPositionY() + 50.0F, this.miner
							.getPositionX(), this.miner.getPositionY() + 100.0F);
		} else {
			floatUp = MoveTo.make(0.5F, this.miner.getPositionX(),
					this.miner.getPositionY(), this.miner.getPositionX(),
					this.miner.getPositionY() + 50.0F);
		}
		floatUp.autoRelease();
		// The action's tag holds the label's native pointer, so the stop callback can rebuild the
		// label with AtlasLabel.from and remove it from this scene.
		floatUp.setTag(label.getPointer());
		floatUp.setCallback(new Action.Callback() {
			public final void onStart(int pointer) {
			}

			public final void onStop(int pointer) {

				AtlasLabel label = AtlasLabel.from(MoveTo.from(pointer).getTag());
				GameScene.this.removeChild(label, true);
			}

			public final void onUpdate(int pointer, float t) {
			}
		});
		label.runAction(floatUp);
	}

	/**
	 * Moves a type 21 item back and forth forever: it walks to x = 450 with one set of frames,
	 * then its stop callback swaps frames and walks it back to x = 30, whose stop calls this
	 * method again. y never changes.
	 */
	final void startRabbitMove(final Sprite sprite) {
		sprite.setTexture(Texture2D.make("tuziyou1.png"));
		sprite.runAction((RepeatForever) RepeatForever
				.make(
						(Animate) Animate
								.make(
										(Animation) new Animation(0, 0.3F,
												new Texture2D[] {
														Texture2D
																.make("tuziyou1.png"),
														Texture2D
																.make("tuziyou2.png"),
														Texture2D
																.make("tuziyou3.png") })
												.autoRelease()).autoRelease())
				.autoRelease());

		// Each leg lasts 52.8 s whatever the distance, so a sprite starting near x = 450 moves
		// slowly and one far away moves fast.
		MoveTo leftMove = MoveTo
				.make(52.8F, sprite.getPositionX(), sprite.getPositionY(),
						450.0F, sprite.getPositionY());
		// Tag carries the sprite's native pointer so the stop callback can recover the sprite.
		leftMove.setTag(sprite.getPointer());
		leftMove.setCallback(new Action.Callback() {
			public final void onStart(int pointer) {
			}

			public final void onStop(int pointer) {
				// Rebuilds the walking sprite from the stored pointer, since the callback receives
				// only the action's pointer.
				Sprite sprite = Sprite.from(MoveTo.from(pointer).getTag());
				sprite.setTexture(Texture2D.make("tuzi1.png"));
				sprite
						.runAction((RepeatForever) RepeatForever
								.make(
										(Animate) Animate
												.make(
														(Animation) new Animation(
																0,
																0.3F,
																new Texture2D[] {
																		Texture2D
																				.make("tuzi1.png"),
																		Texture2D
																				.make("tuzi2.png"),
																		Texture2D
																				.make("tuzi3.png") })
																.autoRelease())
												.autoRelease()).autoRelease());
				MoveTo rightMove = MoveTo.make(52.8F, sprite.getPositionX(),
						sprite.getPositionY(), 30.0F, sprite.getPositionY());
				rightMove.setTag(sprite.getPointer());
				rightMove.setCallback(new Action.Callback() {
					public final void onStart(int innerPointer) {
					}

					// Return leg finished: the cycle restarts from the outward leg.
					public final void onStop(int innerPointer) {
						Sprite spriteEnd = Sprite.from(MoveTo.from(
								innerPointer).getTag());
						GameScene.this.startRabbitMove(spriteEnd);
					}

					public final void onUpdate(int innerPointer,
							float t) {
					}
				});
				sprite.runAction(rightMove);
			}

			public final void onUpdate(int pointer, float t) {
			}
		});
		sprite.runAction(leftMove);
	}

	/**
	 * Shows an SDK ad of type 1 when the stored pause count is a multiple of 3, which includes 0
	 * before any pause; unlike onPause it calls the SDK directly rather than through
	 * runOnUiThread.
	 */
	public static void showPauseAd() {
		Log.e("Touch", "ShowChaPing_2");
		int pauseCount = PrefUtil.getIntPref("liGoldGameScenePauseCount", 0);
		if (pauseCount % 3 == 0) {
			SDK.showGameAd((Activity) Director.getInstance().getContext(), 1);
		}
	}

	/**
	 * Same rule as showPauseAd, keyed on the level-end counter that updateLabel increments.
	 */
	public static void showWinAd() {
		Log.e("Touch", "ShowChaPing_2_Win");
		int c = PrefUtil.getIntPref("liGoldGameSceneWinCount", 0);
		Log.e("Touch", "WinCount2:" + c);
		if (c % 3 == 0) {
			SDK.showGameAd((Activity) Director.getInstance().getContext(), 1);
		}
	}

	/**
	 * Loads this level's items from a string-array resource into mineItems, then builds one sprite
	 * per item with its list index as tag. Type 21 items become walking animated sprites at z 22;
	 * other types become static sprites with the matching itemImages texture.
	 */
	private void buildItems() {
		// String-array resource ids, one per level, passed to getStringArray; index level - 1
		// picks this level's list.
		int[] stages = { 2131361792, 2131361793, 2131361794, 2131361795,
				2131361796, 2131361797, 2131361798, 2131361799, 2131361800,
				2131361801, 2131361802, 2131361803, 2131361804, 2131361805,
				2131361806, 2131361807, 2131361808, 2131361809, 2131361810,
				2131361811, 2131361812, 2131361813, 2131361814, 2131361815,
				2131361816, 2131361817, 2131361818, 2131361819, 2131361820,
				2131361821, 2131361822, 2131361823, 2131361824, 2131361825,
				2131361826, 2131361827, 2131361828, 2131361829, 2131361830,
				2131361831, 2131361832, 2131361833, 2131361834, 2131361835,
				2131361836, 2131361837, 2131361838, 2131361839, 2131361840,
				2131361841 };
		int stageIndex = level - 1;
		String[] rawItems = ((Activity) Director.getInstance().getContext())
				.getResources().getStringArray(stages[stageIndex]);
		// Clears earlier items so the list index and sprite tag stay equal, both starting from 0.
		this.mineItems.clear();
		for (int i = 0; i < rawItems.length; i++) {
			// Each entry reads type,value,x,y,name,speed; fewer than six fields throws
			// ArrayIndexOutOfBoundsException and a non-numeric number field throws
			// NumberFormatException.
			String[] fields = rawItems[i].split(",");
			AdHelper item = new AdHelper();
			item.type = Integer.parseInt(fields[0]);
			// Type 18 items get 0..499 added to their listed value, so a listed 200 becomes
			// anywhere from 200 to 699 each time the level loads.
			if (item.type == 18) {
				item.value = (Integer.valueOf(fields[1]).intValue() + this.random
						.nextInt(500));
			} else {
				item.value = Integer.parseInt(fields[1]);
			}
			item.x = Integer.parseInt(fields[2]);
			item.y = Integer.parseInt(fields[3]);
			item.name = fields[4];
			// Carry speed is 1.6 times the listed figure: 0.5 becomes 0.8 rope units per tick
			// while this item is on the hook.
			item.speed = (0.6f * (Float.valueOf(fields[5]).floatValue()) + Float
					.valueOf(fields[5]).floatValue());
			this.mineItems.add(item);
		}

		// Counts every item, not only one kind, so each sprite's tag equals its item's index in
		// mineItems.
		int spriteIndex = 0;
		for (AdHelper item : this.mineItems) {
			if (item.type == 21) {
				int cx = item.x;
				int cy = item.y;
				String name = item.name;
				Sprite sprite = Sprite.make(Texture2D.make("tuzi1.png"));
				sprite.setPosition(cx, cy);
				sprite.setTag(spriteIndex);
				sprite.setName(name);
				addChild(sprite, 22);
				this.itemSprites.add(sprite);
				// Type 21 items left of x = 200 set out toward x = 450 first; the others first
				// walk back to x = 30 and then enter the usual cycle.
				if (cx < 200) {
					startRabbitMove(sprite);
				} else {
					sprite.runAction((RepeatForever) RepeatForever
							.make(
									(Animate) Animate
											.make(
													(Animation) new Animation(
															0,
															0.3F,
															new Texture2D[] {
																	Texture2D
																			.make("tuzi1.png"),
																	Texture2D
																			.make("tuzi2.png"),
																	Texture2D
																			.make("tuzi3.png") })
															.autoRelease())
											.autoRelease()).autoRelease());
					MoveTo rightMove = MoveTo.make(52.8F, sprite
							.getPositionX(), sprite.getPositionY(), 30.0F,
							sprite.getPositionY());
					rightMove.setTag(sprite.getPointer());
					rightMove.setCallback(new Action.Callback() {
						public final void onStart(int pointer) {
						}

						public final void onStop(int pointer) {
							Sprite s = Sprite.from(MoveTo.from(
									pointer).getTag());
							GameScene.this.startRabbitMove(s);
						}

						public final void onUpdate(int pointer,
								float t) {
						}
					});
					sprite.runAction(rightMove);
				}
				spriteIndex++;
			} else {
				Sprite sprite = Sprite.make(Texture2D
						.make(this.itemImages[item.type]));
				sprite.setPosition(item.x, item.y);
				// Top-left anchor makes the data's x,y the item's top-left corner, so the
				// explosion square in checkCollision is measured from that corner.
				sprite.setAnchor(0.0F, 1.0F);
				sprite.setTag(spriteIndex);
				sprite.setName(item.name);
				addChild(sprite);
				this.itemSprites.add(sprite);
				spriteIndex++;
			}
		}
	}

	/**
	 * Rereads all six power-up counts from preferences and writes them to the labels, so the
	 * display matches storage after any use; updateLabel also calls it every second.
	 */
	private void refreshLabels() {
		int i_TimeCount = PrefUtil.getIntPref("TimeCount", 0);
		int i_ZhaDanCount = PrefUtil.getIntPref("ZhaDanCount", 0);
		int i_RockCount = PrefUtil.getIntPref("RockCount", 0);
		int i_SpeedCount = PrefUtil.getIntPref("SpeedCount", 0);
		int i_BagCount = PrefUtil.getIntPref("BagCount", 0);
		int i_DiamondCount = PrefUtil.getIntPref("Diamond", 0);
		this.rockCountLabel.setText(String.valueOf(i_RockCount));
		this.timeCountLabel.setText(String.valueOf(i_TimeCount));
		this.bagCountLabel.setText(String.valueOf(i_BagCount));
		this.speedCountLabel.setText(String.valueOf(i_SpeedCount));
		this.diamondCountLabel.setText(String.valueOf(i_DiamondCount));
		this.bombCountLabel.setText(String.valueOf(i_ZhaDanCount));
	}

	/**
	 * Halts every action on the miner, wheels and rope, freezing the cart, the swing and any
	 * pending cart move when a level ends.
	 */
	private void stopAllNodeActions() {
		for (Node node : this.movableNodes) {
			node.stopAllActions();
		}
	}

	/**
	 * Tests the hook against each item sprite in list order and handles at most one hit per call.
	 * A hit item whose name lacks "Gold" explodes; any other hit item is carried back on the hook.
	 */
	public void checkCollision(float tick) {
		if (this.collisionResult.pointCount == 0) {
			// No hits are taken while the rope is retracting, so a returning hook passes through
			// items and an exploded item cannot be hit twice.
			if (this.hookState == 2) {
				return;
			}
			Iterator it = this.itemSprites.iterator();
			while (it.hasNext()) {
				Sprite spr = (Sprite) it.next();
				if (this.collisionDetector.isCollided(spr, this.hook,
						this.collisionResult)) {
					// The hit sprite is hidden before either branch runs, so it never shows at its
					// old position again.
					spr.setVisible(false);

					// Explosion branch: the hook turns back empty with no grabbedPointer stored,
					// so nothing is scored when it returns.
					if (!this.mineItems.get(spr.getTag()).name
							.contains("Gold")) {
						this.hookState = 2;
						this.hookSpeed = 0.6F;
						float lCx = spr.getPositionX();
						float lCy = spr.getPositionY();
						// Same effect id the bomb button plays.
						AudioManager.playEffect(2130968576, 1);
						Texture2D texture = Texture2D.make("boomtexiao.png");
						texture.autoRelease();
						Sprite fire = Sprite.make(texture, WYRect.make(0.0F,
								0.0F, cellWidth, cellHeight));

						fire.autoRelease();
						fire.setPosition(lCx, lCy);
						addChild(fire, 25);
						// Six frames along row 0 at 0.08 s each, about 0.48 s for the whole blast.
						Animation anim = new Animation(0, 0.0F);
						anim.addFrame(0.08F, frameRect(0, 0), frameRect(1, 0),
								frameRect(2, 0), frameRect(3, 0),
								frameRect(4, 0), frameRect(5, 0));
						// The animation's name stores the fire sprite's pointer as text, so the
						// end callback can parse it back and remove that sprite.
						anim.setName(String.valueOf(fire.getPointer()));
						anim.setCallback(new Animation.IAnimationCallback() {
							public final void onAnimationEnded(int pointer) {
								Animation anim = Animation.from(pointer);

								Sprite sprite = Sprite.from(Integer
										.valueOf(anim.getName()).intValue());

								GameScene.this.removeChild(sprite, true);
								// After the blast the empty hook retracts at 1.0 per tick instead
								// of the 0.6 set when the blast began.
								GameScene.this.hookSpeed = 1.0F;
								GameScene.this.hook.setTag(0);
							}

							public final void onAnimationFrameChanged(int pointer,
									int frame) {
							}
						});
						anim.autoRelease();

						Animate fireAction = (Animate) Animate.make(anim)
								.autoRelease();

						fire.runAction(fireAction);

						// Parks every item strictly inside a 140 by 140 square around the exploded
						// item: one at (300, 400) clears items with x in (230, 370) and y in (330,
						// 470). Parked items are not scored.
						float minX = lCx - 70.0F;
						float minY = lCy - 70.0F;
						float maxX = lCx + 70.0F;
						float maxY = lCy + 70.0F;

						int count = this.itemSprites.size();
						int i = 0;
						while (i < count) {
							Sprite inner = this.itemSprites.get(i);

							if ((inner.getPositionX() > minX)
									&& (inner.getPositionY() > minY)
									&& (inner.getPositionX() < maxX)
									&& (inner.getPositionY() < maxY)) {
								inner.setPosition(-100.0F, -100.0F);
							}
							i++;
						}

						spr.setPosition(-100.0F, -100.0F);
					} else {
						// Grab branch: the item's own actions stop and it is parked, while the
						// hook takes on the item's carried texture to stand in for it.
						spr.stopAllActions();
						spr.setPosition(-100.0F, -100.0F);
						Texture2D texture = Texture2D
								.make(this.grabbedImages[this.mineItems
										.get(spr.getTag()).type]);
						this.hook.setTexture(texture);
						this.hook.setTag(1);
						// Carry speed comes from the item, so heavier-listed items retract at
						// their own rate.
						this.hookSpeed = this.mineItems.get(spr
								.getTag()).speed;
						// Stored so update can find the item on return and score it.
						this.grabbedPointer = spr.getPointer();
						this.hookState = 2;
						// Type 21 sprites are removed from the scene now rather than only parked.
						if (this.mineItems.get(spr.getTag()).type == 21) {
							removeChild(spr, true);
						}
						this.minerAnim = (RepeatForever) RepeatForever
								.make(
										(Animate) Animate
												.make(
														(Animation) new Animation(
																0,
																0.3F,
																new Texture2D[] {
																		Texture2D
																				.make("miner2_03.png"),
																		Texture2D
																				.make("miner3_03.png") })
																.autoRelease())
												.autoRelease()).autoRelease();
						this.minerAnim.setTag(1100);

						this.miner.runAction(this.minerAnim);
					}
					// Clearing lets the next call test for hits again; the break stops the scan so
					// only one item is taken.
					this.collisionResult.clear();
					break;
				}
			}
		}
	}

	public void jDraw() {
	}

	/**
	 * Adds the rope timer back when the scene enters the stage, pairing with jOnExit so rope ticks
	 * stop while the scene is off stage.
	 */
	public void jOnEnter() {
		Scheduler.getInstance().schedule(this.ropeTimer);
	}

	public void jOnEnterTransitionDidFinish() {
	}

	public void jOnExit() {
		Scheduler.getInstance().unschedule(this.ropeTimer);
	}

	/**
	 * Uses one item of the BagCount kind if any is stored and it is not already active: sets
	 * bagActive, saves the lower count and shows the in-use effect. A second press while active
	 * changes nothing.
	 */
	public void onBag() {
		if (inputLocked) {
			return;
		}
		int i_BagCount = PrefUtil.getIntPref("BagCount", 0);
		if ((i_BagCount > 0) && (!this.bagActive)) {
			this.bagActive = true;
			i_BagCount--;
			PrefUtil.setIntPref("BagCount", i_BagCount);
			refreshLabels();
			playDjAnimation(this.bagPanel.getPositionX(), this.bagPanel
					.getPositionY());
		}
	}

	/**
	 * Uses one item of the Diamond kind the same way as onBag, setting diamondActive and playing
	 * its own seven-frame loop at the right-side panel.
	 */
	public void onBook() {
		if (inputLocked) {
			return;
		}
		int i_DiamondCount = PrefUtil.getIntPref("Diamond", 0);
		if ((i_DiamondCount > 0) && (!this.diamondActive)) {
			this.diamondActive = true;
			i_DiamondCount--;
			PrefUtil.setIntPref("Diamond", i_DiamondCount);
			refreshLabels();
			float cX = this.diamondPanel.getPositionX();
			float cY = this.diamondPanel.getPositionY();
			Sprite djSprite = Sprite.make(Texture2D.make("djyou1.png"));
			addChild(djSprite);
			djSprite.setPosition(cX, cY);
			Animation anim = (Animation) new Animation(0, 0.2F, new Texture2D[] {
					Texture2D.make("djyou1.png"), Texture2D.make("djyou2.png"),
					Texture2D.make("djyou3.png"), Texture2D.make("djyou4.png"),
					Texture2D.make("djyou5.png"), Texture2D.make("djyou6.png"),
					Texture2D.make("djyou7.png") }).autoRelease();
			Animate act = (Animate) Animate.make(anim).autoRelease();
			RepeatForever rep = (RepeatForever) RepeatForever.make(act)
					.autoRelease();
			djSprite.runAction(rep);
		}
	}

	/**
	 * Uses one item of the RockCount kind, setting rockActive for the rest of the level and
	 * playing the in-use effect at the left panel.
	 */
	public void onFlower() {
		if (inputLocked) {
			return;
		}
		int i_RockCount = PrefUtil.getIntPref("RockCount", 0);
		if ((i_RockCount > 0) && (!this.rockActive)) {
			this.rockActive = true;
			i_RockCount--;
			PrefUtil.setIntPref("RockCount", i_RockCount);
			refreshLabels();
			playDjAnimation(this.rockPanel.getPositionX(), this.rockPanel
					.getPositionY());
		}
	}

	/**
	 * Ignored while input is locked or a result layer is up. Otherwise raises the stored pause
	 * count, hands an SDK call to the activity's UI thread and opens the pause layer.
	 */
	public void onPause() {
		if ((inputLocked) || (this.winLayer.isVisible())
				|| (this.gameOverLayer.isVisible())) {
			return;
		}
		int pauseCount = PrefUtil.getIntPref("liGoldGameScenePauseCount", 0);
		pauseCount++;
		PrefUtil.setIntPref("liGoldGameScenePauseCount", pauseCount);

		// Reads the count back just written; the default of 1 only applies if the write did not
		// store it.
		int gameC = PrefUtil.getIntPref("liGoldGameScenePauseCount", 1);
		// Every third pause (3, 6, 9...) shows a game ad of type 0; the others call gamePause.
		if (gameC % 3 == 0) {
			((Activity) Director.getInstance().getContext())
					.runOnUiThread(new Runnable() {
						public final void run() {
							SDK
									.showGameAd((Activity) Director
											.getInstance().getContext(), 0);
						}
					});
		} else {
			((Activity) Director.getInstance().getContext())
					.runOnUiThread(new Runnable() {
						public final void run() {
							SDK.gamePause((Activity) Director.getInstance()
									.getContext());
						}
					});
		}
		// Shows the pause layer and locks input, which halts update, the rope and the countdown
		// until inputLocked is cleared again.
		this.pauseLayer.setVisible(!this.pauseLayer.isVisible());
		this.pauseLayer.animateMenuIn();
		inputLocked = true;
	}

	public void onStart(int pointer) {
	}

	/**
	 * Stop handler shared by this scene's MoveTo actions, dispatched on the action name: DongHua
	 * starts the banner's hold, OverDH removes the banner and unlocks input, MoveDong_Hua counts
	 * down pending cart moves.
	 */
	public void onStop(int pointer) {
		MoveTo action = MoveTo.from(pointer);
		String actionName = action.getName();
		if (actionName.contains("DongHua")) {
			WYSize size = Director.getInstance().getWindowSize();
			Sprite sprite = Sprite.from(action.getTag());

			// A MoveTo to its own position is a 1.5 s hold; it reuses this handler under the name
			// OverDH.
			MoveTo moveTo = MoveTo.make(1.5F, sprite.getPositionX(), sprite
					.getPositionY(), sprite.getPositionX(), sprite
					.getPositionY());

			moveTo.autoRelease();
			moveTo.setCallback(this);
			moveTo.setName("OverDH");
			moveTo.setTag(sprite.getPointer());
			sprite.runAction(moveTo);
		}
		if (actionName.contains("OverDH")) {
			Sprite sprite = Sprite.from(action.getTag());

			// Removing the banner and clearing inputLocked starts play: update, timers and touches
			// all begin responding.
			removeChild(sprite, true);
			inputLocked = false;
			RotateTo rotate = (RotateTo) RotateTo.make(4.0F, 20.0F, 160.0F)
					.autoRelease();
			RotateTo reversed = (RotateTo) rotate.reverse().autoRelease();
			Sequence swing = (Sequence) Sequence.make(rotate, reversed)
					.autoRelease();
			RepeatForever rep = (RepeatForever) RepeatForever.make(swing)
					.autoRelease();
			// Lets the rope start swinging once the intro is over.
			this.stopped = false;
		}
		if (actionName.contains("MoveDong_Hua")) {
			// One cart move finished; the hook may fire only when this count is back at 0.
			this.pendingMoves -= 1;
		}
	}

	/**
	 * Adds 10 seconds per stored item; there is no active flag, so it can be pressed again while
	 * the count stays above 0. A floating "10" flies from the button toward the top bar over 1 s
	 * and is then removed.
	 */
	public void onTime() {
		if (inputLocked)
			return;
		int i_TimeCount = PrefUtil.getIntPref("TimeCount", 0);
		if (i_TimeCount > 0) {
			int num = 10;
			CharMap charMap = CharMap.make();
			charMap.autoRelease();
			charMap.mapChar(WYRect.make(0.0F, 0.0F, ResolutionIndependent.resolveDp(19.0F), ResolutionIndependent.resolveDp(27.0F)), 48);
			charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(24.0F), 0.0F, ResolutionIndependent.resolveDp(12.0F), ResolutionIndependent.resolveDp(27.0F)), 49);
			charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(41.0F), 0.0F, ResolutionIndependent.resolveDp(16.0F), ResolutionIndependent.resolveDp(27.0F)), 50);
			charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(60.0F), 0.0F, ResolutionIndependent.resolveDp(18.0F), ResolutionIndependent.resolveDp(27.0F)), 51);
			charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(80.0F), 0.0F, ResolutionIndependent.resolveDp(18.0F), ResolutionIndependent.resolveDp(27.0F)), 52);
			charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(101.0F), 0.0F, ResolutionIndependent.resolveDp(17.0F), ResolutionIndependent.resolveDp(27.0F)), 53);
			charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(121.0F), 0.0F, ResolutionIndependent.resolveDp(17.0F), ResolutionIndependent.resolveDp(27.0F)), 54);
			charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(141.0F), 0.0F, ResolutionIndependent.resolveDp(17.0F), ResolutionIndependent.resolveDp(27.0F)), 55);
			charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(161.0F), 0.0F, ResolutionIndependent.resolveDp(18.0F), ResolutionIndependent.resolveDp(27.0F)), 56);
			charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(180.0F), 0.0F, ResolutionIndependent.resolveDp(18.0F), ResolutionIndependent.resolveDp(27.0F)), 57);
			
			Texture2D texture = Texture2D.make("targetnumber.png");
			
			AtlasLabel label = AtlasLabel.make(String.valueOf(num), texture, charMap);
			
			label.setAnchor(0.5F, 0.5F);
			label.setPosition(25.0F, 507.0F);
			addChild(label, 30);
			
			MoveTo floatUp = MoveTo.make(1.0F, 25.0F, 507.0F, 450.0F, 770.0F);
			floatUp.autoRelease();
			
			floatUp.setTag(label.getPointer());
			
			floatUp.setCallback(new Action.Callback() {
				public final void onStart(int pointer){}

				public final void onStop(int pointer) {
					AtlasLabel atlasLabel = AtlasLabel.from(MoveTo.from(pointer).getTag());
					GameScene.this.removeChild(atlasLabel, true);
				}
				public final void onUpdate(int pointer, float t) {
				}
			});
			
			label.runAction(floatUp);

			// The new time shows on the next countdown tick, when updateLabel also subtracts one.
			this.timeLeft += 10;
			i_TimeCount--;
			PrefUtil.setIntPref("TimeCount", i_TimeCount);
			refreshLabels();
		}
	}

	public void onUpdate(int pointer, float t) {
	}

	/**
	 * Uses one speed item if none is running: hides its button, adds 0.2 to every rope tick for 15
	 * s, and shows a draining energy bar and glow. For example an empty hook moves 0.8 per tick
	 * instead of 0.6.
	 */
	public void onYaoShui() {
		if (inputLocked)
			return;
		int i_SpeedCount = PrefUtil.getIntPref("SpeedCount", 0);
		if ((i_SpeedCount > 0) && (!this.speedActive)) {
			AudioManager.playEffect(2130968577, 1);

			this.speedButton.setVisible(false);

			this.speedActive = true;
			this.speedBoost = 0.2F;
			i_SpeedCount--;
			PrefUtil.setIntPref("SpeedCount", i_SpeedCount);

			Sprite energySprite = Sprite.make(Texture2D
					.make("nengliang.png"));
			energySprite.autoRelease();
			ProgressTimer energyTimer = ProgressTimer
					.make(energySprite);
			energyTimer.setStyle(5);
			addChild(energyTimer, 15);

			this.speedEffect.setPosition(454.0F, 589.0F);
			this.energyBg.setPosition(420.0F, 575.0F);
			energyTimer.setPosition(420.0F, 575.0F);

			// Drains the bar from 100 to 0 over 15 s; its stop callback removes the bar, zeroes
			// the boost, parks the effects and shows the button again.
			ProgressTo progress = ProgressTo
					.make(15.0F, 100.0F, 0.0F);
			progress.setTag(energyTimer.getPointer());
			progress.setCallback(new Action.Callback() {
				public final void onStart(int pointer) {
				}

				public final void onStop(int pointer) {
					ProgressTimer tim = ProgressTimer.from(Action.from(
							pointer).getTag());
					GameScene.this.removeChild(tim, true);
					GameScene.this.speedActive = false;
					GameScene.this.speedBoost = 0.0F;
					GameScene.this.energyBg.setPosition(-100.0F, -100.0F);
					GameScene.this.speedEffect.stopAllActions();
					GameScene.this.speedEffect.setPosition(-100.0F, -100.0F);

					GameScene.this.speedButton.setVisible(true);
				}

				public final void onUpdate(int pointer,
						float t) {
				}
			});
			energyTimer.runAction(progress);

			Animation glow = (Animation) new Animation(0, 0.2F, new Texture2D[] {
					Texture2D.make("yaoshuibt02.png"),
					Texture2D.make("yaoshuibt03.png") }).autoRelease();
			Animate glowAnim = (Animate) Animate.make(glow).autoRelease();
			RepeatForever repGlow = (RepeatForever) RepeatForever
					.make(glowAnim).autoRelease();
			this.speedEffect.runAction(repGlow);
			refreshLabels();
		}
	}

	/**
	 * Uses one bomb only while an item is on the hook (hook tag above 0). The blast stalls the
	 * rope, and its end callback clears the hook tag, so update zeroes the item's value on return
	 * and it scores nothing.
	 */
	public void onZaDan() {
		if (inputLocked)
			return;
		float boomX;
		float boomY;
		int i_ZhaDanCount = PrefUtil.getIntPref("ZhaDanCount", 0);
		if ((i_ZhaDanCount > 0) && (this.hook.getTag() > 0)) {
			AudioManager.playEffect(2130968576, 1);
			// 0.08 keeps the rope nearly still during the roughly 0.48 s blast; the end callback
			// raises it to 1.0 so the empty hook comes back quickly.
			this.hookSpeed = 0.08F;
			Texture2D tex = Texture2D.make("gouzi.png");
			this.hook.setTexture(tex);
			// The blast is placed at the hook's world bounding box origin shifted by (50, 30).
			WYRect grabBounds = this.hook.getBoundingBoxRelativeToWorld();
			boomX = grabBounds.origin.x + 50.0F;
			boomY = grabBounds.origin.y + 30.0F;

			Texture2D fx = Texture2D.make("boomtexiao.png");
			fx.autoRelease();
			Sprite spreadSprite = Sprite.make(fx, WYRect.make(0.0F, 0.0F,
					cellWidth, cellHeight));

			spreadSprite.autoRelease();
			spreadSprite.setPosition(boomX, boomY);
			addChild(spreadSprite, 25);
			Animation animation = new Animation(0, 0.0F);
			animation.addFrame(0.08F, frameRect(0, 0), frameRect(1, 0),
					frameRect(2, 0), frameRect(3, 0), frameRect(4, 0), frameRect(5, 0));
			animation.setName(String.valueOf(spreadSprite.getPointer()));

			animation.setCallback(new Animation.IAnimationCallback() {
				public final void onAnimationEnded(int pointer) {
					Animation anim = Animation.from(pointer);
					Sprite sprite = Sprite.from(Integer.valueOf(anim.getName()).intValue());
					GameScene.this.removeChild(sprite, true);
					GameScene.this.hookSpeed = 1.0F;
					GameScene.this.hook.setTag(0);
				}

				public final void onAnimationFrameChanged(int pointer, int frame) {
				}
			});
			animation.autoRelease();
			Animate act = (Animate) Animate.make(animation).autoRelease();
			spreadSprite.runAction(act);
			i_ZhaDanCount--;
			PrefUtil.setIntPref("ZhaDanCount", i_ZhaDanCount);
			refreshLabels();
		}
	}

	/**
	 * Per-frame step: swings the rope while not stopped, turns the hook back when it leaves the
	 * field, and when the rope is home resets the hook and settles any carried item.
	 */
	public void update(float tick) {
		if (inputLocked)
			return;
		if (!this.stopped) {
			this.swingAngle = this.swinger.getRotation();
			// The swing turns at both limits: a rotation of 160.4 flips the step to -0.9 and the
			// next rotation is 160.4 - 0.9 = 159.5, read from the slider rather than the clamped
			// value.
			if (this.swingAngle > 160.0F) {
				this.swingAngle = 160.0F;
				this.swingStep = -0.9F;
			}
			if (this.swingAngle < 20.0F) {
				this.swingAngle = 20.0F;
				this.swingStep = 0.9F;
			}
			this.swinger.setRotation(this.swinger.getRotation()
					+ this.swingStep);
		}
		WYRect hookBox = this.hook.getBoundingBoxRelativeToWorld();
		float hookX = hookBox.origin.x;
		float hookY = hookBox.origin.y;
		// Hook box past x -40 or 480, or below y 0, starts the retraction; it is set again every
		// frame while outside.
		if ((hookX < -40.0F) || (hookX > 480.0F) || (hookY < 0.0F)) {
			this.hookState = 2;
		} else if (this.swinger.getValue() < 5.0F) {
			this.hookState = 0;
			this.swinger.setValue(8.0F);
			this.hookExtending = false;
			this.stopped = false;
			// Settles the carried item: parks its sprite, restores the empty hook and adds the
			// item's value to the score.
			if (this.grabbedPointer > 0) {
				this.miner.stopAllActions();
				Sprite sprite = Sprite.from(this.grabbedPointer);
				sprite.setVisible(false);
				sprite.setPosition(-100.0F, -100.0F);
				// A hook tag of 0 here means a bomb emptied the hook, so the item's stored value
				// becomes 0 and it scores nothing from now on.
				if (this.hook.getTag() == 0) {
					this.mineItems
							.get(sprite.getTag()).value = 0;
				}
				Texture2D tex = Texture2D.make("gouzi.png");
				this.hook.setTexture(tex);
				this.hook.setTag(0);
				this.grabbedPointer = 0;
				this.hookSpeed = 0.6F;
				this.score += this.mineItems
						.get(sprite.getTag()).value;
				this.scoreLabel.setText(String.valueOf(this.score));

				// Only a positive value shows a floating number over the miner.
				if (this.mineItems.get(sprite.getTag()).value > 0) {
					showFloatingScore(
							this.mineItems.get(sprite
									.getTag()).value, Boolean.valueOf(false));
				}
				// Bonuses stack on the base value, 50 each: rockActive for types 8..10,
				// diamondActive for types 3..7; bagActive adds 500..999 for type 18.
				if (this.rockActive) {
					if ((this.mineItems.get(sprite.getTag()).type > 7)
							&& (this.mineItems.get(
									sprite.getTag()).type < 11)) {
						this.score += 50;
						showFloatingScore(50, Boolean.valueOf(true));
					}
				}
				if (this.diamondActive) {
					if ((this.mineItems.get(
							sprite.getTag()).type >= 3)
							&& (this.mineItems.get(
									sprite.getTag()).type < 8)) {
						this.score += 50;
						showFloatingScore(50, Boolean.valueOf(true));
					}
				}
				if (this.bagActive) {
					if (this.mineItems.get(
							sprite.getTag()).type == 18) {
						int bonus = this.random.nextInt(500) + 500;
						this.score += bonus;
						showFloatingScore(bonus, Boolean.valueOf(true));
					}
				}

				this.scoreLabel.setText(String.valueOf(this.score));

				int itemValue = this.mineItems
						.get(sprite.getTag()).value;
				// Values under 100, including an item zeroed by a bomb, play the miner's
				// four-frame reaction ending on the idle frame and one sound; higher values play
				// another.
				if (itemValue < 100) {
					Animation anim = (Animation) new Animation(0,
							0.2F, new Texture2D[] {
									Texture2D
											.make("minernu01.png"),
									Texture2D
											.make("minernu02.png"),

									Texture2D
											.make("minernu03.png"),
									Texture2D
											.make("miner1_03.png") })
							.autoRelease();
					Animate act = (Animate) Animate.make(anim)
							.autoRelease();
					this.miner.runAction(act);
					AudioManager.playEffect(2130968583, 3);
				} else {
					AudioManager.playEffect(2130968582, 3);
				}
			} else if (this.grabbedPointer < 0) {
				this.miner.stopAllActions();
				Sprite sprite = Sprite.from(this.grabbedPointer);
				sprite.setVisible(false);
				sprite.setPosition(-100.0F, -100.0F);
				if (this.hook.getTag() == 0) {
					this.mineItems
							.get(sprite.getTag()).value = 0;
				}
				Texture2D tex = Texture2D.make("gouzi.png");
				this.hook.setTexture(tex);
				this.hook.setTag(0);
				this.grabbedPointer = 0;

				this.hookSpeed = 0.6F;
				this.score += this.mineItems
						.get(sprite.getTag()).value;
				this.scoreLabel.setText(String.valueOf(this.score));

				if (this.mineItems.get(sprite.getTag()).value > 0) {
					showFloatingScore(
							this.mineItems.get(sprite
									.getTag()).value, Boolean.valueOf(false));
				}
				if (this.rockActive) {
					if ((this.mineItems.get(sprite.getTag()).type > 7)
							&& (this.mineItems.get(
									sprite.getTag()).type < 11)) {
						this.score += 50;
						showFloatingScore(50, Boolean.valueOf(true));
					}
				}
				if (this.diamondActive) {
					if ((this.mineItems.get(
							sprite.getTag()).type >= 3)
							&& (this.mineItems.get(
									sprite.getTag()).type < 8)) {
						this.score += 50;
						showFloatingScore(50, Boolean.valueOf(true));
					}
				}
				if (this.bagActive) {
					if (this.mineItems.get(
							sprite.getTag()).type == 18) {
						int bonus = this.random.nextInt(500) + 500;
						this.score += bonus;
						showFloatingScore(bonus, Boolean.valueOf(true));
					}
				}

				this.scoreLabel.setText(String.valueOf(this.score));

				int itemValue = this.mineItems
						.get(sprite.getTag()).value;
				if (itemValue < 100) {
					Animation anim = (Animation) new Animation(0,
							0.2F, new Texture2D[] {
									Texture2D
											.make("minernu01.png"),
									Texture2D
											.make("minernu02.png"),

									Texture2D
											.make("minernu03.png"),
									Texture2D
											.make("miner1_03.png") })
							.autoRelease();
					Animate act = (Animate) Animate.make(anim)
							.autoRelease();
					this.miner.runAction(act);
					AudioManager.playEffect(2130968583, 3);
				} else {
					AudioManager.playEffect(2130968582, 3);
				}
			}
		}
	}

	/**
	 * Countdown tick: subtracts delta seconds, then ends the level when time runs out or, with the
	 * hook idle, when every item is parked.
	 */
	public void updateLabel(float timer, int delta) {
		if (inputLocked)
			return;
		refreshLabels();
		this.timeLeft -= delta;
		// Out of time: the best score is saved, then a score at or above target wins and anything
		// lower loses.
		if (this.timeLeft <= 0) {
			// Only an exact 0 is written to the label; a jump below 0 leaves the last shown
			// number.
			if (this.timeLeft == 0)
				this.timeLabel.setText(String.valueOf(this.timeLeft));
			// Keeps the highest score for this level under a per-level key.
			int startScore = PrefUtil.getIntPref("liGoldGameLevScore"
					+ level, 0);
			if (startScore < this.score) {
				PrefUtil.setIntPref("liGoldGameLevScore" + level,
						this.score);
			}
			// Stars by margin over target: for target 400, a score of 450 gives 1, 600 gives 2 and
			// 750 gives 3.
			if (this.score >= this.targetScore) {
				startScore = PrefUtil.getIntPref("liGoldGameLevXing"
						+ (level + 1), 0);
				// Stores an explicit 0 for the next level's star key when it reads as 0.
				if (startScore == 0)
					PrefUtil.setIntPref("liGoldGameLevXing"
							+ (level + 1), 0);
				startScore = PrefUtil.getIntPref("liGoldGameLevXing"
						+ level, 0);
				int star = 0;
				if ((this.score >= this.targetScore)
						&& (this.score <= this.targetScore + 100))
					star = 1;
				if ((this.score > this.targetScore + 100)
						&& (this.score <= this.targetScore + 300))
					star = 2;
				if (this.score > this.targetScore + 300)
					star = 3;
				if (startScore < star)
					PrefUtil.setIntPref("liGoldGameLevXing"
							+ level, star);
				// Gold reward is per-star gold times stars; only a larger reward than the stored
				// one is saved.
				int gold = this.levelGoldRewards[(level - 1)] * star;

				startScore = PrefUtil.getIntPref("liGoldGameLevGold"
						+ level, 0);

				if (startScore < gold)
					PrefUtil.setIntPref("liGoldGameLevGold"
							+ level, gold);
				// Adds this level's score to a running total kept across levels.
				startScore = PrefUtil.getIntPref("liGoldGameTiaoZhanGold", 0);

				startScore += this.score;
				PrefUtil.setIntPref("liGoldGameTiaoZhanGold",
						startScore);
				this.miner.stopAllActions();
				inputLocked = true;
				stopAllNodeActions();
				this.stopped = true;
				// This counter rises on both wins and losses; on every third level end the UI
				// thread shows a game ad of type 0, otherwise gamePause.
				int c = PrefUtil.getIntPref("liGoldGameSceneWinCount", 0);

				c++;

				PrefUtil.setIntPref("liGoldGameSceneWinCount", c);
				int c1 = PrefUtil.getIntPref("liGoldGameSceneWinCount", 0);

				Log.e("Touch", "WinCount:" + c1);
				if (c1 % 3 == 0) {
					((Activity) Director.getInstance().getContext())
							.runOnUiThread(new Runnable() {
								public final void run() {
									SDK
											.showGameAd((Activity) Director
													.getInstance()
													.getContext(), 0);
								}
							});
				} else {
					((Activity) Director.getInstance().getContext())
							.runOnUiThread(new Runnable() {
								public final void run() {
									SDK
											.gamePause((Activity) Director
													.getInstance()
													.getContext());
								}
							});
				}

				// Shows the win layer with the star count and stops the countdown so this method
				// is not called again.
				this.winLayer.setVisible(true);
				this.winLayer.showResult(star);
				this.winLayer.animateButtons();

				Scheduler.getInstance().unschedule(countdownTimer);

				AudioManager.playEffect(2130968584, 1);
			} else {
				// Loss: same freeze and counter step as a win, then the game-over layer and the
				// countdown is stopped.
				this.miner.stopAllActions();
				inputLocked = true;
				stopAllNodeActions();
				this.stopped = true;
				int c = PrefUtil.getIntPref("liGoldGameSceneWinCount", 0);

				c++;

				PrefUtil.setIntPref("liGoldGameSceneWinCount", c);
				int c1 = PrefUtil.getIntPref("liGoldGameSceneWinCount", 0);

				Log.e("Touch", "WinCount:" + c1);
				if (c1 % 3 == 0) {
					((Activity) Director.getInstance().getContext())
							.runOnUiThread(new Runnable() {
								public final void run() {
									SDK
											.showGameAd((Activity) Director
													.getInstance()
													.getContext(), 0);
								}
							});
				} else {
					((Activity) Director.getInstance().getContext())
							.runOnUiThread(new Runnable() {
								public final void run() {
									SDK
											.gamePause((Activity) Director
													.getInstance()
													.getContext());
								}
							});
				}

				this.gameOverLayer.setVisible(true);
				this.gameOverLayer.animateMenuIn();

				Scheduler.getInstance().unschedule(countdownTimer);

				AudioManager.playEffect(2130968579, 1);
			}
			// An item counts as still on the field if either coordinate differs from -100.
			boolean isClear = true;
			Iterator iterator;
			for(iterator = this.itemSprites.iterator();iterator.hasNext();) {
				Sprite itemSprite = (Sprite)iterator.next();
				if ((itemSprite.getPositionX() != -100.0F) || (itemSprite.getPositionY() != -100.0F)) {
					isClear = false;
				}
			}
	    
			if(isClear && !this.stopped) { // never: the level's end above has run
				startScore = PrefUtil.getIntPref("liGoldGameLevXing" + (1 + level), 0);
				if (startScore == 0) {
					PrefUtil.setIntPref("liGoldGameLevXing" + (level + 1), 0);
				}
				startScore = PrefUtil.getIntPref("liGoldGameLevXing" + level, 0);
			
				int star = 0;
				if ((this.score >= this.targetScore) && (this.score <= (this.targetScore + 100))) {
					star = 1;
			    }
			    if ((this.score > (this.targetScore + 100)) && (this.score <= (this.targetScore + 300))) {
			    	star = 2;
			    }
			    if (this.score > (this.targetScore + 300)) {
			    	star = 3;
			    }
			    if (startScore < star) {
			    	PrefUtil.setIntPref("liGoldGameLevXing" + level, star);
			    }
			      
			    int gold = this.levelGoldRewards[(level - 1)] * star;
			    startScore = PrefUtil.getIntPref("liGoldGameLevGold" + level, 0);
			    if (startScore < gold) {
			    	PrefUtil.setIntPref("liGoldGameLevGold" + level, gold);
			    }
			      
			    startScore = PrefUtil.getIntPref("liGoldGameTiaoZhanGold", 0);
			    startScore += this.score;
			    PrefUtil.setIntPref("liGoldGameTiaoZhanGold", startScore);
			    
			    inputLocked = true;
			    stopAllNodeActions();
			    this.stopped = true;
			    int c = PrefUtil.getIntPref("liGoldGameSceneWinCount", 0);
			    c += 1;
			    PrefUtil.setIntPref("liGoldGameSceneWinCount", c);
			    c = PrefUtil.getIntPref("liGoldGameSceneWinCount", 0);
			    Log.e("Touch", "WinCount:" + c);
			    if (c % 3 == 0) {
			    	((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable()
		        {
		          public final void run()
		          {
		        	  SDK.showGameAd((Activity)Director.getInstance().getContext(), 0);
		          }
		        });
			    }
			    else
			    {
			    	((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable()
		        {
		          public final void run()
		          {
		        	  SDK.gamePause((Activity)Director.getInstance().getContext());
		          }
		        });
			    }
			    this.winLayer.setVisible(true);
			    this.winLayer.showResult(star);
			    this.winLayer.animateButtons();
		
			    Scheduler.getInstance().unschedule(countdownTimer);
			    AudioManager.playEffect(2130968584, 3);
			}
		} else {
			// Time remains: the label shows the new value, and the level may still end early
			// below.
			this.timeLabel.setText(String.valueOf(this.timeLeft));
		    // Early end is checked only while the hook is idle, so an item still being carried
		    // back is settled first.
		    if (this.hookState == 0) {
		    	boolean isClear = true;
		    	Iterator iterator;
		    	for(iterator = this.itemSprites.iterator();iterator.hasNext();) {
		    		Sprite itemSprite = (Sprite)iterator.next();
		    		if((itemSprite.getPositionX() != -100.0F) || (itemSprite.getPositionY() != -100.0F)) {
		    			isClear = false;
		    		}
		    	}
		    	if(isClear) {
		    		// Saves the best score exactly as the timeout path does.
		    		int startScore = PrefUtil.getIntPref("liGoldGameLevScore" + level, 0);
		    		if (startScore < this.score) {
		    			PrefUtil.setIntPref("liGoldGameLevScore" + level, this.score);
				      
		            }
		    		// All items cleared at or above target: same stars, gold, running total and
		    		// win layer as the timeout win.
		    		if (this.score >= this.targetScore)
		    		{
		    			startScore = PrefUtil.getIntPref("liGoldGameLevXing" + (1 + level), 0);
		    			if (startScore == 0) {
		    				PrefUtil.setIntPref("liGoldGameLevXing" + (level + 1), 0);
		    			}
		    			startScore = PrefUtil.getIntPref("liGoldGameLevXing" + level, 0);
			        
		    			int star = 0;
		    			if ((this.score >= this.targetScore) && (this.score <= (this.targetScore + 100))) {
		    				star = 1;
		    			}
			          
		    			if ((this.score > (this.targetScore + 100)) && (this.score <= (this.targetScore + 300))) {
		    				star = 2;
		    			}
			          
		    			if (this.score > (this.targetScore + 300)) {
		    				star = 3;
		    			}
			        
		    			if (startScore < star) {
		    				PrefUtil.setIntPref("liGoldGameLevXing" + level, star);
		    			}
			            
		    			int gold = this.levelGoldRewards[(level - 1)] * star;
		    			startScore = PrefUtil.getIntPref("liGoldGameLevGold" + level, 0);
		    			if (startScore < gold) {
		    				PrefUtil.setIntPref("liGoldGameLevGold" + level, gold);
		    			}
		            
		    			startScore = PrefUtil.getIntPref("liGoldGameTiaoZhanGold", 0);
		    			startScore += this.score;
		    			PrefUtil.setIntPref("liGoldGameTiaoZhanGold", startScore);
		    			
		    			this.miner.stopAllActions();
		    			inputLocked = true;
		    			stopAllNodeActions();
		    			this.stopped = true;
		    			int c = PrefUtil.getIntPref("liGoldGameSceneWinCount", 0);
		    			c += 1;
		    			PrefUtil.setIntPref("liGoldGameSceneWinCount", c);
		    			c = PrefUtil.getIntPref("liGoldGameSceneWinCount", 0);
		    			
		    			if (c % 3 == 0) {
		    				((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable()
				        {
				          public final void run()
				          {
				        	  SDK.showGameAd((Activity)Director.getInstance().getContext(), 0);
				          }
				        });
		    			}
		    			else
		    			{
		    				((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable()
				        {
				          public final void run()
				          {
				        	  SDK.gamePause((Activity)Director.getInstance().getContext());
				          }
				        });
		    			}
		    			this.winLayer.setVisible(true);
		    			this.winLayer.showResult(star);
		    			this.winLayer.animateButtons();

		    			Scheduler.getInstance().unschedule(countdownTimer);
		    			AudioManager.playEffect(2130968584, 1);
		    			// Returns so the loss steps below do not also run.
		    			return;
		    		}
			    
		    		// All items cleared but below target: the level ends as a loss at once instead
		    		// of waiting for the timer.
		    		this.miner.stopAllActions();
		    		inputLocked = true;
		    		stopAllNodeActions();
		    		this.stopped = true;
		    		int c = PrefUtil.getIntPref("liGoldGameSceneWinCount", 0);
		    		c += 1;
		    		PrefUtil.setIntPref("liGoldGameSceneWinCount", c);
		    		c = PrefUtil.getIntPref("liGoldGameSceneWinCount", 0);
		    		if (c % 3 == 0)
		    		{
		    			((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable()
				      {
				        public final void run()
				        {
				        	SDK.showGameAd((Activity)Director.getInstance().getContext(), 0);
				        }
				      });
		    		}
		    		else
		    		{
		    			((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable()
				      {
				        public final void run()
				        {
				        	SDK.gamePause((Activity)Director.getInstance().getContext());
				        }
				      });
		    		}
		    		this.gameOverLayer.setVisible(true);
		    		this.gameOverLayer.animateMenuIn();
		    		Scheduler.getInstance().unschedule(countdownTimer);
		    		AudioManager.playEffect(2130968579, 1);
		    		}
		    	}
		    }
	}

	/**
	 * Rope tick: while the hook is out, extending adds hookSpeed plus speedBoost to the slider
	 * value and retracting subtracts it. For example an empty hook with the speed item goes from 8
	 * to 8.8 on the way out.
	 */
	public void updateLabel2(float tick, int delta) {
		if (inputLocked) {
			return;
		}
		if (this.hookExtending) {
			switch (this.hookState) {
			case 1:
				this.swinger.setValue(this.swinger.getValue() + this.hookSpeed
						+ this.speedBoost);
				break;
			// Retracting lowers the value until update sees it below 5 and resets the rope.
			case 2:
				this.swinger.setValue(this.swinger.getValue() - this.hookSpeed
						- this.speedBoost);
			case 0:
			}
		}
		// Raises the selector's int argument by one, so the next call receives delta + 1.
		this.ropeSelector.setArgument(1, delta + 1);
	}

	/**
	 * Back key acts like the pause button, with the same counter and SDK choice; every key is
	 * reported as handled, so the event does not go further.
	 */
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (inputLocked)
				return true;
			if ((this.winLayer.isVisible()) || (this.gameOverLayer.isVisible())) {
				return true;
			}
			int pauseCount = PrefUtil.getIntPref("liGoldGameScenePauseCount", 0);

			pauseCount++;

			PrefUtil.setIntPref("liGoldGameScenePauseCount", pauseCount);

			int gameC = PrefUtil.getIntPref("liGoldGameScenePauseCount", 1);
			if (gameC % 3 == 0) {
				((Activity) Director.getInstance().getContext())
						.runOnUiThread(new Runnable() {
							public final void run() {
								SDK.showGameAd(
										(Activity) Director.getInstance()
												.getContext(), 0);
							}
						});
			} else {
				((Activity) Director.getInstance().getContext())
						.runOnUiThread(new Runnable() {
							public final void run() {
								SDK.gamePause((Activity) Director.getInstance()
										.getContext());
							}
						});
			}
			this.pauseLayer.setVisible(!this.pauseLayer.isVisible());
			this.pauseLayer.animateMenuIn();
			inputLocked = true;
		}
		return true;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		// Touches are ignored while locked, while the hook is out, and while stopped, which also
		// covers the time after a level ends.
		if ((inputLocked) || (this.hookExtending) || (this.stopped))
			return true;
		if (this.hookState == 0) {
			WYPoint location = Director.getInstance().convertToGL(
					event.getX(), event.getY());
			// While the hook is idle, a touch above y = 650 moves the cart instead of firing,
			// clamped to x 50..450: with the miner at 300, a touch at 500 clamps to 450 and every
			// movable node slides 150 right over 2 s.
			if (location.y > 650.0F) {
				float allowedX = location.x;
				if (allowedX < 50.0F) {
					allowedX = 50.0F;
				}
				if (allowedX > 450.0F) {
					allowedX = 450.0F;
				}
				float deltaX = allowedX
						- this.movableNodes.get(0).getPositionX();
				Iterator iterator;
				for (iterator = this.movableNodes.iterator(); iterator
						.hasNext();) {
					Node node = (Node) iterator.next();
					// Each node's move counts as pending until its MoveDong_Hua stop arrives in
					// onStop, blocking the hook from firing mid-move.
					this.pendingMoves += 1;
					MoveTo moveAnim = MoveTo.make(2.0F,
							node.getPositionX(),
							node.getPositionY(),
							node.getPositionX() + deltaX,
							node.getPositionY());
					moveAnim.setName("MoveDong_Hua");
					moveAnim.setCallback(this);
					moveAnim.autoRelease();
					node.runAction(moveAnim);
				}
				return true;
			}
		}
		// Any other touch fires the hook when idle and no cart move is pending: the swing stops
		// and rope ticks start extending.
		if ((this.hookState == 0) && (this.pendingMoves <= 0)) {
			this.stopped = true;
			this.hookExtending = true;
			this.hookState = 1;
		}
		return true;
	}
}
