/*
 * Cross-process side of IObjectWrapper, registered under the stub's descriptor and, with its
 * package-private constructor, built only from this package, as Stub.asInterface does.
 */
package dynamic.wrapper;

import android.os.IBinder;

import binder.BaseProxy;

public final class ObjectWrapperProxy extends BaseProxy implements IObjectWrapper {
    ObjectWrapperProxy(IBinder binder) {
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
