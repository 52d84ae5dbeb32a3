// Stand-in for android.arch.lifecycle.LifecycleRegistry (not on Maven Central): keeps the state that each
// event handed to it moves the owner to.
package android.arch.lifecycle;

public class LifecycleRegistry extends Lifecycle {
    private State state = State.INITIALIZED;

    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                state = State.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                state = State.STARTED;
                break;
            case ON_RESUME:
                state = State.RESUMED;
                break;
            default:
                state = State.DESTROYED;
                break;
        }
    }
}
