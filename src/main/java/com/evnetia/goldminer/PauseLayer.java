/*
 * Builds the in-game pause overlay: a full-window backdrop, a pause title, resume, restart and
 * menu buttons stacked in the middle, and a top row holding a sound toggle, help and shop. The
 * constructor and onSound both read the li_GoldGameSound preference, where 0 or less means sound
 * on, and set the AudioManager volumes to match. animateMenuIn starts three staggered pop
 * animations whose end callbacks arrive in onStop; when the last one ends, GameScene.showPauseAd
 * is called. Every button handler posts SDK.gameAgain to the Activity UI thread after acting.
 */
package com.evnetia.goldminer;

import android.app.Activity;

import com.evnetia.star.SDK;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;

/**
 * Registers itself as the Action callback on each pop sequence so that onStop can count the
 * sequences down.
 */
public class PauseLayer extends Layer implements Action.Callback {
  private Button soundOnButton = null;
  private Button soundOffButton = null;
  private Button menuButton = null;
  private Button resumeButton = null;
  private Button restartButton = null;
  private GameScene gameScene;
  /**
   * Number of pop sequences started by playPopAnimation whose onStop has not yet arrived; onStop
   * clamps it at 0.
   */
  private int pendingAnimations = 0;
  public PauseLayer(GameScene gs) {
    gameScene = gs;
    WYSize winSize = Director.getInstance().getWindowSize();
    
    // The backdrop is stretched to the window size and drawn at z -10, so every later child sits
    // above it.
    Sprite s = Sprite.make(Texture2D.make("dlgbk.png"));
    s.setPosition(winSize.width / 2, winSize.height / 2);
    s.autoRelease();
    s.setContentSize(winSize.width, winSize.height);
    s.setAutoFit(true);
    addChild(s, -10);
    
    Sprite s1 = Sprite.make(Texture2D.make("pause.png"));
    s1.setPosition(winSize.width / 2, winSize.height / 2+30.0f);
    addChild(s1);
    
    // The three main buttons are stacked around the window centre: resume at +90, restart at -6
    // and menu at -90 vertically.
    menuButton = Button.make(Sprite.make(Texture2D.make("menu.png")),
        Sprite.make(Texture2D.make("menu.png")), Sprite.make(Texture2D.make("menu.png")),
        Sprite.make(Texture2D.make("menu.png")), this, "onMenu");
    menuButton.setPosition(winSize.width / 2, winSize.height / 2-90.0f);
    menuButton.setClickScale(1.2f);
    addChild(menuButton);

    resumeButton = Button.make(Sprite.make(Texture2D.make("resume.png")),
        Sprite.make(Texture2D.make("resume.png")), Sprite.make(Texture2D.make("resume.png")),
        Sprite.make(Texture2D.make("resume.png")), this, "onResume");
    resumeButton.setPosition(winSize.width / 2, winSize.height / 2+90.0f);
    resumeButton.setClickScale(1.2f);
    addChild(resumeButton);
  
    restartButton = Button.make(Sprite.make(Texture2D.make("restart.png")),
        Sprite.make(Texture2D.make("restart.png")), Sprite.make(Texture2D.make("restart.png")),
        Sprite.make(Texture2D.make("restart.png")), this, "onRestart");
    restartButton.setPosition(winSize.width / 2, winSize.height / 2-6.0f);
    restartButton.setClickScale(1.2f);
    addChild(restartButton);
    
    // Help is the only button whose second image differs from its first, so it shows helpbt2 in
    // that button state.
    Button helpButton = Button.make(Sprite.make(Texture2D.make("helpbt1.png")),
        Sprite.make(Texture2D.make("helpbt2.png")), Sprite.make(Texture2D.make("helpbt1.png")),
        Sprite.make(Texture2D.make("helpbt1.png")), this, "onHelp");
    // The top row sits 290 above centre: the sound toggle at the centre, help 90 to its right and
    // shop 180 to its right.
    helpButton.setPosition(winSize.width / 2+90.0f, winSize.height / 2+290.0f);
    helpButton.setClickScale(1.2f);
    addChild(helpButton);
    
    Button btShop = Button.make(Sprite.make(Texture2D.make("shopbt.png")),
        Sprite.make(Texture2D.make("shopbt.png")), Sprite.make(Texture2D.make("shopbt.png")),
        Sprite.make(Texture2D.make("shopbt.png")), this, "onShop");
    btShop.setPosition(winSize.width / 2+180.0f, winSize.height / 2+290.0f);
    btShop.setClickScale(1.2f);
    addChild(btShop);

    // Both sound buttons share one position and call onSound; the branch below makes exactly one
    // of them visible, according to the saved preference.
    soundOnButton = Button.make(Sprite.make(Texture2D.make("soundon.png")),
        Sprite.make(Texture2D.make("soundon.png")), Sprite.make(Texture2D.make("soundon.png")),
        Sprite.make(Texture2D.make("soundon.png")), this, "onSound");
    soundOnButton.setPosition(winSize.width / 2, winSize.height / 2+290.0f);
    soundOnButton.setClickScale(1.2f);
    addChild(soundOnButton);
  
    soundOnButton.setVisible(false);
    
    soundOffButton = Button.make(Sprite.make(Texture2D.make("soundoff.png")),
        Sprite.make(Texture2D.make("soundoff.png")), Sprite.make(Texture2D.make("soundoff.png")),
        Sprite.make(Texture2D.make("soundoff.png")), this, "onSound");
    soundOffButton.setPosition(winSize.width / 2, winSize.height / 2+290.0f);
    soundOffButton.setClickScale(1.2f);
    addChild(soundOffButton);
  
    soundOffButton.setVisible(false);
    
    // A missing preference reads as 0, so sound starts on with background 0.4 and effects 1.0; any
    // positive value mutes both channels.
    if (PrefUtil.getIntPref("li_GoldGameSound", 0) <= 0) {
      soundOnButton.setVisible(true);
      soundOffButton.setVisible(false);
      
      AudioManager.setBackgroundVolume(0.4f);
      AudioManager.setEffectVolume(1.0f);
      
    } else {
      soundOnButton.setVisible(false);
      soundOffButton.setVisible(true);
      
      AudioManager.setBackgroundVolume(0.0f);
      AudioManager.setEffectVolume(0.0f);
    }

  }
  /**
   * Each call adds one before scheduling, so the count matches the number of onStop callbacks
   * still to expect.
   */
  private void playPopAnimation(float delay, final Button b) {
    pendingAnimations++;
    // Scales 0 to 1, then to 0.8, then to 1.1 and settles at 1.0, each step taking 0.2 s, which
    // gives a 0.8 s bounce after the delay.
    IntervalAction scaleTo = (IntervalAction) ScaleTo.make(0.2f, 0, 1).autoRelease();
    IntervalAction scaleTo1 = (IntervalAction) ScaleTo.make(0.2f, 1, 0.8f).autoRelease();
    IntervalAction scaleTo2 = (IntervalAction) ScaleTo.make(0.2f, 0.8f, 1.1f).autoRelease();
    IntervalAction scaleTo3 = (IntervalAction) ScaleTo.make(0.2f, 1.1f, 1.0f).autoRelease();
    IntervalAction sequence = (IntervalAction)Sequence.make((FiniteTimeAction) DelayTime.make(delay).autoRelease(),scaleTo, scaleTo1, scaleTo2, scaleTo3).autoRelease();
    b.runAction(sequence);
    // The callback is attached to the whole sequence, so onStop fires once per button, after its
    // last scale step.
    sequence.setCallback(this);
  }
  /**
   * The buttons are zeroed first so they stay hidden during their delays; with delays of 0, 0.2
   * and 0.4, the menu button finishes last at 1.2 s, and that is when the ad hook runs.
   */
  public final void animateMenuIn() {
    menuButton.setScale(0);
    restartButton.setScale(0);
    resumeButton.setScale(0);

    playPopAnimation(0, resumeButton);
    playPopAnimation(0.2f, restartButton);
    playPopAnimation(0.4f, menuButton);
  }
  /**
   * Stops the game timer and clears the input lock, then replaces the scene with XuanGuan, so the
   * paused game scene is dropped rather than kept on the stack.
   */
  public void onMenu() {
    GameScene.stopTimer();
    GameScene.inputLocked = false;
    Scene s = Scene.make();
    s.addChild(new XuanGuan());
    Director.getInstance().replaceScene(s);
    
    ((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        SDK.gameAgain((Activity) Director.getInstance().getContext());
      }
    });
  }
  /**
   * pushScene keeps the current scene underneath, so the game and this overlay are still there
   * once the shop scene is popped; the timer is left untouched.
   */
  public void onShop() {
    Scene s = Scene.make();
    MyShopBest myShop = new MyShopBest();
    myShop.autoRelease();
    s.addChild(myShop);
    Director.getInstance().pushScene(s);
    ((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        SDK.gameAgain((Activity) Director.getInstance().getContext());
      }
    });
  }
  /**
   * Follows the same push-and-return pattern as onShop, here showing HelpScene.
   */
  public void onHelp() {
    Scene s = Scene.make();
    s.addChild(new HelpScene());
    Director.getInstance().pushScene(s);
    ((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        SDK.gameAgain((Activity) Director.getInstance().getContext());
      }
    });
  }
  /**
   * Works like onMenu but replaces the scene with a fresh GameScene, which starts the level over.
   */
  public void onRestart() {
    GameScene.stopTimer();
    GameScene.inputLocked = false;
    Scene s = Scene.make();
    s.addChild(new GameScene());
    Director.getInstance().replaceScene(s);
    
    ((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        SDK.gameAgain((Activity) Director.getInstance().getContext());
      }
    });
  }
  
  /**
   * Only hides this layer and clears the input lock; the layer is not removed from its parent, and
   * the timer is not touched.
   */
  public void onResume() {
    GameScene.inputLocked = false;
    setVisible(false);
    
    ((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        SDK.gameAgain((Activity) Director.getInstance().getContext());
      }
    });
  }
  public void onSound() {
    // Toggles between the two states: a value of 0 or less becomes 1 and mutes both channels; a
    // positive value becomes 0 and restores background 0.4 and effects 1.0.
    if (PrefUtil.getIntPref("li_GoldGameSound", 0) <= 0) {
      
      PrefUtil.setIntPref("li_GoldGameSound", 1);
      
      soundOffButton.setVisible(true);
      soundOnButton.setVisible(false);
      
      AudioManager.setBackgroundVolume(0.0f);
      AudioManager.setEffectVolume(0.0f);
    } else {
      
      PrefUtil.setIntPref("li_GoldGameSound", 0);
      
      soundOffButton.setVisible(false);
      soundOnButton.setVisible(true);
      
      AudioManager.setBackgroundVolume(0.4f);
      AudioManager.setEffectVolume(1.0f);
    }
  }
  @Override
  public void onStart(int tag) {

  }
  @Override
  public void onStop(int tag) {
    // Each finished pop sequence lowers the count, and reaching 0 means every started pop is done.
    pendingAnimations--;

    if (pendingAnimations <= 0) {
      // Clamped so that an extra stop cannot leave a negative count, which would hold back the ad
      // call on the next round.
      pendingAnimations = 0;

      GameScene.showPauseAd();
    }
  }
  @Override
  public void onUpdate(int tag, float delta) {

  }
}
