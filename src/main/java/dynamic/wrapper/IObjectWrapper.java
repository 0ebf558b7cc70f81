/*
 * Binder interface whose Stub.asInterface returns the in-process implementation when
 * queryLocalInterface finds one under the descriptor string, and otherwise wraps the binder in
 * ObjectWrapperProxy using that same descriptor.
 */
package dynamic.wrapper;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.RecentlyNonNull;

import binder.BaseStub;

public interface IObjectWrapper extends IInterface {
    abstract class Stub extends BaseStub implements IObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        @RecentlyNonNull
        public static IObjectWrapper asInterface(@RecentlyNonNull IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                return iInterface instanceof IObjectWrapper ? (IObjectWrapper)iInterface : new ObjectWrapperProxy(binder);
            }
        }
    }
}
