/*
 * Builds the level-select scene: four swipeable pages of twelve level buttons each, covering
 * levels 1 to 48, plus a background, a title image, a page indicator and a back button. Each
 * level's look comes from an int preference "liGoldGameLevXing<level>": 0 to 3 picks a star image,
 * and 11 shows a lock. Unlocked buttons are tagged with their level number and collected in
 * levelButtons. A single tap is hit-tested against that list to start a GameScene. The back button
 * and the hardware Back key both replace this scene with one holding a BigGuanScene.
 */
package com.evnetia.goldminer;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.DotPageIndicator;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * Registers itself as the PageControl callback, but all three page callbacks are empty, so page
 * changes trigger no extra work here.
 */
public class XuanGuan extends Scene implements PageControl.IPageControlCallback {
    /**
     * Holds the four level pages built in the constructor; its initial page is set once to 0 and
     * may then be moved to the page of the first unplayed level.
     */
    private PageControl pageControl;
    private Sprite background = null;
    /**
     * Holds only unlocked level buttons from all four pages, each tagged with its level number;
     * onSingleTapUp reads the tag to choose the level to start.
     */
    private ArrayList<Button> levelButtons = new ArrayList<Button>();

    public XuanGuan() {
        // Gestures must be on for onSingleTapUp to be delivered to this scene; that handler is the
        // one that actually starts a level.
        setGestureEnabled(true);

        WYSize size = Director.getInstance().getWindowSize();
        // The background is stretched to the window size and added at z -10, so every other child
        // draws above it.
        background = Sprite.make(Texture2D.make("menubk.jpg"));
        background.setPosition(size.width / 2, size.height / 2);
        background.autoRelease();
        background.setContentSize(size.width, size.height);
        background.setAutoFit(true);
        addChild(background, -10);

        pageControl = PageControl.make();
        pageControl.setCallback(this);
        // Pages are spaced 10dp apart, converted to pixels for the current screen density.
        pageControl.setPageSpacing(ResolutionIndependent.resolveDp(10.0f));
        pageControl.setInitialPage(0);
        pageControl.setPosition(0, 0);
        // Priority 0 for the page control, while each level button gets -1 in buildLevelPage, so
        // the two handlers are ranked differently when a touch lands on a button.
        pageControl.setTouchPriority(0);
        addChild(pageControl);

        // Each call makes one page of twelve levels, so the four pages hold levels 1–12, 13–24,
        // 25–36 and 37–48.
        ColorLayer p = buildLevelPage(1, 12);
        pageControl.addPage(p);
        p = buildLevelPage(13, 12);
        pageControl.addPage(p);
        p = buildLevelPage(25, 12);
        pageControl.addPage(p);
        p = buildLevelPage(37, 12);
        pageControl.addPage(p);

        // Start on the page of the first level that has no stars yet
        for (int i = 1; i < 100; i++) {
            // A missing preference reads as 0 here, so a level never saved counts as unplayed and
            // can pick the starting page.
            int xing = PrefUtil.getIntPref("liGoldGameLevXing" + String.valueOf(i), 0);
            if (xing == 0) {
                // Twelve levels per page, capped at the last page (index 3): the first unplayed
                // level 14 gives (14-1)/12 = 1, the second page; level 60 gives 4, capped to 3.
                int page = Math.min((i - 1) / 12, 3);
                pageControl.setInitialPage(page);
                // Setting i past the bound ends the loop at the first match; if levels 1 to 99 all
                // have stars, the initial page stays 0.
                i = 200;
            }
        }

        // The indicator sits centred, 20dp below the top edge, and is driven by the page control
        // it is attached to.
        DotPageIndicator indicator = DotPageIndicator.make(Texture2D.make("thumb.png"), Texture2D.make("joystick_rocker.png"));
        indicator.setPosition(size.width / 2, size.height - ResolutionIndependent.resolveDp(20.0f));
        pageControl.setPageIndicator(indicator);

        Sprite sg = Sprite.make(Texture2D.make("levelselect.png"));
        // The title's y of 730 is in raw pixels, not converted with resolveDp like the other
        // offsets.
        sg.setPosition(size.width / 2, 730);
        addChild(sg);

        // All four button states use the same image, and a press calls onBack by name.
        Button backButton = Button.make(
                Sprite.make(Texture2D.make("back1.png")),
                Sprite.make(Texture2D.make("back1.png")),
                Sprite.make(Texture2D.make("back1.png")),
                Sprite.make(Texture2D.make("back1.png")),
                this, "onBack");
        backButton.setPosition(100, 145);
        addChild(backButton);
        backButton.autoRelease();
    }

