// Stand-in for android.arch.lifecycle.Lifecycle (Android's architecture components, not on Maven Central):
// only the members that ReportFragment calls.
package android.arch.lifecycle;

public abstract class Lifecycle {

    public enum Event {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }

    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
    }
}
