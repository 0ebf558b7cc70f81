// Stand-in for the Play services Task: an already completed task, successful or not.
package tasks;

import android.app.Activity;

public class RemoteConfigResult<T> {
    private final boolean successful;

    /** Told of the completed task. */
    public interface OnCompleteListener<T> {
        void onComplete(RemoteConfigResult<T> task);
    }

    public RemoteConfigResult(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /** The task is already complete, so the listener is called at once. */
    public RemoteConfigResult<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
