/*
 * Base class for the game's screens. It keeps one lazily created screen object per state id and
 * switches the active one when set_state_game records a target and nextState later performs the
 * change. It stores rank scores in a private binary file and item counts, flags, level and sound
 * in SharedPreferences. It also draws the shop overlay and the sound toggle and handles their
 * touches. All of this goes through static fields shared by every screen, such as gamestate,
 * _nextstate, gnNum, is_buy and buy_index.
 */
package st;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Message;
import android.util.Log;

import effect.Effect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.solrilor.MyActivity;
import me.solrilor.MyGameView;
import me.solrilor.MyRender;
import me.solrilor.R;

import tools.ImageButton;
import tools.Tools;

/**
 * Subclasses inherit the read-and-clear repaint flag and default enter, leave, process and touch
 * handlers, and override the ones they need.
 */
public abstract class State extends Tools implements MyRender {
    private static boolean _islevel;

    /** st状态 */
    public static final int ST_连连看 = 0;
    public static final int ST_菜单 = 1;
    public static final int ST_LOGO = 2;
    public static final int ST_DEFAULT = 1;
    /**
     * Sizes stArray, so every state id passed to getST must lie in 0..ST_LEN-1.
     */
    public static final int ST_LEN = 3;
    public static boolean is_注册 = false;///是否注册
    public static int is_第一次玩 = 3;//是否第一次玩
    public static int game_关卡 = 0;//当前关卡
    /**
     * Item counts indexed by item_时间 (0), item_换位 (1) and item_炸弹 (2); get_道具 and set_道具 map these
     * to keys item1, item2 and item3 in that order.
     */
    public static int[] gnNum = {1,1,1};
    static boolean is_buy = false;//是否打开购买界面
    /**
     * Selects the shop panel; draw_buy draws a panel only for values 1 to 8, and -1 shows just the
     * frame and buttons.
     */
    static int buy_index = -1;
    public static final int item_换位 = 1;
    public static final int item_时间 = 0;
    public static final int item_炸弹 = 2;
    static final int[] gnImg = {
            R.drawable.item1,
            R.drawable.item2,
            R.drawable.item3
    };
    /** ------------------- 创建游戏状态 ------------------------ */
    private static int _nextstate = ST_菜单;
    public static final String USER_道具 = "userItem";

    /**
     * Creates each screen on first request and caches it in stArray, so re-entering a state reuses
     * the same object and its fields; an id outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    public static MyRender getST(int type) {
        if (stArray[type] == null) {
            switch (type) {
                case ST_连连看:
                    stArray[type] = new St_LLK();
                    break;
                case ST_菜单:
                    stArray[type] = new St_Menu();
                    break;
                case ST_LOGO:
                    stArray[type] = new St_Open();
                    break;
            }
        }
        return stArray[type];
    }

    private static boolean isPlay;// 标记是否已经开始
    public static boolean isDemo = false;
    /** 游戏状態 */
    public static int gamestate = ST_菜单;
    /** 前一個游戏狀態 */
    public static int lastgamestate = ST_LOGO;// 标记上一个状态
    public static boolean isContinue;// 代表主界面传过来的读档或者新游戏状态

    private static MyRender[] stArray = new MyRender[ST_LEN];// ST对象数组
    /**
     * Private app file holding the rank scores written by save_PlayerData.
     */
    public static String STRSAVEDATA = "llkData.dat";
    /**
     * Per-screen flag set by repaint and consumed by isPaint.
     */
    private boolean ispaint;// 是否需要绘制标记
    public static boolean hasSave;// 是否有存档标记

    private static void _player_init() {
    }


    public static void player_init(int sex) {
        isPlay = true;
    }

    protected static void loadPlayerData() {// 载入存档数据的方法，通常是关卡数据和其他信息

    }

