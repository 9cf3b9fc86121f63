// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry here): loads an image from its
// URL on its own thread and shows it on the view on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class BitmapUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
    }

    /**
     * This stub keeps no memory or disk cache and ignores the context, so every call fetches the
     * url again. xUtils's BitmapUtils caches the bitmaps it loads.
     */
    public void display(final ImageView view, final String url) {
        // The tag keeps a late answer for an earlier url off a view that has been bound again.
        view.setTag(url);
        view.setImageDrawable(null);
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    byte[] data = HttpUtils.readAll(HttpUtils.open(url).getInputStream());
                    loaded = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Exception e) {
                    android.util.Log.e("BitmapUtils", url + ": " + e);
                }
                final Bitmap bitmap = loaded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }
}
