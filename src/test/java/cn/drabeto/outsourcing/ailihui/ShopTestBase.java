/*
 * Runs each Robolectric test against a fresh ShopServer, which also points the JVM's HTTP proxy at
 * itself, and afterwards stops it and empties App.cateList. The helpers launch HomeActivity,
 * switch bottom tabs, tap list items, advance the main looper and send drag gestures. Most helpers
 * end by waiting until the recycler view shows titles, because pages arrive over HTTP from other
 * threads and are applied on the main looper. calls() gives tests the app's API requests in order,
 * so they can assert on the URLs the app built.
 */
package cn.drabeto.outsourcing.ailihui;

import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;

import cn.drabeto.outsourcing.ailihui.activity.HomeActivity;
import cn.drabeto.outsourcing.ailihui.host.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import shop.ShopServer;

/** Runs each test with the shop stand-in serving, as the app is run. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * Replaced before every test; its requests list is what calls() reads.
     */
    protected ShopServer shop;

    @Before
    public void startShop() throws Exception {
        shop = ShopServer.start();
    }

    @After
    public void stopShop() {
        // stop also clears the proxy properties, so the next test's start points them at its own
        // new port.
        shop.stop();
        // Robolectric makes a new App for each test, which appends the categories again.
        App.cateList.clear();
    }

    /** The shop API requests so far, image requests left out. */
    protected List<String> calls() {
        // Entries keep the query decoded as ShopServer records it, e.g.
        // /appList.php?pinyin=nanzhuang&p=1, so tests can compare plain strings.
        return shop.requests.stream().filter(r -> r.contains(".php")).collect(Collectors.toList());
    }

    protected HomeActivity launch() throws Exception {
        // setup() takes the activity through create, start and resume. The first page is still
        // loading over HTTP at that point, so the method waits for titles before returning it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForTitles(home);
        return home;
    }

    /** Taps tab i of the bottom bar and waits for its first page. */
    protected void openTab(HomeActivity home, int i) throws Exception {
        FragmentTabHost tabHost = home.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(i).performClick();
        // Runs the work posted by the tab switch, advancing 100 ms of virtual time, before waiting
        // for the new tab's list.
        idle(100);
        waitForTitles(home);
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Start.waitFor(condition);
    }

    protected static void waitForTitles(final android.app.Activity activity) throws InterruptedException {
        // The recycler view is looked up again on each check. The condition holds once at least
        // one R.id.title text is inside it.
        waitFor(() -> !titles(activity.findViewById(R.id.recyclerView)).isEmpty());
    }

    protected static List<String> titles(View root) {
        return Start.texts(root, R.id.title);
    }

    /** Taps the list item that holds the position-th view with this id. */
    protected static void tapItem(View list, int id, int position) {
        View view = Start.views(list, id).get(position);
        // Climbs to the nearest ancestor that has a click listener, such as the item view the
        // RecyclerView set one on. The view with the id often has no listener of its own, so
        // clicking it directly would do nothing.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** A finger pressed on the view, moved by dy pixels (down when positive) and lifted. */
    protected static void drag(View view, float dy) {
        // Every event shares one timestamp. The ten moves step y from 200 to 200 + dy: with dy =
        // 300 they go 230, 260, …, 500, and the finger lifts at 500.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 200 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
    }
}
