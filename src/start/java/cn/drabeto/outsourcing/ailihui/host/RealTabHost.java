/*
 * Declaring @Implements with no shadow methods makes Robolectric use these classes in place of its
 * own TabHost and TabSpec shadows, so the framework code runs; extending ShadowViewGroup keeps the
 * usual ViewGroup shadow behaviour.
 */
package cn.drabeto.outsourcing.ailihui.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow fakes the tabs, which breaks FragmentTabHost; these empty shadows
 * (robolectric.properties) let the framework's TabHost run as it is.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
