/*
 * Starts the game with the config server up and samples the screen three and eight frames in. It
 * saves the later sample as a PNG, checks a title pixel, and checks that the prompt pixel changed.
 */
package st;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import configserver.ConfigServer;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the game up to its menu, whose screen goes to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsTitleAndBlinkingPrompt() throws Exception {
		HttpServer server = ConfigServer.start(18080, new File("stubs/configserver"));
		try {
			Play play = Play.start();
			play.frames(3);
			Bitmap one = play.screen();
			// The samples are five frames apart, so the fading prompt is at a different shade.
			play.frames(5);
			Bitmap two = play.screen();
			// The target folder must already exist, or FileOutputStream throws.
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				two.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// the title's colour at the top, and the start prompt fading between two moments
			assertEquals(0xfff0c040, one.getPixel(100, 20));
			assertNotEquals(one.getPixel(240, 600), two.getPixel(240, 600));
			play.stop();
		} finally {
			server.stop(0);
		}
	}
}
