/*
 * Exercises PullToRefreshLayout on the home screen through ShopTestBase's drag helper, where
 * positive distances pull down and negative ones pull up. It checks the head and foot texts, the
 * requested pages and the reset after each result. The reset needs the one-second result delay
 * plus the 200 ms move back, which is why the tests idle 2000 ms before checking the resting
 * texts.
 */
package cn.drabeto.outsourcing.ailihui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drabeto.outsourcing.ailihui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;

public class PullTest extends ShopTestBase {

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void pullingUpAtTheBottomAppendsTheNextPage() throws Exception {
        final HomeActivity home = launch();
        View grid = home.findViewById(R.id.recyclerView);
        idle(100);
        ((ViewGroup) grid).getChildAt(0).scrollTo(0, 100000);
        drag(home.findViewById(R.id.refresh_view), -400);
        assertEquals("正在加载…", text(home, R.id.loadstate_tv));
        // Eleven titles means the nine from page 1 plus two appended from page 2.
        waitFor(() -> titles(grid).size() == 11);
        // The second call must be page 2 of the same category.
        assertEquals("/appList.php?pinyin=nvzhuang&p=2", calls().get(1));
        assertEquals("加载成功", text(home, R.id.loadstate_tv));
        idle(2000);
        assertEquals("上拉加载更多", text(home, R.id.loadstate_tv));
    }

    @Test
    public void pullingDownAtTheTopReloadsTheFirstPage() throws Exception {
        HomeActivity home = launch();
        View layout = home.findViewById(R.id.refresh_view);
        // A 60-pixel drag is too short to open the whole head, so the release moves back without
        // sending a request.
        drag(layout, 60);
        assertEquals(1, calls().size());
        drag(layout, 400);
        assertEquals("正在刷新…", text(home, R.id.state_tv));
        waitFor(() -> calls().size() == 2 && "刷新成功".equals(text(home, R.id.state_tv)));
        assertEquals("/appList.php?pinyin=nvzhuang&p=1", calls().get(1));
        assertEquals(9, titles(home.findViewById(R.id.recyclerView)).size());
        idle(2000);
        assertEquals("下拉刷新", text(home, R.id.state_tv));
    }

    @Test
    public void afterAnEmptyPagePullingUpDoesNothing() throws Exception {
        HomeActivity home = launch();
        // The second category's first page has two titles, so pulling up asks for its page 2,
        // which comes back empty.
        tapItem(home.findViewById(R.id.menu_list), R.id.order_title, 1);
        waitFor(() -> titles(home.findViewById(R.id.recyclerView)).size() == 2);
        View layout = home.findViewById(R.id.refresh_view);
        drag(layout, -400);
        waitFor(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加载失败", text(home, R.id.loadstate_tv));
        idle(2000);
        drag(layout, -400);
        idle(100);
        // Three calls in all: page 1 of the first category, then pages 1 and 2 of the second. The
        // later pull up after the empty page sends nothing.
        assertEquals(3, calls().size());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        HomeActivity home = launch();
        String[] pages = {"/appJiulist.php?p=2", "/appBrand.php?p=2"};
        // Repeated on tabs 1 and 2: page 2 fails with the server down, and after a restart the
        // next pull up must ask for page 2 again, not page 3.
        for (int tab = 1; tab <= 2; tab++) {
            openTab(home, tab);
            View layout = home.findViewById(R.id.refresh_view);
            ((ViewGroup) home.findViewById(R.id.recyclerView)).getChildAt(0).scrollTo(0, 100000);
            shop.stop();
            drag(layout, -400);
            waitFor(() -> "加载失败".equals(text(home, R.id.loadstate_tv)));
            idle(2000);
            // The replacement server starts with no recorded calls, which is why calls().get(0)
            // below is the retry.
            shop = ShopServer.start();
            drag(layout, -400);
            waitFor(() -> !calls().isEmpty());
            assertEquals(pages[tab - 1], calls().get(0));
        }
    }

    @Test
    public void pullingDownAfterAFailedFirstLoadFinishes() throws Exception {
        HomeActivity home = launch();
        shop.stop();
        FragmentTabHost tabHost = home.findViewById(android.R.id.tabhost);
        // Opening tab 2 with the server down fails its first load; a pull down after the restart
        // must still complete and show the refresh success text.
        tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        waitFor(() -> "加载数据失败".equals(ShadowToast.getTextOfLatestToast()));
        shop = ShopServer.start();
        drag(home.findViewById(R.id.refresh_view), 400);
        waitForTitles(home);
        assertEquals("刷新成功", text(home, R.id.state_tv));
    }
}