    /**
     * Builds one page of a 3-by-4 grid for levels startLevel to startLevel+11; the loop always
     * makes twelve buttons, so numLevels does not change the count. As a side effect it appends
     * each unlocked button to levelButtons.
     */
    private ColorLayer buildLevelPage(
            int startLevel,
            int numLevels
    ) {
        WYSize winSize = Director.getInstance().getWindowSize();
        // The page layer is sized to the window so each page fills one screen; its colour ends in
        // a 0 component.
        ColorLayer page = ColorLayer.make(new WYColor4B(255, 200, 0, 0));
        page.setContentSize(winSize.width, winSize.height);

        CharMap charMap = CharMap.make();
        charMap.autoRelease();
        // Maps digits to cells of levelnumber.png, each 32dp high. The x offsets are running sums
        // of fixed steps: '0' at 0 (28 wide), '1' at 34, '2' at 58, '3' at 85, and '9' at 253 (26
        // wide).
        charMap.mapChar(WYRect.make(0,
                0,
                ResolutionIndependent.resolveDp(28.0f),
                ResolutionIndependent.resolveDp(32.0f)
        ), '0');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(34.0f),
                0,
                ResolutionIndependent.resolveDp(17.0f),
                ResolutionIndependent.resolveDp(32.0f)
        ), '1');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(34.0f + 24.0f),
                0,
                ResolutionIndependent.resolveDp(25.0f),
                ResolutionIndependent.resolveDp(32.0f)
        ), '2');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(34.0f + 24.0f + 27.0f),
                0,
                ResolutionIndependent.resolveDp(26.0f),
                ResolutionIndependent.resolveDp(32.0f)
        ), '3');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(34.0f + 24.0f + 27.0f + 27.0f),
                0,
                ResolutionIndependent.resolveDp(28.0f),
                ResolutionIndependent.resolveDp(32.0f)
        ), '4');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(34.0f + 24.0f + 27.0f + 27.0f + 29.0f),
                0,
                ResolutionIndependent.resolveDp(25.0f),
                ResolutionIndependent.resolveDp(32.0f)
        ), '5');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(34.0f + 24.0f + 27.0f + 27.0f + 29.0f + 28.0f),
                0,
                ResolutionIndependent.resolveDp(25.0f),
                ResolutionIndependent.resolveDp(32.0f)
        ), '6');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(34.0f + 24.0f + 27.0f + 27.0f + 29.0f + 28.0f + 28.0f),
                0,
                ResolutionIndependent.resolveDp(26.0f),
                ResolutionIndependent.resolveDp(32.0f)
        ), '7');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(34.0f + 24.0f + 27.0f + 27.0f + 29.0f + 28.0f + 28.0f + 28.0f),
                0,
                ResolutionIndependent.resolveDp(25.0f),
                ResolutionIndependent.resolveDp(32.0f)
        ), '8');
        charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(34.0f + 24.0f + 27.0f + 27.0f + 29.0f + 28.0f + 28.0f + 28.0f + 28.0f),
                0,
                ResolutionIndependent.resolveDp(26.0f),
                ResolutionIndependent.resolveDp(32.0f)
        ), '9');

        // One texture serves every level-number label on this page, read through charMap.
        Texture2D t = Texture2D.make("levelnumber.png");

        // i runs 1 to 12 and is the button's slot on this page, so its level is startLevel + i -
        // 1.
        for (int i = 1; i < 13; i++)
        {
            // Rows hold three slots. For i=5: row=(5-1)/3=1 and col=5-3=2, and then row becomes 2.
            // So col runs 1 to 3 and row runs 1 to 4.
            int row = (i - 1) / 3;
            int col = (i - 3 * row);
            row++;

            // Star count of the level; 11 marks a locked level
            String str = "liGoldGameLevXing" + String.valueOf(startLevel + i - 1);
            int xing = 0;
            // Only slot 1 of the page starting at level 1 (level 1 itself) defaults to 0 stars, so
            // it is playable on a fresh install. Every other level without a saved value defaults
            // to 11 and shows as locked.
            if (i < 2 && startLevel < 3)
                xing = PrefUtil.getIntPref(str, 0);
            else
                xing = PrefUtil.getIntPref(str, 11);
            int xingQ = 0;
            if (startLevel + i - 1 > 1) {
                str = "liGoldGameLevXing" + String.valueOf(startLevel + i - 2);
                xingQ = PrefUtil.getIntPref(str, 11);
            }

            NinePatchSprite selectedSprite = null;
            NinePatchSprite normalSprite = null;

            // Values 0 to 3 each load xing<N>.png as both the normal and selected sprite, at
            // 134×97dp; these sprites feed the unlocked button built below.
            if (xing == 0) {
                normalSprite = NinePatchSprite.make(Texture2D.make("xing0.png"),
                        WYRect.make(
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(134),
                                ResolutionIndependent.resolveDp(97))
                );

                selectedSprite = NinePatchSprite.make(Texture2D.make("xing0.png"),
                        WYRect.make(
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(134),
                                ResolutionIndependent.resolveDp(97))
                );
                normalSprite.setContentSize(ResolutionIndependent.resolveDp(134), ResolutionIndependent.resolveDp(97));
                selectedSprite.setContentSize(ResolutionIndependent.resolveDp(134), ResolutionIndependent.resolveDp(97));

                Button BOK = Button.make(normalSprite, selectedSprite,
                        null, null,
                        new TargetSelector(this, "onXuanGuan(int)", new Object[]{startLevel + i - 1,})
                );
            }

            if (xing == 1) {
                normalSprite = NinePatchSprite.make(Texture2D.make("xing1.png"),
                        WYRect.make(
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(134),
                                ResolutionIndependent.resolveDp(97))
                );

                selectedSprite = NinePatchSprite.make(Texture2D.make("xing1.png"),
                        WYRect.make(
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(134),
                                ResolutionIndependent.resolveDp(97))
                );
                normalSprite.setContentSize(ResolutionIndependent.resolveDp(134), ResolutionIndependent.resolveDp(97));
                selectedSprite.setContentSize(ResolutionIndependent.resolveDp(134), ResolutionIndependent.resolveDp(97));

                Button BOK = Button.make(normalSprite, selectedSprite,
                        null, null,
                        new TargetSelector(this, "onXuanGuan(int)", new Object[]{startLevel + i - 1,})
                );
            }

            if (xing == 2) {
                normalSprite = NinePatchSprite.make(Texture2D.make("xing2.png"),
                        WYRect.make(
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(134),
                                ResolutionIndependent.resolveDp(97))
                );

                selectedSprite = NinePatchSprite.make(Texture2D.make("xing2.png"),
                        WYRect.make(
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(134),
                                ResolutionIndependent.resolveDp(97))
                );

                normalSprite.setContentSize(ResolutionIndependent.resolveDp(134), ResolutionIndependent.resolveDp(97));
                selectedSprite.setContentSize(ResolutionIndependent.resolveDp(134), ResolutionIndependent.resolveDp(97));

                Button BOK = Button.make(normalSprite, selectedSprite,
                        null, null,
                        new TargetSelector(this, "onXuanGuan(int)", new Object[]{startLevel + i - 1,})
                );
            }

            if (xing == 3) {
                normalSprite = NinePatchSprite.make(Texture2D.make("xing3.png"),
                        WYRect.make(
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(134),
                                ResolutionIndependent.resolveDp(97))
                );

                selectedSprite = NinePatchSprite.make(Texture2D.make("xing3.png"),
                        WYRect.make(
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(0),
                                ResolutionIndependent.resolveDp(134),
                                ResolutionIndependent.resolveDp(97))
                );

                normalSprite.setContentSize(ResolutionIndependent.resolveDp(134), ResolutionIndependent.resolveDp(97));
                selectedSprite.setContentSize(ResolutionIndependent.resolveDp(134), ResolutionIndependent.resolveDp(97));

                Button BOK = Button.make(normalSprite, selectedSprite,
                        null, null,
                        new TargetSelector(this, "onXuanGuan(int)", new Object[]{startLevel + i - 1,})
                );
            }

            Button BOK;
            // A locked level uses the lock image in all four states and calls onXuanGuanSuo. It is
            // neither tagged nor added to levelButtons, so a tap on it never starts a game.
            if (xing == 11)
                BOK = Button.make(Sprite.make(Texture2D.make("suo.png")),
                        Sprite.make(Texture2D.make("suo.png")),
                        Sprite.make(Texture2D.make("suo.png")),
                        Sprite.make(Texture2D.make("suo.png")),
                        this, "onXuanGuanSuo"
                );
            else {
                // Uses the sprites chosen by whichever 0 to 3 branch matched above, and carries
                // the level number as the selector argument.
                BOK = Button.make(normalSprite, selectedSprite,
                        null, null,
                        new TargetSelector(this, "onXuanGuan(int)", new Object[]{startLevel + i - 1,})
                );
                // The tag is how onSingleTapUp learns which level a hit button stands for.
                BOK.setTag(startLevel + i - 1);
                levelButtons.add(BOK);
            }
            // Positions are raw pixels: x is 95, 235 or 375 for col 1 to 3, and y is height-170
            // down to height-560 for row 1 to 4.
            BOK.setPosition(-45 + 140 * (col), winSize.height - 40 - 130 * (row));
            BOK.setTouchPriority(-1);
            page.addChild(BOK);

            AtlasLabel levelLabel;
            // Only unlocked levels get a number label, drawn 16 pixels above the button's centre.
            if (xing != 11) {
                levelLabel = AtlasLabel.make(String.valueOf(startLevel + i - 1), t, charMap);
                levelLabel.setAnchor(0.5f, 0.5f);


                levelLabel.setPosition(
                        BOK.getPositionX(),
                        BOK.getPositionY() + 16
                );
                page.addChild(levelLabel);
            }
        }

        return page;
    }

    // the level buttons' selectors: the level itself starts, or stays locked, in onSingleTapUp
    public void onXuanGuan(int level) {
    }

    public void onXuanGuanSuo() {
    }

    /**
     * Wraps a new BigGuanScene in a fresh Scene and swaps it in for this one.
     */
    public void onBack() {
        Scene s = Scene.make();
        s.addChild(new BigGuanScene(), 0);
        Director.getInstance().replaceScene(s);
    }

    @Override
    public void onPageChanged(int addedPage, int totalPages) {
    }

    @Override
    public void onPageClicked(int currentPage, int pageClickedPageId) {
    }

    @Override
    public void onPagePositionChanged(int currentPage, int totalPages, float pageViewPositionRelativeToCenter) {
    }

    @Override
    public boolean wyKeyDown(KeyEvent event) {
        // The Back key takes the same path as onBack and returns true to consume the event; other
        // keys return false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Scene s = Scene.make();
            s.addChild(new BigGuanScene(), 0);
            Director.getInstance().replaceScene(s);
            return true;
        }

        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        // The touch point is converted to GL coordinates so it can be compared with the buttons'
        // hitTest positions.
        WYPoint touchPos = Director.getInstance().convertToGL(x, y);
        boolean hit = false;
        // Every unlocked button on all four pages is tested, and the loop does not stop after a
        // hit.
        for (Button b : levelButtons) {
            hit = b.hitTest(touchPos.x, touchPos.y);
            if (hit) {
                int guan = b.getTag();
                Log.e("Touch", "Guan:" + guan);
                Scene s = Scene.make();
                // The static level and input flag are set before new GameScene() runs, so they are
                // already in place while it is built.
                GameScene.level = guan;
                GameScene.inputLocked = false;
                GameScene g = new GameScene();
                g.autoRelease();
                s.addChild(g);
                Director.getInstance().replaceScene(s);
            }
        }
        // Always returns true, whether or not any button was hit.
        return true;
    }
}
