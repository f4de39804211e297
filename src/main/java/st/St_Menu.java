/*
 * Menu state that loads its assets on the first frames, then draws the title prompt, main menu,
 * help, about, rank, shop and buy views. Static flags choose the view. Touches go first to an open
 * buy dialog, then to the shop, then to the subviews, and only then to sound control and menu
 * hit-testing. The back key unwinds in the same order and exits the game from the main menu.
 * Entries 0 and 1 start the game as new or continued, gated by is_注册 and the is_第一次玩 counter.
 */
package st;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;

import me.solrilor.MyActivity;
import me.solrilor.MyKeyListener;
import me.solrilor.R;
import me.solrilor.ShitThread;

import tools.Spacer;

public class St_Menu extends State implements MyKeyListener{

	/**
	 * int[i]={x,y,i}
	 * x:X轴的位置:int
	 * y:Y轴的位置:int
	 * i:对应图片资源ID:int
	 */
	private static final int[][] shop_item_gold_btn = {
		{  0,520,R.drawable.y_0_1 },
		{120,520,R.drawable.y_2 },
		{240,520,R.drawable.y_2 },
		{360,520,R.drawable.y_4 },
		{  0,715,R.drawable.y_4 },
		{120,715,R.drawable.y_8 },
		{240,715,R.drawable.y_10 },
		{360,715,R.drawable.y_20},

	};

	/**
	 * Top-left corners of the six menu rows in unscaled units; each hit box is 250x60 scaled, and
	 * the index matches the switch in onTouchMenu.
	 */
	final static float[][] menuXy={{115,305},{115,400},
		{115,495},{115,585},{115,665},{115,740},};
	final static int STATE_MENU=0;
	final static int state_HELP=1;
	final static int state_ABOUT=2;
	final static int state_RANK=3;
	/**
	 * Static, so the chosen view and the start prompt stay the same when the state is entered
	 * again.
	 */
	static int menuState;
	/**
	 * While true, the fading start prompt is shown, and the first ACTION_UP only clears it.
	 */
	static boolean isStart=true;
	static boolean isShop = false;
	int selectIndex;
	int kjFrame0,kjFrame1;
	String[] strAbout={
	"示例软件工作室出品"
	};

