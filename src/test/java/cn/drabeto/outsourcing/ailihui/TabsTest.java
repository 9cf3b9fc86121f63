/*
 * Checks HomeActivity's bottom tabs against the ShopServer catalog: the category bar, the
 * promotion list with its price sort and screening drawer, the brand list, and the best-seller
 * list. Each test launches the home screen and often switches tab, then acts on the UI. It checks
 * both what the lists show and the API URLs the app requested, through calls(). Assertions on
 * calls().get(1) take the entry before it to be the request made at launch, so index 1 is the
 * request caused by the tab or tap under test.
 */
package cn.drabeto.outsourcing.ailihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.drabeto.outsourcing.ailihui.activity.BrandChildActivity;
import cn.drabeto.outsourcing.ailihui.activity.HomeActivity;
import cn.drabeto.outsourcing.ailihui.activity.WebViewAcitivity;
import cn.drabeto.outsourcing.ailihui.host.Start;

import org.junit.Test;

import java.util.Arrays;

public class TabsTest extends ShopTestBase {

    @Test
    public void tappingACategorySelectsItAndLoadsItsGoods() throws Exception {
        HomeActivity home = launch();
        View bar = home.findViewById(R.id.menu_list);
        // Taps the second entry of the category bar. At launch the first entry is the selected
        // one, which the colour checks below rely on.
        tapItem(bar, R.id.order_title, 1);
        // Waits for the exact list because the goods arrive asynchronously, and the earlier
        // category's titles show until they do.
        waitFor(() -> titles(home.findViewById(R.id.recyclerView)).equals(Arrays.asList("男士衬衫", "运动短裤")));
        assertEquals("/appList.php?pinyin=nanzhuang&p=1", calls().get(1));
        // The tapped entry takes the selected text colour 0xFFFF007E and shows its underline. The
        // previously selected entry returns to 0xFF000000 with its line invisible.
        assertEquals(0xFFFF007E, ((TextView) Start.views(bar, R.id.order_title).get(1)).getCurrentTextColor());
        assertEquals(0xFF000000, ((TextView) Start.views(bar, R.id.order_title).get(0)).getCurrentTextColor());
        assertEquals(View.VISIBLE, Start.views(bar, R.id.color_line).get(1).getVisibility());
        assertEquals(View.INVISIBLE, Start.views(bar, R.id.color_line).get(0).getVisibility());
    }

    @Test
    public void cuxiaoSortReloadsFromTheFirstPage() throws Exception {
        HomeActivity home = launch();
        openTab(home, 1);
        // The tab's first load asks for page 1 with no order and no category.
        assertEquals("/appJiulist.php?p=1", calls().get(1));
        home.findViewById(R.id.radio_price_c).performClick();
        // Waits for both the sorted request and a non-empty list, since the older list can still
        // be showing. The p=1 in the URL shows that changing the sort restarts paging. In
        // ShopServer, order=c sorts by ascending price.
        waitFor(() -> calls().contains("/appJiulist.php?p=1&order=c") && !titles(home.findViewById(R.id.recyclerView)).isEmpty());
        // Only the first three titles are compared: with ShopServer's filter these are the
        // cheapest goods priced at most 9.9.
        assertEquals(Arrays.asList("手工饼干", "吊带连衣裙", "卡通水杯"), titles(home.findViewById(R.id.recyclerView)).subList(0, 3));
    }

    /**
     * Idles a second of virtual time, then calls computeScroll so DrawerLayout advances its drawer
     * animation. It idles once more so that the open or close state settles before the assertions.
     */
    private static void settle(DrawerLayout drawer) {
        idle(1000);
        drawer.computeScroll();
        idle(1000);
    }

