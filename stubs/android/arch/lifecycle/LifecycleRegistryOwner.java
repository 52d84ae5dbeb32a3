// Stand-in for android.arch.lifecycle.LifecycleRegistryOwner (not on Maven Central): what ReportFragment calls.
package android.arch.lifecycle;

public interface LifecycleRegistryOwner extends LifecycleOwner {
    @Override
    LifecycleRegistry getLifecycle();
}
