/*
 * Builds the shared category menu once at application start: onCreate walks two parallel static
 * arrays and appends one MenuInfo per index to the static cateList, which other screens read.
 */
package cn.drabeto.outsourcing.ailihui;

import android.app.Application;
import android.util.Log;

import cn.drabeto.outsourcing.ailihui.bean.MenuInfo;

import java.util.ArrayList;

/**
 * 描述:全局变量
 */

public class App extends Application {

    //主页标题数据源
    public static ArrayList<MenuInfo> cateList = new ArrayList<MenuInfo>();

    public static String[] arrMenuName = {"女装", "男装", "家居", "母婴", "鞋包", "配饰", "美食", "数码", "美妆", "文体"};
    /**
     * Paired with arrMenuName by index, so it must be at least as long, because the loop bound
     * comes from arrMenuName.
     */
    public static String[] arrMenuKey = {"nvzhuang", "nanzhuang", "jiaju", "muying", "xiebao", "peishi", "meishi", "shuma", "huazhuangpin", "wenti"};

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("fancy", "App onCreate");

        //初始化主页标题数据
        for (int i = 0; i < arrMenuName.length; i++) {
            MenuInfo info = new MenuInfo();
            info.key = arrMenuKey[i];
            info.name = arrMenuName[i];
            cateList.add(info);
        }

    }
}
