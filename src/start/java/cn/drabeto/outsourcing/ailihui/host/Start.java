/*
 * Starts the shop server and builds HomeActivity through its full startup. It polls the main
 * looper until grid title views appear, then lays out and draws the window at 1080 by 1920 pixels.
 * That size is 360 by 640 dp at the xxhdpi density of 3, and NATIVE graphics mode makes the
 * drawing real. The bitmap is written as a PNG, and the category, goods and tab texts are printed.
 * The finally block stops the server whatever fails.
 */
package cn.drabeto.outsourcing.ailihui.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drabeto.outsourcing.ailihui.R;
import cn.drabeto.outsourcing.ailihui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/**
 * The start: Robolectric hosts the app (App and HomeActivity from the manifest) while the shop
 * stand-in serves on this machine. It waits for the first page, prints what the home screen shows
 * and saves it as target/home.png. Run it with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        ShopServer shop = ShopServer.start();
        try {
            // setup() takes the activity through create, start, postCreate, resume and visible, so
            // its first requests are already sent.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            final View grid = home.findViewById(R.id.recyclerView);
            waitFor(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return !texts(grid, R.id.title).isEmpty();
                }
            });
            // Runs main-looper tasks due within the next second, so work posted with short delays
            // after the first page has also run before drawing.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            View decor = home.getWindow().getDecorView();
            // Exact specs give the decor view the qualifier's screen size in pixels, independent
            // of any layout Robolectric did earlier.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and opening the stream fails if
            // target does not exist; try-with-resources closes it.
            try (FileOutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("categories: " + texts(home.findViewById(R.id.menu_list), R.id.order_title));
            System.out.println("goods: " + texts(grid, R.id.title));
            FragmentTabHost tabHost = home.findViewById(android.R.id.tabhost);
            // Read before the loop because setCurrentTab changes it; after the loop, the last tab
            // is selected.
            String open = tabHost.getCurrentTabTag();
            List<String> tabs = new ArrayList<>();
            for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
                tabHost.setCurrentTab(i);
                tabs.add(tabHost.getCurrentTabTag());
            }
            System.out.println("tabs: " + tabs + ", open: " + open);
            System.out.println("screenshot: target/home.png");
        } finally {
            shop.stop();
        }
    }

    /** Runs the main thread until the condition holds, as the app waits for the shop's answers. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks first, so a condition that already holds returns at once. Otherwise it sleeps 10
        // ms so background replies can arrive, then runs what they posted to the main thread, for
        // at most ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in 10 s");
            }
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The texts of the TextViews with this id below root, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        for (View view : views(root, id)) {
            // Every view with this id must be a TextView, or the cast throws ClassCastException.
            found.add(((TextView) view).getText().toString());
        }
        return found;
    }

    /** The views with this id below root, in layout order. */
    public static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // Depth-first, parent before children and children by index, including root itself when it
        // matches.
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
