/*
 * Opens the brand, search and goods-detail screens, each from an Intent carrying the title and url
 * extras that the screens read. It checks their titles, the goods they list, the requests they
 * send and that the left button finishes them. Brand and search results come from the shop server
 * through ShopTestBase's helpers, while the detail screen's WebView is checked through
 * Robolectric's ShadowWebView.
 */
package cn.drabeto.outsourcing.ailihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.drabeto.outsourcing.ailihui.activity.BrandChildActivity;
import cn.drabeto.outsourcing.ailihui.activity.SearchActivity;
import cn.drabeto.outsourcing.ailihui.activity.WebViewAcitivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

public class ScreensTest extends ShopTestBase {

    private static Intent open(Class<?> screen, String title, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title).putExtra("url", url);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void brandScreenListsTheBrandsGoods() throws Exception {
        BrandChildActivity brand = Robolectric.buildActivity(BrandChildActivity.class,
                open(BrandChildActivity.class, "衣尚", "http://shop.example/brand.php?id=b1")).setup().get();
        waitForTitles(brand);
        assertEquals("衣尚", text(brand, R.id.title));
        // The brand screen must list seven goods for this brand.
        assertEquals(7, titles(brand.findViewById(R.id.recyclerView)).size());
        brand.findViewById(R.id.button_left).performClick();
        assertTrue(brand.isFinishing());
    }

    @Test
    public void brandScreenWithoutGoodsSaysThereIsNoMore() throws Exception {
        // An empty items list, then an answer that is not a JSON object.
        for (String url : Arrays.asList("http://shop.example/brand.php?id=b3", "http://shop.example/appXslist.php?p=1")) {
            // Cleared on each pass so a toast left by the previous URL cannot satisfy this wait.
            ShadowToast.reset();
            Robolectric.buildActivity(BrandChildActivity.class, open(BrandChildActivity.class, "小家", url)).setup();
            waitFor(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void searchFindsGoodsByTitle() throws Exception {
        launch().findViewById(R.id.button_left).performClick();
        // Robolectric records the started Intent without opening the screen, so the test builds
        // SearchActivity from that Intent itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText field = search.findViewById(R.id.edittext_search);
        View clear = search.findViewById(R.id.clear);
        View go = search.findViewById(R.id.button_right);
        // The go button stays hidden while the field is empty, and Enter on an empty field shows
        // the prompt toast instead of searching.
        assertEquals(View.GONE, go.getVisibility());
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入要搜索的商品", ShadowToast.getTextOfLatestToast());

        field.setText("连衣裙");
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        waitForTitles(search);
        // The newest call must carry the query text as typed, with page 1.
        assertEquals("/appSearch.php?p=1&q=连衣裙", calls().get(calls().size() - 1));
        assertEquals(Arrays.asList("雪纺连衣裙", "吊带连衣裙"), titles(search.findViewById(R.id.recyclerView)));

        clear.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, go.getVisibility());
        field.setText("饼干");
        // Enter in the field searches just as the go button does.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> titles(search.findViewById(R.id.recyclerView)).equals(Arrays.asList("手工饼干")));
        // A query containing a plus sign must still match exactly the one title that contains it.
        field.setText("笔记本+笔");
        go.performClick();
        waitFor(() -> titles(search.findViewById(R.id.recyclerView)).equals(Arrays.asList("笔记本+笔套装")));
        search.findViewById(R.id.button_left).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void detailPageLoadsTheGoodsUrl() {
        WebViewAcitivity detail = Robolectric.buildActivity(WebViewAcitivity.class,
                open(WebViewAcitivity.class, "雪纺连衣裙", "http://shop.example/go.php?id=1")).setup().get();
        assertEquals("雪纺连衣裙", text(detail, R.id.title));
        WebView webView = detail.findViewById(R.id.webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://shop.example/go.php?id=1", shadow.getLastLoadedUrl());
        View loading = detail.findViewById(R.id.loading);
        // The WebViewClient callbacks are called by hand to show that the loading view is visible
        // between page start and page finish.
        shadow.getWebViewClient().onPageStarted(webView, "http://shop.example/go.php?id=1", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadow.getWebViewClient().onPageFinished(webView, "http://shop.example/go.php?id=1");
        assertEquals(View.GONE, loading.getVisibility());
        detail.findViewById(R.id.button_left).performClick();
        assertTrue(detail.isFinishing());

        // With a null title extra, the screen falls back to its default title text.
        WebViewAcitivity untitled = Robolectric.buildActivity(WebViewAcitivity.class,
                open(WebViewAcitivity.class, null, "http://shop.example/go.php?id=2")).setup().get();
        assertEquals("详情", text(untitled, R.id.title));
    }
}
