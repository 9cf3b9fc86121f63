// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry here): view and event injection
// driven by the annotations in view.annotation.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    /** Sets the layout from @ContentView, then injects against the activity's window. */
    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Fills the handler's @ViewInject fields from root and binds its event methods. */
    public static void inject(final Object handler, View root) {
        try {
            for (Field field : handler.getClass().getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    field.setAccessible(true);
                    // The field is set even when findViewById finds nothing, leaving it null;
                    // xUtils sets it only for a found view, and logs a failed write rather than
                    // throwing.
                    field.set(handler, root.findViewById(viewInject.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (final Method method : handler.getClass().getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null && root.findViewById(onClick.value()) != null) {
                root.findViewById(onClick.value()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        call(method, handler, view);
                    }
                });
            }
            OnRadioGroupCheckedChange onChecked = method.getAnnotation(OnRadioGroupCheckedChange.class);
            if (onChecked != null && root.findViewById(onChecked.value()) != null) {
                ((RadioGroup) root.findViewById(onChecked.value())).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        call(method, handler, group, checkedId);
                    }
                });
            }
        }
    }

    private static void call(Method method, Object handler, Object... args) {
        try {
            method.setAccessible(true);
            method.invoke(handler, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
