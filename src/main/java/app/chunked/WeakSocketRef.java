package app.chunked;

import java.lang.ref.WeakReference;

class WeakSocketRef extends Context {

    public WeakReference ref;

    public WeakSocketRef(ConnectionTarget target) {
        super(target);
        ref = new WeakReference(this, ReferenceQueueHolder.getQueue());
    }
}
