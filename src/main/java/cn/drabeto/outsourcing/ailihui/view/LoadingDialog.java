/*
 * Wraps an Android Dialog holding a progress bar and a text line, shown around a load. show and
 * close do nothing to the window while the activity is finishing, and show never opens a second
 * display. An optional timeout runs on a java.util.Timer thread. It then posts back through a
 * Handler made in the constructor, so closing and the OnLoadingTimeout callback run on that
 * Handler's thread. close also cancels any pending timer.
 */
package cn.drabeto.outsourcing.ailihui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drabeto.outsourcing.ailihui.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog {
    private Activity mActivity;

    private Dialog pd;
    private TextView loadingText;

    private ProgressBar progressBar;

    private Handler handler;

    private TimerTask task;
    private Timer timer;

    private OnLoadingTimeout call;


    public interface OnLoadingTimeout {
        public void onTimeOut();
    }

    public LoadingDialog(Activity context, String loadingStr) {
        mActivity = context;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // Looper thread; timeout work is posted back here.
        handler = new Handler();
        /** Dialog */
        pd = new Dialog(context, R.style.dialog);
        // Touching outside does not dismiss the dialog, but the back key does, until
        // setCancelLoading changes both.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_loading,
                null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadingText = (TextView) v.findViewById(R.id.loading_text);
        progressBar = (ProgressBar) v.findViewById(R.id.loading_progress);
        // Null keeps the layout's own text; an empty string, as HttpRequest passes, clears it.
        if (loadingStr != null) {
            loadingText.setText(loadingStr);
        }
        pd.setContentView(v);
    }

    public void setMessage(String msg) {
        loadingText.setText(msg);
    }

    public void setCancelLoading(boolean isCancel) {
        if (pd != null) {
            pd.setCanceledOnTouchOutside(isCancel);
            pd.setCancelable(isCancel);
        }

    }

    public void setOnLoadingTimeout(OnLoadingTimeout call) {
        this.call = call;

    }

    /**
     * 设置加载文字
     *
     * @param loadingStr
     */
    public LoadingDialog setLoadingText(String loadingStr) {
        loadingText.setText(loadingStr);
        return this;
    }

    /**
     * 显示Dialog
     */
    public void show() {
        // Checking isShowing makes repeated show calls harmless.
        if (!mActivity.isFinishing() && !pd.isShowing()) {
            pd.show();
        }
    }

    /**
     * 显示Dialog
     *
     * @param timeout 超时（毫秒）
     */
    public void show(long timeout) {
        // The order matters: setTimeOut only arms a timer while the dialog is showing, so calling
        // it before show would do nothing.
        show();
        setTimeOut(timeout);
    }

    /**
     * 取消Dialog
     */
    public void close() {
        // The timer and task are cancelled even when the dialog is not dismissed, for example
        // while the activity is finishing.
        if (!mActivity.isFinishing() && pd.isShowing()) {
            pd.dismiss();
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShow() {
        return pd.isShowing();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        pd.setOnCancelListener(listener);
    }

    /**
     * 设置超时，会自动关闭Dialog
     *
     * @param timeout
     */
    public void setTimeOut(long timeout) {
        // No timer is set if the dialog is not showing, such as when show was skipped because the
        // activity was finishing.
        if (isShow()) {
            // A timeout set again replaces the one before.
            if (timer != null) {
                // Cancelling the old Timer also discards its scheduled task.
                timer.cancel();
            }
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread; posting moves close and the
                    // callback onto the Handler's thread, where views may be touched.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("bh_debug", "loading 超时!!!!!!!!!!!!");
                            // close clears the timer and task before the listener is told, so
                            // show(5000) with no close within 5 seconds dismisses the dialog and
                            // calls onTimeOut once.
                            close();
                            if (call != null) {
                                call.onTimeOut();
                            }
                        }
                    });
                }
            };
            // The timeout is in milliseconds; a negative value makes Timer.schedule throw
            // IllegalArgumentException.
            timer.schedule(task, timeout);
        }
    }
}
