/*
 * Runs the shop screen. It shows the player's gold and six items with prices, split over two
 * pages, and lets the player choose quantities with plus/minus buttons before buying them. Owned
 * counts and gold come from PrefUtil preferences, and gold is read from "LiGold" with
 * ComputeGold's total as the default. The constructor builds the scene, and buildPage adds each
 * item's button and labels to parallel lists, so list index i is item i (0-based) while button
 * callbacks receive 1-based keys. Plus, minus, buy and page changes all call refreshShop, which
 * recomputes the remaining balance and which buttons are enabled.
 */
package com.evnetia.goldminer;

import android.util.Log;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * Registered as the page control's callback, but only onPageChanged acts, copying the control's
 * current page into currentPage.
 */
public class MyShopBest extends Scene implements PageControl.IPageControlCallback {
	private Sprite background = null;
	
	/**
	 * Balance before pending choices are subtracted; refreshShop displays gold minus the cost of
	 * the chosen quantities.
	 */
	private int gold;
	private AtlasLabel goldLabel = null;
	private PageControl pageControl;
	/**
	 * Either 0 or 1, since exactly two pages are added; onNext and onQian refuse to move past
	 * these ends.
	 */
	private int currentPage = 0;

	private Button prevButton;
	private Button nextButton;
	private Button buyButton;
	private	CharMap priceCharMap;
	private Texture2D numberTexture;
	private CharMap countCharMap;
	private Sprite itemIconSprite; //物品图标标签
	/**
	 * itemIcons, itemBackgrounds, itemPrices, itemOwned and prefKeys share one item order, so the
	 * same 0-based index picks the same item in each.
	 */
	private String[] itemIcons = {"shoptime.png","shopbomb.png","shopoil.png","shopbag.png","shoplucky.png","shopmagicbook.png"};  //物品图标文件数组
	private String[] itemBackgrounds = {"shoptimebk.png","shopbombbk.png","shopoilbk.png","shopbagbk.png","shopluckybk.png","shopmagicbookbk.png"}; //物品按钮背景文件数组
	/**
	 * The lowest entry, 8000, is the balance below which refreshShop disables the buy button.
	 */
	private	int itemPrices[] = {20000,8000,10000,12000,18000,15000};
	/**
	 * Sized 10, but only indices 0 to 5 are filled, one per item, in prefKeys order.
	 */
	private	int itemOwned[] = new int[10];
	/**
	 * Preference keys for how many of each item the player owns; onBuy adds bought quantities to
	 * them.
	 */
	private String[] prefKeys = {"TimeCount","ZhaDanCount","SpeedCount","BagCount","RockCount","Diamond"};  
	
	/**
	 * Filled by buildPage, the first page's four buttons before the second page's two, so index i
	 * belongs to the item whose callback key is i+1.
	 */
	private ArrayList<Button> itemButtons = new ArrayList<Button>();  //物品按钮
	/**
	 * Each label's text is the pending quantity and is parsed back with Integer.valueOf, so the
	 * text must stay plain digits.
	 */
	private ArrayList<AtlasLabel> quantityLabels = new ArrayList<AtlasLabel>();	//选定个数
	private ArrayList<AtlasLabel> ownedLabels = new ArrayList<AtlasLabel>();	//拥有个数
	
