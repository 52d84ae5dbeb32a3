/*
 * Checks that an injected ReportFragment forwards an Activity's lifecycle to its
 * LifecycleRegistry. The test activity records every event its registry handles. Robolectric then
 * drives the activity from create to destroy, and the recorded list is compared with the expected
 * order.
 */
package android.arch.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {

    /** An activity whose registry records every event it receives. */
    public static class OwnerActivity extends Activity implements LifecycleRegistryOwner {
        final List<Lifecycle.Event> events = new ArrayList<>();
        private final LifecycleRegistry registry = new LifecycleRegistry() {
            @Override
            public void handleLifecycleEvent(Event event) {
                // The event is recorded only after the registry has handled it, so the list keeps
                // the order in which events reached the registry.
                super.handleLifecycleEvent(event);
                events.add(event);
            }
        };

        @Override
        public LifecycleRegistry getLifecycle() {
            return registry;
        }
    }

    @Test
    public void injectedFragmentMovesTheRegistryThroughTheActivityLifecycle() {
        ActivityController<OwnerActivity> controller = Robolectric.buildActivity(OwnerActivity.class);
        OwnerActivity activity = controller.get();
        controller.create();
        ReportFragment.injectIfNeeded(activity);
        // The second call must not add another fragment; the assertion below expects exactly one.
        ReportFragment.injectIfNeeded(activity);
        assertEquals(1, activity.getFragmentManager().getFragments().size());

        controller.start().resume().pause().stop().destroy();

        // ON_CREATE is expected first even though injection runs only after create() has returned.
        assertEquals(List.of(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME,
                Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY), activity.events);
    }
}
