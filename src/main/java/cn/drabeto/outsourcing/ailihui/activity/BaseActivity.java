package cn.drabeto.outsourcing.ailihui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 描述:所有界面的基类
 */
public class BaseActivity extends FragmentActivity {
}