	Spacer spacer = Spacer.getSpacer();
	@Override
	public boolean enter() {
		return super.enter();
	}
	/**
	 * Runs from draw while isLoading is set. IO errors are printed and loading goes on. nextInt(2)
	 * picks one of the two music tracks at random. isLoading is cleared last, so init normally
	 * runs once.
	 */
	private void init() {
		try {
			get_道具();
			load_PlayerData();
		} catch (IOException e) {
			e.printStackTrace();
		}
		kjFrame0=0;
		kjFrame1=0;
		selectIndex=0;
		getImage(R.drawable.title);
		sound_load(R.raw.menuselect);
		music_play(nextInt(2)==0?R.raw.kjmusic:R.raw.kj,true);
		loadSoundButton();
		isLoading = false;
		}
	@Override
	public void draw() {
		if (isLoading) {
			canvas.drawColor(0);
			drawString("请稍后...", SCREEN_WIDTH - scaleSizeX(10), 
					SCREEN_HEIGHT - scaleSizeY(10), 0xffffffff, 
					40, scaleSizeX(25), 5);
			/**
			 * 加载图片和声音 
			 */
			init();
		} else {
			// The shop and buy overlays are drawn over the main menu only in STATE_MENU, the buy
			// dialog topmost.
			switch (menuState) {
			case STATE_MENU:
				drawMenu();
				draw_shopmenu();
				if(is_buy)draw_buy();
				break;
			case state_HELP:
				drawHelp();
				break;
			case state_ABOUT:
				drawAbout();
				break;
			case state_RANK:
				drawRank();
				break;
			}
		}
	}
	private void drawBg(){
		drawImage(R.drawable.menubg,0,0,20,0);
		// Dims the background with translucent black (alpha 0xa3) under the subview contents.
		canvas.drawColor(0xa3000000);
	}
	private void drawRank(){
		drawBg();
		drawImage(R.drawable.phb_0, SCREEN_WIDTH_H,
				scaleSizeY(80),3,0);
		drawImage(R.drawable.phb_1, SCREEN_WIDTH_H,
				SCREEN_HEIGHT_H + scaleSizeY(20), 3, 0);
		// Index of the first rank entry equal to the current score, or -1; a zero score never
		// matches.
		int flashRow = -1;

		// 判断当前分数在排行榜的第几位
		for (int i = 0; i < St_LLK.rankScore.length; i++) {
			if (St_LLK.score == St_LLK.rankScore[i]) {
				if (St_LLK.score != 0) {
					flashRow = i;
					break;
				}
			}
		}
		// Entries of zero are treated as empty and skipped.
		for (int i = 0; i < St_LLK.rankScore.length; i++) {
			if (St_LLK.rankScore[i] != 0) {
				drawImgNum(R.drawable.scorenum1, i + 1, scaleSizeX(70),
						scaleSizeY(170) + i * scaleSizeY(84), (byte) 20);

				// When blinking is on and a row matched, that row is drawn only on even frames, so
				// it blinks every other frame.
				if (!St_LLK.isScoreFlash || flashRow == -1) {// 如果分数没有获得最佳成绩
					drawBgNumImg(R.drawable.scorenum1, St_LLK.rankScore[i],
							scaleSizeX(350), scaleSizeY(170) + i
									* scaleSizeY(84), 0);
				} else {// 如果分数获得最佳成绩
					if (i == flashRow) {
						if (ShitThread.runLater(2)) {
							drawBgNumImg(R.drawable.scorenum1,
									St_LLK.rankScore[i], scaleSizeX(350),
									scaleSizeY(170) + i * scaleSizeY(84), 0);
						}
					} else {
						drawBgNumImg(R.drawable.scorenum1, St_LLK.rankScore[i],
								scaleSizeX(350), scaleSizeY(170) + i
										* scaleSizeY(84), 0);
					}
				}

			}
		}
	}
	private void drawAbout(){
		drawBg();
		for (int i = 0; i < strAbout.length; i++) {
			// Line spacing uses scaleSizeX(30), the same value as the font size.
			drawString(strAbout[i], SCREEN_WIDTH_H, scaleSizeY(250)
					+ (int) scaleSizeX(30) * i, 0xffffffff, 3,
					(int) scaleSizeX(30), 0);
		}
	}
	private void drawHelp(){
		drawBg();
		drawImage(R.drawable.help,0,0,20,0);
	 }
	private void drawMenu(){
		drawImage(R.drawable.menubg,0,0,20,0);
		drawImage(R.drawable.title, SCREEN_WIDTH_H,0,17,0);
		if (isStart) {
			// The prompt alpha comes from spacer; it is reset to 255 afterwards so later images
			// draw opaque.
			p.setAlpha(spacer.frame);
			spacer.isTurn(10,0,255);
			drawImage(R.drawable.start, SCREEN_WIDTH_H,
					scaleSizeY(600), 17, 0);
			p.setAlpha(255);
		} else {
			drawImage(R.drawable.menubutton, SCREEN_WIDTH_H, scaleSizeY(300),
					17, 0);
			
			drawSound(scaleSizeX(440), scaleSizeY(40));
			shopButtonOpen.setButton(scaleSizeX(440), scaleSizeY(240));
			shopButtonOpen.draw();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the innermost layer first: buy dialog, then shop, then subview. Only the plain
		// main menu exits, and the method always returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (is_buy) {
				is_buy = false;
			} else if (isShop) {
				isShop = false;
			} else {
				switch (menuState) {
				case STATE_MENU:
					MyActivity.context.gameExit();
					break;
				case state_HELP:
				case state_ABOUT:
				case state_RANK:
					St_LLK.isScoreFlash = false;
					menuState = STATE_MENU;
					break;
				}
			}
		}
		return false;
	}
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}
	/**
	 * 菜单触屏事件
	 * @param type
	 * @param x
	 * @param y
	 * @param downTime
	 * @param aTime
	 */
	public void onTouchMenu(int type, float x, float y, long downTime,
			long aTime) {
		switch (type) {
		case MotionEvent.ACTION_UP:
			// The first tap only dismisses the start prompt; the menu rows react from the next tap
			// on.
			if (isStart) {
				isStart = false;
			} else {
				// The shop button is checked before the menu rows, so a tap on it never reaches
				// them.
				if (shopButtonOpen.isFinish(type , x, y) == 2) {
					isShop = true;
					return;
				}
				for (int i = 0; i < menuXy.length; i++) {
					if (isHitRect(x, y, scaleSizeX(menuXy[i][0]), scaleSizeY(menuXy[i][1]), scaleSizeX(250), scaleSizeY(60))) {
						switch (i) {
						case 0:
							// Unregistered with the counter at 0 or below opens buy dialog 1
							// instead of starting. Otherwise an unregistered start uses up one.
							// E.g. a counter of 1 starts once and drops to 0; the next tap opens
							// the dialog.
							if (!is_注册 && is_第一次玩 <= 0) {
								is_buy = true;
								buy_index = 1;
								break;
							} else if (!is_注册) {
								is_第一次玩--;
								set_道具();
							}
							// A new game, while entry 1 sets isContinue true to resume.
							isContinue = false;
							set_state_game(ST_连连看, true);

							break;
						case 1:
							if (!is_注册 && is_第一次玩 <= 0) {
								is_buy = true;
								buy_index = 1;
								break;
							} else if (!is_注册) {
								is_第一次玩--;
							}
							isContinue = true;
							set_state_game(ST_连连看, true);
							break;
						case 2:
							menuState=state_HELP;
							break;
						case 3:
							menuState=state_ABOUT;
							break;
						case 4:
							menuState=state_RANK;
							break;

						case 5:
							// Posts message 1 to the activity's handler for the activity to act
							// on.
							Message msg=new Message();
							msg.what=1;
							MyActivity.handler.sendMessage(msg);
							
							break;
						}
						// The break inside each if leaves only the inner switch, so the select
						// sound plays even when the buy dialog opens.
						selectIndex=i;
						sound_play(R.raw.menuselect);
						
					}
				}
			}
			break;
		}
	}
	/**
	 * 调用启动浏览器
	 * @param http
	 */
	static public void getInput(String http ){
		// Errors other than a missing browser, such as a bad URI, are printed and not rethrown.
		try {
			// Where the named browser activity is not installed, any browser opens the page.
			Intent it = new Intent("android.intent.action.VIEW",Uri.parse(http));
			it.setClassName("com.android.browser",
			                     "com.android.browser.BrowserActivity");
			try {
				MyActivity.context.startActivity(it);
			} catch (ActivityNotFoundException anf) {
				MyActivity.context.startActivity(it.setComponent(null));
			}
		} catch (Exception ee) {
			System.out.print("ee:"+ee.getMessage());
		}
	}

	@Override
	public void onTouch(int type, float x, float y, long downTime, long aTime) {

		// Touches are ignored until init has finished loading.
		if (isLoading) return;
		if (is_buy) {
			touchBuy(type, x, y);
			return;
		} else if (isShop) {
			touchShop(type, x, y);
			return;
		}
		
		// In a subview, any ACTION_UP returns to the main menu and stops the score blink; other
		// touch types fall through to sound control.
		switch (menuState) {
		case STATE_MENU:
			break;
		case state_HELP:
		case state_ABOUT:
		case state_RANK:
			if (type == MotionEvent.ACTION_UP) {
				St_LLK.isScoreFlash = false;
				menuState=STATE_MENU;
				return;
			}
			break;
		}
			// Sound control sees main-menu touches and non-UP subview touches before menu
			// hit-testing.
			ctrlSound(type, x, y);
		
		switch (menuState) {
		case STATE_MENU:
			onTouchMenu(type, x, y, downTime,aTime);
		break;
		}

	}
	// 商店金币按钮坐标
	int[][] buy_item_array = new int[][] {
		{0, 390, 120, 140, 1},
		{120, 390, 120, 140, 2},
		{240, 390, 120, 140, 3},
		{360, 390, 120, 140, 4},
		{0, 575, 120, 140, 5},
		{120, 575, 120, 140, 6},
		{240, 575, 120, 140, 7},
		{360, 575, 120, 140, 8},
	};
	/**
	 * 绘制商店金币界面及控件
	 */
	public void draw_shopmenu(){
		if (isShop) {
			drawImage(R.drawable.shop, 0, 0, 20, 0);
			for (int i = 0; i < shop_item_gold_btn.length; i++) {
			drawImage(shop_item_gold_btn[i][2],
					scaleSizeX(shop_item_gold_btn[i][0]+10),
					scaleSizeY(shop_item_gold_btn[i][1]),20, 0);
		}
			shopexit.setButton(scaleSizeX(440), scaleSizeY(240));
			shopexit.draw();

			// Three item slots, spaced 140 scaled pixels apart, each with its icon, a badge and
			// its count from gnNum.
			for (int i = 0; i < 3; i++) {
				drawImage(gnImg[i], 
						scaleSizeX(50) + i * scaleSizeX(140),
						scaleSizeY(818), 
						3, 0);
				drawImage(R.drawable.ui_13,
						scaleSizeX(75) + i * scaleSizeX(140),
						scaleSizeY(830), 
						3, 0);
				drawImgNum(R.drawable.ui_12, gnNum[i], 
						scaleSizeX(85) + i * scaleSizeX(140),
						scaleSizeY(817), (byte) 20);
			}
		}
	}
	/**
	 * 商店金币界面触屏事件
	 */
	public void touchShop(int type, float x, float y){
		if (isShop) {
			// Exit is checked before the items, for every touch type; item taps act only on
			// ACTION_UP.
			if (shopexit.isFinish(type , x, y) == 2) {
				isShop = false;
				return;
			} else if (MotionEvent.ACTION_UP == type) {
				// Each row is {x, y, width, height, buy index}, so slot i opens buy dialog i+1.
				for (int i = 0; i < buy_item_array.length; i++) {
					if (isHitRect(x, y, scaleSizeX(buy_item_array[i][0]), scaleSizeY(buy_item_array[i][1]),
							scaleSizeX(buy_item_array[i][2]), scaleSizeY(buy_item_array[i][3]))) {
						
						// Once registered, the first slot shows a notice that registration can be
						// bought only once, and no dialog opens.
						if (is_注册 && i == 0) {
							no_buy("注册只可以购买一次！");
							return;
						} else {
							is_buy = true;
							buy_index = buy_item_array[i][4];
							return;
						}
					}
				}
			}
		}
	}
}
