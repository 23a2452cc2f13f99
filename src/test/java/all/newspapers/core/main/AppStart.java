/*
 * Drives one launch of the app under Robolectric with native graphics, so views really draw into
 * the bitmap. The app is started through TestApp, and a home menu item is sent to open the drawer.
 * TestApp.settle runs before the capture, and the decor view is then drawn into a bitmap. Results
 * go to a file and to standard output rather than into assertions, so the test passes whenever
 * nothing throws.
 */
package all.newspapers.core.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileOutputStream;

/**
 * The start command of the README: the host's part only. Launches the app from its launcher
 * activity with the stub server running, opens the drawer from the action bar as a tap would,
 * saves the screen as target/screen.png and prints the drawer's groups and the open URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BrowserActivity activity = TestApp.start();
        // android.R.id.home is the id the action bar's home button reports to
        // onOptionsItemSelected.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Settling before the capture lets the drawer reach its open position in the picture.
        TestApp.settle(activity);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target directory must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String group : TestApp.drawer(activity)) {
            System.out.println(group);
        }
        System.out.println("URL: " + activity.webView.getUrl());
    }
}
