/*
 * Main screen that hosts four bottom tabs in a FragmentTabHost. onCreate logs the categories
 * already held in App.cateList, injects the views, and then builds the tabs. Each tab's indicator
 * is an inflated item view showing a selector icon, and each tab lazily hosts its own fragment
 * class in the realtabcontent container. Back presses are intercepted and handed to
 * PackageUtils.exitBy2Click.
 */
package cn.drabeto.outsourcing.ailihui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import cn.drabeto.outsourcing.ailihui.App;
import cn.drabeto.outsourcing.ailihui.R;
import cn.drabeto.outsourcing.ailihui.bean.MenuInfo;
import cn.drabeto.outsourcing.ailihui.fragment.BrandFragment;
import cn.drabeto.outsourcing.ailihui.fragment.CuxiaoFragment;
import cn.drabeto.outsourcing.ailihui.fragment.HomeFragment;
import cn.drabeto.outsourcing.ailihui.fragment.HotFragment;
import cn.drabeto.outsourcing.ailihui.utils.PackageUtils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 描述:主页
 */
@ContentView(R.layout.view_home)
public class HomeActivity extends BaseActivity {

    private FragmentTabHost tabHost;

    @ViewInject(R.id.top_layout)
    private RelativeLayout top_layout;
    @ViewInject(R.id.realtabcontent)
    private FrameLayout realtabcontent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // App.onCreate runs before any activity starts, so cateList is already filled here,
        // normally with ten entries.
        for (MenuInfo info : App.cateList) {
            Log.d("fancy", "HomeActivity=" + info.name);
        }

        // Fields such as top_layout and realtabcontent stay null until this call.
        ViewUtils.inject(this);

        //初始化首页Tab栏
        initTabHost();
        Log.d("fancy", "" + App.cateList.size());

    }

    private void initTabHost() {
        // These labels double as the tab tags given to newTabSpec, so they must stay distinct for
        // the tab host to tell tabs apart.
        String[] arrHead = {"首页", "9.9", "品牌团", "热销排行"};

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab; it binds the fragment manager and the container id
        // into which each selected tab's fragment is placed.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        TabHost.TabSpec tabSpecHome = tabHost.newTabSpec(arrHead[0]).setIndicator(getTabItem(R.drawable.selector_imghost_home, arrHead[0]));
        // The tab host instantiates HomeFragment from its class when the tab is first shown; null
        // means it receives no arguments.
        tabHost.addTab(tabSpecHome, HomeFragment.class, null);

        TabHost.TabSpec tabSpecCuxiao = tabHost.newTabSpec(arrHead[1]).setIndicator(getTabItem(R.drawable.selector_imghost_cuxiao, arrHead[1]));
        tabHost.addTab(tabSpecCuxiao, CuxiaoFragment.class, null);

        TabHost.TabSpec tabSpecBrand = tabHost.newTabSpec(arrHead[2]).setIndicator(getTabItem(R.drawable.selector_imghost_brand, arrHead[2]));
        tabHost.addTab(tabSpecBrand, BrandFragment.class, null);

        TabHost.TabSpec tabSpecHot = tabHost.newTabSpec(arrHead[3]).setIndicator(getTabItem(R.drawable.selector_imghost_hot, arrHead[3]));
        tabHost.addTab(tabSpecHot, HotFragment.class, null);

        // Index 0 is the home tab, the first one added above.
        tabHost.setCurrentTab(0);

    }

    private View getTabItem(int id, String title) {
        // Inflating with a null parent ignores the layout params on the item's root view; the
        // selector drawable then switches the icon with the tab's selected state.
        View view = getLayoutInflater().inflate(R.layout.item_home_host, null);
        ImageView hostItemIcon = (ImageView) view.findViewById(R.id.image_hosticon);
        hostItemIcon.setImageResource(id);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flg = false;
        // Back is always consumed and handed to exitBy2Click, so the default
        // back handling never runs here.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            PackageUtils.exitBy2Click(this);
            flg = true;
        } else
            flg = super.onKeyDown(keyCode, event);

        return flg;
    }
}
