/*
 * Holds a bound service connection: on connect it wraps the binder as an IUserInterface proxy and
 * sets isConnect, and on disconnect clears both, so subclasses can check either before remote
 * calls.
 */
package com.sellania.aidl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sellania.lottery.aidl.IUserInterface;

public abstract class UserConnection implements ServiceConnection{

    protected IUserInterface iUserInterface;
    protected boolean isConnect = false;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        iUserInterface = IUserInterface.Stub.asInterface(service);
        isConnect = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        iUserInterface = null;
        isConnect = false;
    }
}
