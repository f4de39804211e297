package st;

import android.view.KeyEvent;
import android.view.MotionEvent;

import me.solrilor.MyKeyListener;

public class St_Open extends State implements MyKeyListener{
	final static int MAXLOGOTIME=50;
	int logost;
	int logoTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean enter() {
		return super.enter();
	}
	@Override
	public void draw() {
		
		canvas.drawColor(0xffffffff);
		// Two white phases of 51 frames each, since the counter passes MAXLOGOTIME on the 51st. At
		// 20 frames per second that is about 2.5 s each, then the menu state is entered.
		switch (logost)
		{
		case 0://开场logo
			logoTime++;
			if (logoTime>MAXLOGOTIME)
			{
				logoTime=0;
				logost=1;
			}
			break;
		case 1:
			logoTime++;
			if (logoTime>MAXLOGOTIME)
			{
				logoTime=0;
				set_state_game(ST_菜单,true);
			}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}


}
