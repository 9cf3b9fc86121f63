/*
 * Drives HomeActivity against the shop server through the shop field and helpers inherited from
 * ShopTestBase (launch, calls, titles, waitFor, idle, drag, openTab, waitForTitles). It covers the
 * first screen, image loading, the two-press exit, the case with no network, failed requests,
 * replies after the screen is gone, and the loading dialog's timeout.
 */
package cn.drabeto.outsourcing.ailihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drabeto.outsourcing.ailihui.activity.HomeActivity;
import cn.drabeto.outsourcing.ailihui.host.Start;
import cn.drabeto.outsourcing.ailihui.view.LoadingDialog;
import cn.drabeto.outsourcing.ailihui.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class AppTest extends ShopTestBase {

    @Test
    public void launchOpensHomeTabWithTheFirstCategorysGoods() throws Exception {
        HomeActivity home = launch();
        FragmentTabHost tabHost = home.findViewById(android.R.id.tabhost);
        assertEquals(4, tabHost.getTabWidget().getTabCount());
        assertEquals("首页", tabHost.getCurrentTabTag());
        // The category list must show App.arrMenuName in the same order.
        assertEquals(Arrays.asList(App.arrMenuName), Start.texts(home.findViewById(R.id.menu_list), R.id.order_title));
        // The first recorded call is page 1 of the first category.
        assertEquals("/appList.php?pinyin=nvzhuang&p=1", calls().get(0));
        assertEquals(9, titles(home.findViewById(R.id.recyclerView)).size());
        assertEquals("雪纺连衣裙", titles(home.findViewById(R.id.recyclerView)).get(0));
    }

    @Test
    public void goodsImagesAreShown() throws Exception {
        final ImageView image = launch().findViewById(R.id.img_head);
        waitFor(() -> image.getDrawable() != null);
        assertEquals(240, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        HomeActivity home = launch();
        // The first press only shows the toast asking for another press.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2500 ms is past the two-second window, so the second press counts as a new first press
        // and the activity stays open.
        idle(2500);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        idle(1000);
        // This press is 1000 ms after the previous one, within the window, so the activity
        // finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screen must send nothing and show the network toast
        // instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle(100);
        assertTrue(calls().isEmpty());
        assertEquals("您的网络不给力", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRequestShowsLoadFailure() throws Exception {
        HomeActivity home = launch();
        // With the server stopped, a 400-pixel downward drag starts a refresh that must fail,
        // showing both the failure toast and the head's failure text.
        shop.stop();
        drag(home.findViewById(R.id.refresh_view), 400);
        waitFor(() -> "加载数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("刷新失败", ((TextView) home.findViewById(R.id.state_tv)).getText().toString());
    }

    @Test
    public void aReplyAfterLeavingTheScreenIsDropped() throws Exception {
        // There is no assertion: the test passes if the failed reply to the radio_price_c click,
        // arriving after pause, stop and destroy, throws nothing.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitForTitles(home);
        openTab(home, 1);
        shop.stop();
        home.findViewById(R.id.radio_price_c).performClick();
        // Gives the request time to fail on its own thread before the activity is torn down;
        // idle(100) then runs what it posted.
        Thread.sleep(500);
        controller.pause().stop().destroy();
        idle(100);
    }

    @Test
    public void loadingDialogShowsUntilTheReplyOrItsTimeout() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The reply may already be in, so it asks whether the dialog was shown at all.
        final Dialog first = ShadowDialog.getLatestDialog();
        assertNotNull(first);
        waitForTitles(home);
        assertFalse(first.isShowing());

        // show(100) with a listener that records the timeout; the test waits for that listener and
        // expects the dialog closed afterwards.
        LoadingDialog dialog = new LoadingDialog(home, "");
        final boolean[] timedOut = {false};
        dialog.setOnLoadingTimeout(() -> timedOut[0] = true);
        dialog.show(100);
        assertTrue(dialog.isShow());
        waitFor(() -> timedOut[0]);
        assertFalse(dialog.isShow());
    }
}