    @Test
    public void screeningDrawerFiltersByTheChosenCategory() throws Exception {
        HomeActivity home = launch();
        openTab(home, 1);
        DrawerLayout drawer = home.findViewById(R.id.main_drawer_layout);
        View right = home.findViewById(R.id.right_layout);
        View list = right.findViewById(R.id.menu_list);
        home.findViewById(R.id.button_right).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(right));
        // The drawer lists 11 titles with 全部 first. Only the current choice uses the
        // sceening_selected background; the others use bg_button_screening.
        assertEquals(11, titles(list).size());
        assertEquals("全部", titles(list).get(0));
        assertEquals(R.drawable.sceening_selected, shadowOf(Start.views(list, R.id.title).get(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_button_screening, shadowOf(Start.views(list, R.id.title).get(1).getBackground()).getCreatedFromResId());

        // Choosing the second entry closes the drawer and shows its name on radio_all. It also
        // reloads page 1 filtered by that category's pinyin.
        tapItem(list, R.id.title, 1);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(right));
        assertEquals("女装", ((TextView) home.findViewById(R.id.radio_all)).getText().toString());
        waitFor(() -> calls().contains("/appJiulist.php?p=1&pinyin=nvzhuang"));
        // Records the request count so the next step can show that choosing the same category
        // again sends nothing.
        int sent = calls().size();

        home.findViewById(R.id.button_right).performClick();
        settle(drawer);
        tapItem(list, R.id.title, 1);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(right));
        assertEquals(sent, calls().size());

        home.findViewById(R.id.button_right).performClick();
        settle(drawer);
        // The drawer's close button must also shut it without a choice being made.
        right.findViewById(R.id.close).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(right));
    }

    @Test
    public void brandRowsShowTheirGoodsAndOpenThem() throws Exception {
        HomeActivity home = launch();
        openTab(home, 2);
        View list = home.findViewById(R.id.recyclerView);
        // Each brand title carries its discount number, and the checks below expect that number to
        // be coloured red.
        assertEquals(Arrays.asList("衣尚 3.5 折起", "男人帮 4 折起", "小家 5.5 折起"), titles(list));
        Spanned first = (Spanned) ((TextView) Start.views(list, R.id.title).get(0)).getText();
        ForegroundColorSpan red = first.getSpans(0, first.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        // The span covers exactly the discount number, here 3.5, not the brand name or the word
        // after it.
        assertEquals("3.5", first.subSequence(first.getSpanStart(red), first.getSpanEnd(red)).toString());
        assertEquals(View.VISIBLE, Start.views(list, R.id.layout_6).get(0).getVisibility());
        assertEquals(View.INVISIBLE, Start.views(list, R.id.layout_3).get(1).getVisibility());
        // Prices show with a ￥ sign and one decimal, e.g. 59.0.
        assertEquals("￥59.0", Start.texts(list, R.id.money_1).get(0));
        assertEquals(View.VISIBLE, Start.views(list, R.id.newgoods_1).get(0).getVisibility());
        assertEquals(View.VISIBLE, Start.views(list, R.id.img_t1).get(0).getVisibility());
        assertEquals(View.GONE, Start.views(list, R.id.newgoods_2).get(0).getVisibility());
        assertEquals(View.GONE, Start.views(list, R.id.img_t2).get(0).getVisibility());

        // A goods slot opens WebViewAcitivity with the goods' hrf link (go.php?id=…), which
        // ShopServer builds separately from the url field (item.php).
        Start.views(list, R.id.layout_1).get(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewAcitivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("雪纺连衣裙", detail.getStringExtra("title"));
        assertEquals("http://shop.example/go.php?id=1", detail.getStringExtra("url"));

        // Tapping the row outside the goods slots opens BrandChildActivity with the brand's own
        // title and brand.php URL.
        tapItem(list, R.id.title, 1);
        Intent brand = shadowOf(home).getNextStartedActivity();
        assertEquals(BrandChildActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("男人帮", brand.getStringExtra("title"));
        assertEquals("http://shop.example/brand.php?id=b2", brand.getStringExtra("url"));
    }

    @Test
    public void hotTabListsBestSellersFirst() throws Exception {
        HomeActivity home = launch();
        openTab(home, 3);
        // In ShopServer, /appXslist.php returns all goods sorted by units sold, highest first, so
        // no price filter applies here.
        assertEquals("/appXslist.php?p=1", calls().get(1));
        assertEquals(Arrays.asList("手工饼干", "数据线", "卡通水杯"), titles(home.findViewById(R.id.recyclerView)).subList(0, 3));
    }
}