    /**
     * Overwrites the whole private file with buff and returns false if opening or writing throws;
     * an error while closing is ignored and still yields true.
     */
    public static boolean saveFile(String name, byte[] buff) {
        FileOutputStream fos = null;
        try {
            fos = MyActivity.context.openFileOutput(name,
                    Activity.MODE_PRIVATE);
            fos.write(buff);
            fos.flush();
        } catch (Exception e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                }
            }
        }
        return true;
    }

    /**
     * Returns the full file contents, or null when the file is missing or any read fails, because
     * the exception is swallowed before data is assigned.
     */
    public static byte[] loadFile(String name) {
        byte[] data = null;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        InputStream is = null;
        try {
            is = MyActivity.context.openFileInput(name);
            if (is != null) {
                // Makes the read buffer at least 5120 bytes even when available() reports 0; the
                // loop keeps reading until -1, so larger files are still read whole.
                byte[] temp = new byte[Math.max(5120, is.available())];
                int len = 0;
                while ((len = is.read(temp)) != -1) {
                    bout.write(temp, 0, len);
                }
                bout.flush();
                data = bout.toByteArray();
            }
        } catch (Exception e) {
        } finally {
            try {
                bout.close();
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) {
            }
        }
        return data;
    }

    /**
     * Writes each entry of St_LLK.rankScore as a 4-byte big-endian int with no length prefix, so
     * loading depends on the array length staying the same; a failed save becomes an IOException.
     */
    protected static void save_PlayerData() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(2048);
        DataOutputStream dos = new DataOutputStream(buffer);
        for (int i = 0; i < St_LLK.rankScore.length; i++) {
            dos.writeInt(St_LLK.rankScore[i]);
        }
        dos.flush();
        buffer.close();
        if (!saveFile(STRSAVEDATA, buffer.toByteArray())) {
            throw new IOException("cannot write " + STRSAVEDATA);
        }
    }

    /**
     * Leaves the scores untouched and returns false when no file exists. Otherwise it marks play
     * as started and reads rankScore.length ints in order. A shorter file makes readInt throw
     * EOFException after the earlier entries have already been replaced.
     */
    protected static boolean load_PlayerData() throws IOException {
        byte[] buff = loadFile(STRSAVEDATA);
        if (buff != null) {
            // 初始化游戏
            player_init(0);
            ByteArrayInputStream bis = new ByteArrayInputStream(buff);
            DataInputStream dis = new DataInputStream(bis);
            for (int i = 0; i < St_LLK.rankScore.length; i++) {
                St_LLK.rankScore[i] = dis.readInt();
            }
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------------------------
    @Override
    public void draw() {
    }

    @Override
    public synchronized boolean isPaint() {
        boolean paint = ispaint;
        ispaint = false;
        return paint;
    }

    @Override
    public synchronized void repaint() {
        ispaint = true;
    }

    int loadIndex;
    static boolean isLoading;

    /**
     * The switch runs under the class lock. It first obtains the target screen and, only when the
     * islevel flag is set and gamestate is not -1, calls leave on the current one. It then clears
     * effects, images and queued draws before enter, so nothing from the old screen carries over.
     * For example, with gamestate 1 and set_state_game(0, true), the menu leaves, lastgamestate
     * becomes 1, gamestate becomes 0, St_LLK enters and becomes the view's renderer.
     */
    public static final void nextState() {
        synchronized (State.class) {
            if (gamestate != _nextstate) {
                //防错
                MyRender nextRender = getST(_nextstate);
                if (_islevel && gamestate != -1) {
                    MyRender current = getST(gamestate);
                    current.leave();
                }
                Effect.cleanEffect();
                cleanImageAll();
                cleanDraw();
                // Must be saved before gamestate is overwritten, or the previous id is lost.
                lastgamestate = gamestate;
                gamestate = _nextstate;
                isLoading = true;
                nextRender.enter();
                MyGameView.setRenderBase(nextRender);

                //渲染器切换放到这里
            }
        }
    }

    /**
     * On confirm, finishes the activity, frees images and ends the process with System.exit(0);
     * the null listener on cancel only dismisses the dialog.
     */
    public static void exit() {
        new android.app.AlertDialog.Builder(MyActivity.context)
                .setMessage("是否退出游戏？")
                .setPositiveButton("退出",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MyActivity.context.finish();
                                cleanImageAll();
                                Log.v("游戏状态", "退出游戏!");
                                System.exit(0);
                            }
                        })
                .setNegativeButton("取消", null).show();
    }

    public static void showJysm() {
        String message = "";
        new android.app.AlertDialog.Builder(MyActivity.context).setTitle("关于")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Posts a message carrying only its what code to the activity's handler, which processes it on
     * that handler's thread.
     */
    public static void sendHandlerMsg(int what) {
        Message message = new Message();
        message.what = what;
        MyActivity.handler.sendMessage(message);
    }

    /** 设置下一个游戏状态，由nextState()切换 */
    public static final void set_state_game(int nextstate, boolean islevel) {
        _nextstate = nextstate;
        // Decides whether the coming nextState calls leave() on the screen being replaced.
        _islevel = islevel;
    }

    @Override
    public boolean enter() {
        // Marks loading so the entered screen can prepare resources, then requests a first frame;
        // always reports success.
        isLoading = true;
        System.out.println("进入:" + this);
        repaint();
        return true;
    }

    @Override
    public void leave() {
        System.out.println("退出:" + this);
    }

    @Override
    public void process() {
        // Requests a frame on every tick, so isPaint returns true on the next check.
        repaint();
    }

    /**
     * 接收触屏消息
     */
    @Override
    public void onTouch(int type, float x, float y, long downTime, long eventTime) {
        System.out.println(String.format("onTouch[type=%s,x=%s,y=%s,downTime=%s,eventTime=%s]",
                type, x, y, downTime, eventTime));
    }

    @Override
    public void callPause() {//后台挂起消息,平台功能
        Tools.music_pause();
    }

    @Override
    public void callResume() {//后台恢复消息,平台功能
        Tools.music_resume();
    }

    public static ImageButton[] soundButton;
    public static int[] soundImg = {R.drawable.soundopen, R.drawable.soundclose};

    /**
     * Must run before drawSound or ctrlSound, which index soundButton without a null check; index
     * 0 is the sound-on image and 1 the sound-off image, each used for both button states.
     */
    public static void loadSoundButton() {
        soundButton = new ImageButton[2];
        for (int i = 0; i < soundButton.length; i++) {
            soundButton[i] = new ImageButton(new int[]{soundImg[i],
                    soundImg[i]});
        }
    }

    public static void drawSound(float x, float y) {
        // Both buttons get the same position so that either one is already placed when the sound
        // state flips; only the one matching isSound is drawn.
        for (int i = 0; i < soundButton.length; i++) {
            soundButton[i].setButton(x, y);
        }
        soundButton[MyActivity.isSound ? 0 : 1].draw();
    }

    public static void ctrlSound(int type, float x, float y) {
        // A result of 2 from isFinish counts as a completed press here, as in the shop buttons;
        // the flag is applied to sound effects and music right away, and set_道具 is what stores it.
        if (soundButton[MyActivity.isSound ? 0 : 1].isFinish(type, x, y) == 2) {
            MyActivity.isSound = !MyActivity.isSound;
            sound_open(MyActivity.isSound);
            music_open(MyActivity.isSound);
        }
    }

    /** 买东西的界面 */
    static ImageButton shopButtonOpen = new ImageButton(new int[]{
            R.drawable.a_shop,
            R.drawable.a_shop_1});
    static ImageButton shopexit = new ImageButton(new int[]{
            R.drawable.a_x,
            R.drawable.a_x_1});
    static ImageButton buy_ok = new ImageButton(new int[]{
            R.drawable.yes,
            R.drawable.yes1});
    static ImageButton buy_no = new ImageButton(new int[]{
            R.drawable.no,
            R.drawable.no1});

    /**
     * 显示商店界面
     */
    public void draw_buy() {
        // The overlay is centred on the screen, with the confirm button 130 scaled units left of
        // centre and the cancel button 130 right, both 70 units below centre.
        if (is_buy == true) {
            State.drawImage(R.drawable.tanchukuang, SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
            switch (buy_index) {
                case 1:
                    drawImage(R.drawable.b_0_1, SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
                    break;
                case 2:
                    drawImage(R.drawable.b_time3, SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
                    break;
                case 3:
                    drawImage(R.drawable.b_huanwei3, SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
                    break;
                case 4:
                    drawImage(R.drawable.b_time8, SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
                    break;
                case 5:
                    drawImage(R.drawable.b_huanwei8, SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
                    break;
                case 6:
                    drawImage(R.drawable.b_boom10, SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
                    break;
                case 7:
                    drawImage(R.drawable.b_haohualibao, SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
                    break;
                case 8:
                    drawImage(R.drawable.b_superlibao, SCREEN_WIDTH_H, SCREEN_HEIGHT_H, 3, 0);
                    break;
            }
            buy_ok.setButton(SCREEN_WIDTH_H - scaleSizeX(130), SCREEN_HEIGHT_H + scaleSizeY(70));
            buy_ok.draw();
            buy_no.setButton(SCREEN_WIDTH_H + scaleSizeX(130), SCREEN_HEIGHT_H + scaleSizeY(70));
            buy_no.draw();
        }
    }

    /**
     * 处理购买界面的触屏，界面打开时返回true
     */
    public boolean touchBuy(int type, float x, float y) {
        // While the shop is open, every touch is consumed and true is returned, so the screen
        // underneath does not react; confirm closes the shop and hands buy_index to the activity's
        // SMS method.
        if (is_buy == true) {
            if (buy_no.isFinish(type, x, y) == 2) {
                is_buy = false;
            } else if (buy_ok.isFinish(type, x, y) == 2) {
                is_buy = false;
                //执行购买
                MyActivity.context.SMS(buy_index);
            }
            return true;
        }
        return false;
    }

    /**
     * Always closes the dialog. Indexes 1 to 8 grant their item or flag and persist at once
     * through set_道具. Any other index changes and saves nothing.
     */
    public static void SMS_end(int index) {
        is_buy = false;
        switch (index) {
            case 1:
                is_注册 = true;
                set_道具();
                break;
            case 2:
                gnNum[item_时间] += 3;
                set_道具();
                break;
            case 3:
                gnNum[item_换位] += 3;
                set_道具();
                break;
            case 4:
                gnNum[item_时间] += 8;
                set_道具();
                break;
            case 5:
                gnNum[item_换位] += 8;
                set_道具();
                break;
            case 6:
                gnNum[item_炸弹] += 10;
                set_道具();
                break;
            case 7:
                // Example for index 7: starting from {1,1,1}, the counts become time 4, swap 4 and
                // bomb 6.
                gnNum[item_时间] += 3;
                gnNum[item_换位] += 3;
                gnNum[item_炸弹] += 5;
                set_道具();
                break;
            case 8:
                gnNum[item_时间] += 8;
                gnNum[item_换位] += 8;
                gnNum[item_炸弹] += 12;
                set_道具();
                break;
        }
    }

    /**
     * Passes status code 2, 0 and the title to the activity; any exception is printed and
     * otherwise ignored.
     */
    public static void no_buy(String title) {
        try {
            MyActivity.context.updataStatus(2, 0, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 使用SharedPreferences 保存道具数据
     */
    public static SharedPreferences str_道具;
    public static final String str_保存 = "jumpingfrog";

    /**
     * Opens the private preferences file named by USER_道具 once and caches it for later reads and
     * writes.
     */
    private static final void get道具() {
        if (str_道具 == null) {
            str_道具 = MyActivity.context.getSharedPreferences(USER_道具, Activity.MODE_PRIVATE);
        }
    }

    /**
     * Each key is read with the current in-memory value as its default, so on a first run with no
     * saved keys gnNum stays {1,1,1} and the flags keep their initial values.
     */
    public final void get_道具() {
        get道具();
        try {
            gnNum[item_时间] = str_道具.getInt("item1", gnNum[item_时间]);
            gnNum[item_换位] = str_道具.getInt("item2", gnNum[item_换位]);
            gnNum[item_炸弹] = str_道具.getInt("item3", gnNum[item_炸弹]);
            is_注册 = str_道具.getBoolean("zhuce", is_注册);
            game_关卡 = str_道具.getInt("rank", game_关卡);
            MyActivity.isSound = str_道具.getBoolean("isSound", MyActivity.isSound);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key is committed in its own synchronous edit, so an exception partway leaves the keys
     * written before it saved and the later ones unchanged.
     */
    public static final void set_道具() {
        get道具();
        try {
            str_道具.edit().putInt("item1", gnNum[item_时间]).commit();
            str_道具.edit().putInt("item2", gnNum[item_换位]).commit();
            str_道具.edit().putInt("item3", gnNum[item_炸弹]).commit();
            str_道具.edit().putBoolean("zhuce", is_注册).commit();
            str_道具.edit().putInt("rank", game_关卡).commit();
            str_道具.edit().putBoolean("isSound", MyActivity.isSound).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
