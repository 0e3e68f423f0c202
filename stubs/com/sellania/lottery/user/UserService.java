// Stand-in for the account app com.sellania.lottery.user (a sign-in and payment service that
// can't be had here): answers transferMethod with the info of the user it holds, by broadcast.
package com.sellania.lottery.user;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sellania.lottery.aidl.IUserInterface;
import com.sellania.lottery.aidl.UserManage;

public class UserService extends Service {

    public static String userInfo;

    @Override
    public IBinder onBind(Intent intent) {
        return new IUserInterface.Stub() {
            @Override
            public void transferMethod(UserManage userManage) {
                userManage.setResponseData(userInfo);
                sendBroadcast(new Intent(userManage.getAction()).putExtra("user", userManage));
            }
        };
    }
}
