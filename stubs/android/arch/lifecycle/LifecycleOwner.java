// Stand-in for android.arch.lifecycle.LifecycleOwner (not on Maven Central): what ReportFragment calls.
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
