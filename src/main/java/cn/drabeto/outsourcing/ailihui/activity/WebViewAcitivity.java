/*
 * Shows one web page with a title bar, taking the heading and address from the "title" and "url"
 * intent extras. A custom WebViewClient loads followed links in the same view and shows the
 * loading overlay from page start until page finish. The header shows the text title instead of
 * the image, using a default heading when the extra is empty, and the left button closes the
 * screen.
 */
package cn.drabeto.outsourcing.ailihui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drabeto.outsourcing.ailihui.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.view_webview)
public class WebViewAcitivity extends BaseActivity {
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.button_left)
    private ImageButton buttonLeft;
    @ViewInject(R.id.button_right)
    private ImageButton buttonRight;
    @ViewInject(R.id.title_img)
    private ImageView title_img;
    @ViewInject(R.id.webView)
    private WebView webView;
    @ViewInject(R.id.loading)
    private RelativeLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        title_img.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        // JavaScript is turned on before any page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each followed link is loaded in this same WebView, and returning true reports
                // that the app has handled it.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
        });
        // SearchActivity passes the goods title and its hrf address under these keys.
        String titleStr = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        } else {
            title.setText("详情");
        }
        buttonLeft.setImageResource(R.drawable.icon_back);
        // INVISIBLE keeps the right button's space in the header, so the title's position stays
        // the same.
        buttonRight.setVisibility(View.INVISIBLE);
        webView.loadUrl(url);
    }

    @OnClick(R.id.button_left)
    public void onClickLeft(View v) {
        finish();
    }
}