	public MyShopBest() {
		WYSize size = Director.getInstance().getWindowSize();

		background = Sprite.make(Texture2D.make("menubk.jpg"));  //加载背景图片
		background.setPosition(size.width / 2,size.height / 2);
		background.autoRelease();  //为创建的资源设置自动释放标志，用该标志标识的对象 如果可用的自动释放池的ref count为0时，可以自动释放 ，帮助管理内存资源
		background.setContentSize(size.width,size.height); //设置节点大小
		background.setAutoFit(true);
		// z-order -10 keeps the background behind every other child.
		this.addChild(background,-10); 
		
		int timeCount = PrefUtil.getIntPref("TimeCount", 0);
		int ZhaDanCount = PrefUtil.getIntPref("ZhaDanCount", 0);
		int RockCount = PrefUtil.getIntPref("RockCount", 0);
		int speedCount = PrefUtil.getIntPref("SpeedCount", 0);
		int BagCount = PrefUtil.getIntPref("BagCount", 0);
		int DiamondCount = PrefUtil.getIntPref("Diamond", 0);
		// ComputeGold's sum is passed only as the default for the "LiGold" preference.
		gold = PrefUtil.getIntPref("LiGold", ComputeGold()); //读取用户存储的金币数
		// Order here follows prefKeys, not the order of the reads above: index 2 is SpeedCount and
		// index 4 is RockCount.
		itemOwned[0] = timeCount;
		itemOwned[1] = ZhaDanCount;
		itemOwned[2] = speedCount;
		itemOwned[3] = BagCount;
		itemOwned[4] = RockCount;
		itemOwned[5] = DiamondCount;
		
		// Maps character codes 0x30 to 0x39 ('0' to '9') to rectangles of differing widths in the
		// digit image, with offsets scaled by resolveDp for screen density.
		CharMap chrMap = CharMap.make();  //创建一个特定分辩率的char图集   创建了一个CharMap的对象实例然后映射了0-9的字符对应纹理，最后加到一个Atlas中去
		chrMap.autoRelease();	
		chrMap.mapChar(WYRect.make(2.0f,0,ResolutionIndependent.resolveDp(20), ResolutionIndependent.resolveDp(30)),0x30);
		chrMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(28),0,ResolutionIndependent.resolveDp(15), ResolutionIndependent.resolveDp(30)),0x31);
		chrMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(49),0,ResolutionIndependent.resolveDp(19), ResolutionIndependent.resolveDp(30)),0x32);
		chrMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(72),0,ResolutionIndependent.resolveDp(19), ResolutionIndependent.resolveDp(30)),0x33);
		chrMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(94),0,ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(30)),0x34);
		chrMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(116),0,ResolutionIndependent.resolveDp(20), ResolutionIndependent.resolveDp(30)),0x35);			
		chrMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(140),0,ResolutionIndependent.resolveDp(20), ResolutionIndependent.resolveDp(30)),0x36);
		chrMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(163),0,ResolutionIndependent.resolveDp(19), ResolutionIndependent.resolveDp(30)),0x37);
		chrMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(185),0,ResolutionIndependent.resolveDp(20), ResolutionIndependent.resolveDp(30)),0x38);
		chrMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(208),0,ResolutionIndependent.resolveDp(21), ResolutionIndependent.resolveDp(30)),0x39);	
		Texture2D goldDigits = Texture2D.make("myshopdaojushuzi.png");   //数字图片
		
		Sprite goldIcon = Sprite.make(Texture2D.make("gold.png"));
		goldIcon.setPosition(150,760);
		addChild(goldIcon);

		// 创建一个包含各位数字的精灵节点
		goldLabel = AtlasLabel.make(String.valueOf(gold),goldDigits,chrMap);   //创建一个AtlasLabel
		// Anchored at its left edge, so the number grows rightward from 60 units left of the gold
		// icon.
		goldLabel.setAnchor(0,0.5f);          //anchorPercentX 锚点x值; anchorPercentY锚点y值
		goldLabel.setPosition(goldIcon.getPositionX()-60, goldIcon.getPositionY());
		this.addChild(goldLabel);			
				
		// Same layout of ten digits, plus 0x24 ('$') at the end, because prices are shown as "$"
		// followed by the amount.
		priceCharMap = CharMap.make();    //创建钱数的字符标签纹理
		priceCharMap.mapChar(WYRect.make(0,0,ResolutionIndependent.resolveDp(12), ResolutionIndependent.resolveDp(15)),0x30);
		priceCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(13),0,ResolutionIndependent.resolveDp(7), ResolutionIndependent.resolveDp(15)),0x31);
		priceCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(24),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x32);
		priceCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(36),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x33);
		priceCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(48),0,ResolutionIndependent.resolveDp(12), ResolutionIndependent.resolveDp(15)),0x34);
		priceCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(61),0,ResolutionIndependent.resolveDp(10), ResolutionIndependent.resolveDp(15)),0x35);			
		priceCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(72),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x36);
		priceCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(84),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x37);
		priceCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(96),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x38);
		priceCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(108),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x39);	
		priceCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(121),0,ResolutionIndependent.resolveDp(9), ResolutionIndependent.resolveDp(15)),0x24);	
		numberTexture = Texture2D.make("shopnumbernew.png");   //加载物品价格的文件		
		
		countCharMap = CharMap.make();  //创建各个物品购买数量的字符标签纹理
		countCharMap.mapChar(WYRect.make(0,0,ResolutionIndependent.resolveDp(12), ResolutionIndependent.resolveDp(15)),0x30);
		countCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(13),0,ResolutionIndependent.resolveDp(7), ResolutionIndependent.resolveDp(15)),0x31);
		countCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(24),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x32);
		countCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(36),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x33);
		countCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(48),0,ResolutionIndependent.resolveDp(12), ResolutionIndependent.resolveDp(15)),0x34);
		countCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(61),0,ResolutionIndependent.resolveDp(10), ResolutionIndependent.resolveDp(15)),0x35);			
		countCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(72),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x36);
		countCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(84),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x37);
		countCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(96),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x38);
		countCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(108),0,ResolutionIndependent.resolveDp(11), ResolutionIndependent.resolveDp(15)),0x39);	
		countCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(121),0,ResolutionIndependent.resolveDp(9), ResolutionIndependent.resolveDp(15)),0x24);			
		Texture2D texture2dCount = Texture2D.make("shopnumbernew.png");   //加载物品数量的文件
		
		pageControl = PageControl.make();  //创建页
		pageControl.setCallback(this);
		pageControl.setPageSpacing(ResolutionIndependent.resolveDp(180));  //设置页指针分页间距

		// 默认显示第一页
		pageControl.setInitialPage(0);  //设置最初页位置
		pageControl.setPosition(0.0f, 0.0f);  //设置页的位置
		// Swiping is off, so pages change through the arrow buttons' gotoPage calls.
		pageControl.setTouchEnabled(false); //设置触摸屏幕滑动
		addChild(pageControl,2);
		
		//添加背景图片
		Sprite pageSprite1 = Sprite.make(Texture2D.make("shopkuang.png"));  //加载背景
		pageSprite1.setPosition(size.width / 2 ,size.height / 2 + 20);
		addChild(pageSprite1);
		// 添加页
		pageControl.addPage(buildPage(1,4));
		// Items 1 to 4 go on page 0 and items 5 to 6 on page 1; the order of these two calls fixes
		// the order of itemButtons and both label lists.
		pageControl.addPage(buildPage(5,2));
		
	
		//前一页
		prevButton = Button.make(Sprite.make(Texture2D.make("shopnext1.png")),Sprite.make(Texture2D.make("shopnext1.png")),  //按钮被点击前的图像纹理   按钮被点击时的图像纹理
								Sprite.make(Texture2D.make("shopnext1.png")),Sprite.make(Texture2D.make("shopnext1.png")),    //按钮被禁用时的图像纹理   按钮被多次点击时的图像纹理
								this,"onQian");
		prevButton.setPosition(size.width /2  - 200,size.height /2  + 20 );
		// The same arrow image as the next button's, turned to point the other way.
		prevButton.setRotation(180);  //rotate the object clockwise degrees
		prevButton.setClickScale(1.1f);
		addChild(prevButton);
		
		//后一页
		nextButton = Button.make(Sprite.make(Texture2D.make("shopnext.png")),Sprite.make(Texture2D.make("shopnext.png")),
				Sprite.make(Texture2D.make("shopnext.png")),Sprite.make(Texture2D.make("shopnext.png")),
				this,"onNext" );
		nextButton.setPosition(size.width /2  + 200,size.height /2  + 20);
		nextButton.setClickScale(1.1f);
		addChild(nextButton);
		
		////购买按钮
		buyButton = Button.make(Sprite.make(Texture2D.make("buybt.png")),Sprite.make(Texture2D.make("buybt.png")),
				Sprite.make(Texture2D.make("buybt1.png")),Sprite.make(Texture2D.make("buybt.png")),
					this,"onBuy");
		buyButton.setPosition(size.width /2 , size.height /2  - 180);
		buyButton.setClickScale(1.2f);		
		addChild(buyButton);

		//退出按钮
		Button exitButton = Button.make(Sprite.make(Texture2D.make("shopexit.png")),Sprite.make(Texture2D.make("shopexit.png")),
				Sprite.make(Texture2D.make("shopexit.png")),Sprite.make(Texture2D.make("shopexit.png")),
				this,"onBack" );
		exitButton.setPosition(size.width /2  + 170 ,size.height /2 + 210);
		exitButton.setClickScale(1.2f);
		addChild(exitButton);
		
		//物品图标标签
		itemIconSprite = Sprite.make(Texture2D.make("shoptime.png"));
		itemIconSprite.setPosition(size.width / 2 ,size.height / 2 -100);
		addChild(itemIconSprite);
		
		// Must come after both pages and itemIconSprite exist, because it indexes itemButtons and
		// changes the icon; item 1 starts selected, then refreshShop sets the starting enabled
		// states.
		onXuanGuan(1);
		refreshShop();	
	}
	
	/**
	 * Builds one page with itemCount item buttons starting at 1-based item firstItem. With i
	 * running from 1 to itemCount, firstItem+i-2 is the 0-based array index and firstItem+i-1 the
	 * key passed to callbacks.
	 */
	private  ColorLayer buildPage(int firstItem,int itemCount) {
		WYSize size = Director.getInstance().getWindowSize();
		ColorLayer pageLayer = ColorLayer.make(new WYColor4B(255, 200, 0, 0));  //创建一个颜色层
		pageLayer.setContentSize(size.width - 200, size.height);
		for (int i = 1; i < itemCount+1; i++) {
			// Two buttons per row: for i = 1..4 this gives rows 0, 0, 1, 1.
			int  line=(i-1)/2; //按钮行
			NinePatchSprite pageSprite1 = NinePatchSprite.make(Texture2D.make(itemBackgrounds[firstItem+i-2]),
					WYRect.make(ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(159), ResolutionIndependent.resolveDp(111)));
			NinePatchSprite pageSprite2 = NinePatchSprite.make(Texture2D.make(itemBackgrounds[firstItem+i-2]),
					WYRect.make(ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(159), ResolutionIndependent.resolveDp(111)));			
			
			pageSprite1.setContentSize(ResolutionIndependent.resolveDp(159),ResolutionIndependent.resolveDp(111));
			pageSprite2.setContentSize(ResolutionIndependent.resolveDp(159),ResolutionIndependent.resolveDp(111));
			//创建物品按钮，将按钮放入数组中
			Button btn = Button.make(pageSprite1, pageSprite2
					,null, null,new TargetSelector(this,"onXuanGuan(int)",new Object[] {firstItem+i-1}));
			// x is 60 for odd i and 230 for even i, e.g. i=3 gives line=1 and (3-2)*170-110 = 60;
			// each row sits 120 below the one before.
			btn.setPosition((i-line*2)*170-110,
					 size.height -(line+1)*120 - 160 );
			btn.setTouchPriority(-1); //设置优先级高于页切换
			
			Sprite spriteBg = Sprite.make(Texture2D.make("shopsel.png"));
			spriteBg.setPosition(btn.getWidth() / 2,btn.getHeight() / 2);
			// Children are found later by tag: 1 highlight, 2 price, 4 quantity, 5 plus, 6 minus;
			// refreshShop and onXuanGuan match on these values.
			spriteBg.setTag(1);
			btn.addChild(spriteBg);
			// Hidden until onXuanGuan selects this item.
			spriteBg.setVisible(false);
			
			//显示价格
			AtlasLabel priceLabel = AtlasLabel.make("$" + String.valueOf(itemPrices[firstItem+i-2]), numberTexture, priceCharMap);
			priceLabel.setPosition(100,65);
			priceLabel.setTag(2);
			btn.addChild(priceLabel);
			
			//显示数量
			AtlasLabel countLabel = AtlasLabel.make(String.valueOf(0), numberTexture, priceCharMap); //购买数量
			countLabel.setPosition(80,28);
			countLabel.setTag(4);
			btn.addChild(countLabel);
			// Appended in build order, so this list lines up with itemPrices and prefKeys.
			quantityLabels.add(countLabel);
			//增加数量
			Button plusButton = Button.make(Sprite.make(Texture2D.make("shopjia.png")),Sprite.make(Texture2D.make("shopjia.png")),
					Sprite.make(Texture2D.make("shopjia1.png")),Sprite.make(Texture2D.make("shopjia.png")),
					new TargetSelector(this,"onJia(int)",new Object[]{firstItem+i-1}));
			plusButton.setPosition(130,28);
			plusButton.setClickScale(1.2f);
			plusButton.setTag(5);
			btn.addChild(plusButton);
			
			//减少数量
			Button minuxButton = Button.make(Sprite.make(Texture2D.make("shopjian.png")),Sprite.make(Texture2D.make("shopjian.png")),
					Sprite.make(Texture2D.make("shopjian1.png")),Sprite.make(Texture2D.make("shopjian.png")),
					new TargetSelector(this,"onJian(int)",new Object[]{firstItem+i-1}));
			minuxButton.setPosition(30,28);
			minuxButton.setClickScale(1.2f);
			minuxButton.setTag(6);
			btn.addChild(minuxButton);
			// Starts disabled because every pending quantity starts at 0; refreshShop enables it
			// once the count is positive.
			minuxButton.setEnabled(false);
			
			Sprite shopCountImage = Sprite.make(Texture2D.make("shopcountbk.png"));  //加载购买数量的图片
			shopCountImage.setPosition(20,btn.getHeight() - 16);
			btn.addChild(shopCountImage);
			
			//显示拥有数量
			AtlasLabel nowCountLabel = AtlasLabel.make(String.valueOf(itemOwned[firstItem+i-2]), numberTexture, priceCharMap);
			// Drawn on top of the count background image at the button's top-left corner.
			nowCountLabel.setPosition(shopCountImage.getPositionX(), shopCountImage.getPositionY()); 
			nowCountLabel.scale(0.8f);
			btn.addChild(nowCountLabel);		
			ownedLabels.add(nowCountLabel);
			
			itemButtons.add(btn);
			pageLayer.addChild(btn);		
		}
		return pageLayer;
	}

	/**
	 * Recomputes the pending cost, shows what would remain, and enables or disables each item's
	 * plus and minus buttons, then reloads owned counts and gold from preferences.
	 */
	private void refreshShop()
	{
		int total = 0;
		// Fixed at 6, matching the six buttons the two pages build.
		for (int i = 0;i < 6;i++)
		{
			// E.g. 2 bombs and 1 oil give 2*8000 + 1*10000 = 26000.
			total += Integer.valueOf(quantityLabels.get(i).getText()) * itemPrices[i];
		}
		//显示差额
		goldLabel.setText(String.valueOf(gold-total));	
		//金币少于最低价格时禁用购买按钮
		if (gold<8000)
			buyButton.setEnabled(false);
		else
			buyButton.setEnabled(true);
		//如果某个物品数量为0，那么该物品就不能减少数量
		for (int i = 0;i < 6;i++)
		{
			int count = Integer.valueOf(quantityLabels.get(i).getText()); 
			// Minus stays enabled only while the count is above zero, so the buttons cannot take a
			// quantity below 0.
			if (count > 0) 
			{
				for (Node spr : itemButtons.get(i).getChildren()) {
					if (spr.getTag() == 6)
					{
						spr.setEnabled(true);
					}
				}
			} else {
				for (Node spr : itemButtons.get(i).getChildren()) {
					if (spr.getTag() == 6)
					{
						spr.setEnabled(false);
					}
				}
			}		
			// Uses gold as it was before the reload below. E.g. gold 30000 with one time item
			// pending leaves 10000: bomb (8000) and oil (10000) keep plus enabled, while time
			// (20000) and bag (12000) lose it.
			if (itemPrices[i] > (gold-total)) {
				for (Node spr : itemButtons.get(i).getChildren()) {
					if (spr.getTag() == 5)
					{
						spr.setEnabled(false);
					}
				}				
			}
			else
			{
				for (Node spr : itemButtons.get(i).getChildren()) {
					if (spr.getTag() == 5)
					{
						spr.setEnabled(true);
					}
				}				
			}
		}
		
		//刷新持有的数量
		int timeCount = PrefUtil.getIntPref("TimeCount", 0);
		// Rereads every owned count so the labels show purchases onBuy has just saved.
		int ZhaDanCount = PrefUtil.getIntPref("ZhaDanCount", 0);
		int RockCount = PrefUtil.getIntPref("RockCount", 0);
		int speedCount = PrefUtil.getIntPref("SpeedCount", 0);
		int BagCount = PrefUtil.getIntPref("BagCount", 0);
		int DiamondCount = PrefUtil.getIntPref("Diamond", 0);
		// Gold changes only after the balance and button states above were computed, so those used
		// the earlier value.
		gold = PrefUtil.getIntPref("LiGold", ComputeGold()); //读取用户存储的金币数
		itemOwned[0] = timeCount;
		itemOwned[1] = ZhaDanCount;
		itemOwned[2] = speedCount;
		itemOwned[3] = BagCount;
		itemOwned[4] = RockCount;
		itemOwned[5] = DiamondCount;
		// Label i shows itemOwned[i], which works because ownedLabels follows item order.
		for (int i = 0;i < ownedLabels.size();i++) {
			ownedLabels.get(i).setText(String.valueOf(itemOwned[i]));
		}
		
	}

	/**
	 * Derives gold from preferences: per-level gold for levels 0 to 99, plus challenge gold, minus
	 * total spent. E.g. two levels worth 5000 and 7000, challenge 3000 and 8000 spent give 7000.
	 */
	private static int ComputeGold() {
		int sumGold = 0;
		// Missing keys read as 0, so unplayed levels add nothing.
		for (int i = 0; i < 100; i++) {
			int levelGold = PrefUtil.getIntPref("liGoldGameLevGold" + i, 0);
			sumGold = sumGold + levelGold;
		}
		// 递增金钱
		sumGold = sumGold + PrefUtil.getIntPref("liGoldGameTiaoZhanGold", 0);
		// 购买所扣减的金钱
		sumGold = sumGold - PrefUtil.getIntPref("liGoldGameJianGold", 0);
		return sumGold;
	}	

	public void onBack() {
		// Leaves the shop by returning to the scene beneath it.
		Director.getInstance().popScene();
	}	
	
	/**
	 * Commits every positive pending quantity: adds it to the owned preference, adds its cost to
	 * the spent total read by ComputeGold, and clears the pending count.
	 */
	public void onBuy() {
		for (int i = 0;i < 6;i++)
		{
			AtlasLabel quantityLabel = quantityLabels.get(i); 
			int quantity = Integer.valueOf(quantityLabel.getText());
			if (quantity > 0) {
				// E.g. 2 bombs cost 8000 * 2 = 16000, which is added to "liGoldGameJianGold".
				int price = itemPrices[i] * quantity;
				int owned = PrefUtil.getIntPref(prefKeys[i], 0); 
				PrefUtil.setIntPref(prefKeys[i], owned + quantity);
				//累计购买所有物品总金额
				PrefUtil.setIntPref("liGoldGameJianGold", PrefUtil.getIntPref("liGoldGameJianGold", 0)+price);		
				//显示剩余金币
				goldLabel.setText(String.valueOf(ComputeGold()));
				// Clearing the label matters, because refreshShop reads pending quantities only
				// from these texts.
				quantityLabel.setText(String.valueOf(0));
			}
		}
		// refreshShop then recomputes with every quantity at 0 and reloads owned counts and gold
		// from preferences.
		gold = ComputeGold();
		refreshShop(); //刷新持有的数量
	}
	
	
	/**
	 * Adds one to the pending quantity of 1-based item key, selects that item and refreshes;
	 * refreshShop disables plus once the price exceeds what remains.
	 */
	public void onJia(int key) {
		AtlasLabel quantityLabel = quantityLabels.get(key - 1); 
		int quantity = Integer.valueOf(quantityLabel.getText()) + 1;
		quantityLabel.setText(String.valueOf(quantity));
		onXuanGuan(key);
		refreshShop();
	}
	/**
	 * Removes one from the pending quantity; refreshShop disables this button at 0.
	 */
	public void onJian(int key) {
		AtlasLabel quantityLabel = quantityLabels.get(key - 1); 
		int quantity = Integer.valueOf(quantityLabel.getText()) - 1;
		quantityLabel.setText(String.valueOf(quantity));
		onXuanGuan(key);
		refreshShop();
	}
	
	public void onNext()  //后一页
	{
		// Does nothing on the last page (index 1).
		if (currentPage != 1) {
			currentPage = currentPage + 1;
			pageControl.gotoPage(currentPage);
			// shopnext1.png marks the arrow that cannot move further, as prevButton does on page 0
			// in the constructor.
			prevButton.setTexture(Texture2D.make("shopnext.png"),Texture2D.make("shopnext.png"),
					Texture2D.make("shopnext.png"),Texture2D.make("shopnext.png"));
			nextButton.setTexture(Texture2D.make("shopnext1.png"),Texture2D.make("shopnext1.png"),
					Texture2D.make("shopnext1.png"),Texture2D.make("shopnext1.png"));
			refreshShop();
			// After the increment currentPage is 1, so item 5, the first on page 1, is selected.
			if (currentPage == 0)
				onXuanGuan(1);
			else
				onXuanGuan(5);
		}
	}

	@Override
	public void onPageClicked(int pageIndex, int currentPage) {
	}

	@Override
	public void onPagePositionChanged(int startPageIndex, int endPageIndex,
			float currentProgress) {
	}

	@Override
	public void onPageChanged(int lastPage, int currentPage) {
		this.currentPage = currentPage;
	}

	public void onQian() { //前一页
		// Does nothing on the first page (index 0).
		if (currentPage != 0)
		{
			currentPage = currentPage - 1;
			pageControl.gotoPage(currentPage);
			Texture2D otexture2D = Texture2D.make("");
			// Swaps the arrow images back to the page-0 state set up in the constructor.
			nextButton.setTexture(Texture2D.make("shopnext.png"),Texture2D.make("shopnext.png"),
					Texture2D.make("shopnext.png"),Texture2D.make("shopnext.png"));
			prevButton.setTexture(Texture2D.make("shopnext1.png"),Texture2D.make("shopnext1.png"),
					Texture2D.make("shopnext1.png"),Texture2D.make("shopnext1.png"));
			refreshShop();
			// After the decrement currentPage is 0, so item 1 is selected.
			if (currentPage == 0)
				onXuanGuan(1);
			else
				onXuanGuan(5);
		}
	}
	
	/**
	 * Selects 1-based item key. It hides the tag-1 highlight on all item buttons, shows it on the
	 * chosen one and sets the large icon to that item's picture.
	 */
	public void onXuanGuan(int key) {   //参数为选择的物品序号（从1开始）
		Log.e("Touch","XuanGuan:" + key);
		for (Button btn : itemButtons) {  //清除状态
			for (Node spr : btn.getChildren()) {
				if (spr.getTag() == 1)
				{
					spr.setVisible(false);
				}
			}
		}
		
		//设置选中状态
		Button btn = itemButtons.get(key - 1);  //按下的按钮
		// Only the chosen button's highlight is made visible, so exactly one item shows as
		// selected.
		for (Node spr : btn.getChildren()) {
			if (spr.getTag() == 1)
			{
				spr.setVisible(true);
			}
		}
		// Changes the large icon beneath the pages to the chosen item's picture.
		itemIconSprite.setTexture(Texture2D.make(itemIcons[key-1]));
	}
}
