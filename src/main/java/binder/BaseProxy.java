package binder;

import android.os.IBinder;
import android.os.IInterface;

/** The calling side of a binder interface in another process: holds the remote binder. */
public class BaseProxy implements IInterface {
    private final IBinder remote;

    /** The descriptor names the remote's interface; no call goes through it yet, so it is not kept. */
    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
