// Stand-in for the device's own TabHost: Robolectric's ShadowTabHost replaces the framework's TabHost
// (its addTab never selects tab 0 nor adds the indicator to the TabWidget, so getCurrentTabView() stays
// null); these empty shadows take its place, so the framework's real TabHost and TabSpec code runs.
package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The framework's TabSpec (setIndicator/setContent build its real strategies). */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
