/*
 * Forwards an activity's lifecycle to its Lifecycle by adding one headless fragment whose own
 * callbacks follow the activity's. injectIfNeeded adds that fragment once per activity under a
 * fixed tag. Each fragment callback calls super first, notifies the optional LifecycleCallbacks
 * for create, start and resume, then passes the matching event to dispatch.
 */
package android.arch.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

public class ReportFragment extends Fragment {
    private static final String REPORT_FRAGMENT_TAG =
            "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag";

    private LifecycleCallbacks callbacks;

    public static void injectIfNeeded(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        if (fm.findFragmentByTag(REPORT_FRAGMENT_TAG) == null) {
            fm.beginTransaction().add(new ReportFragment(), REPORT_FRAGMENT_TAG).commit();
            // commit only schedules the add, so running pending transactions now makes the
            // fragment findable by tag at once, and a second call cannot add a duplicate.
            fm.executePendingTransactions();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callOnCreate(callbacks);
        dispatch(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        callOnStart(callbacks);
        dispatch(Lifecycle.Event.ON_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatch(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onResume() {
        super.onResume();
        callOnResume(callbacks);
        dispatch(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatch(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatch(Lifecycle.Event.ON_DESTROY);
        // Cleared after the last dispatch so the destroyed fragment holds no listener.
        callbacks = null;
    }

    /**
     * A LifecycleRegistryOwner is handled and returned from first, so the event is not delivered
     * twice. A plain LifecycleOwner gets the event only if its lifecycle is a LifecycleRegistry,
     * and any other activity gets nothing.
     */
    private void dispatch(Lifecycle.Event event) {
        Activity activity = getActivity();
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner) activity).getLifecycle().handleLifecycleEvent(event);
            return;
        }

        if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    private void callOnCreate(LifecycleCallbacks callbacks) {
        if (callbacks != null) {
            callbacks.onCreate();
        }
    }

    private void callOnResume(LifecycleCallbacks callbacks) {
        if (callbacks != null) {
            callbacks.onResume();
        }
    }

    private void callOnStart(LifecycleCallbacks callbacks) {
        if (callbacks != null) {
            callbacks.onStart();
        }
    }

    interface LifecycleCallbacks {
        void onStart();

        void onCreate();

        void onResume();
    }
}
