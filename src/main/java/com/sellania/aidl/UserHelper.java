/*
 * Links the app to a separate user service. Building the singleton binds that service, derives the
 * info action from the app's package name, and registers a receiver for that action and the unify
 * action. getUserInfo sends a userInfo request through the binder after a 500 ms delay. Any reply
 * broadcast's UserManage extra goes to the static UserInfoInterface callback. The login and pay
 * methods only start activities by intent action, and destroy tears everything down, so initialize
 * must run again afterwards.
 */
package com.sellania.aidl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.RemoteException;

import com.sellania.lottery.aidl.UserManage;

public final class UserHelper extends UserConnection {


    /**
     * Created by the first initialize call and cleared by destroy.
     */
    private static UserHelper userHelper;
    private  String infoAction;
    private String unifyAction = "com.sellania.lottery.user.unify";
    private Handler handler = new Handler();
    private UserReceiver userReceiver;
    /**
     * Static, so each initialize call replaces the callback even when the existing instance is
     * reused.
     */
    private static UserInfoInterface userInterface;

    public static UserHelper initialize(Context context,UserInfoInterface infoInterface){
        userInterface = infoInterface;
        if (userHelper == null){
            userHelper = new UserHelper(context);
        }
        return userHelper;
    }

    private UserHelper(Context context){
        toConnection(context);
        // Must run before register, which adds infoAction to the receiver's filter.
        initAction(context);
        register(context);
    }

    private void initAction(Context context){
        String packageName = context.getPackageName();
        // For example, package com.example.app gives com.example.app.info; the same string goes
        // into each request and into the receiver filter.
        infoAction = packageName+".info";
    }

    public void getUserInfo(Context context){
        // Binding is asynchronous, so the delay lets onServiceConnected set iUserInterface before
        // the request is sent.
        toConnection(context);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the binder is still null after the delay, the request is dropped with no
                // retry.
                if (iUserInterface != null){
                    try {
                        UserManage userManage = new UserManage();
                        userManage.setAction(infoAction);
                        userManage.setPackageName(context.getPackageName());
                        userManage.setType("userInfo");
                        iUserInterface.transferMethod(userManage);
                    }catch (RemoteException e){
                        e.printStackTrace();
                        toConnection(context);
                        getUserInfo(context);
                    }
                }
            }
        },500);
    }

    public void login(Context context){
        Intent intent = new Intent();
        intent.setAction("com.sellania.lottery.login");
        context.startActivity(intent);
    }

    public void payKidney(Context context){
        Intent intent = new Intent();
        intent.setAction("com.sellania.lottery.pay");
        intent.putExtra("type","pay_kidney");
        context.startActivity(intent);
    }

    public void payGold(Context context){
        Intent intent = new Intent();
        intent.setAction("com.sellania.lottery.pay");
        intent.putExtra("type","pay_gold");
        context.startActivity(intent);
    }

    /**
     * A Double object selects the Serializable overload of putExtra, so a null payNum is stored
     * instead of failing on unboxing.
     */
    public void payKidneyCode(Context context, Double payNum){
        Intent intent = new Intent();
        intent.setAction("com.sellania.lottery.pay.code");
        intent.putExtra("type","pay_kidney");
        intent.putExtra("payNum",payNum);
        context.startActivity(intent);
    }

    public void payGoldCode(Context context,Double payNum){
        Intent intent = new Intent();
        intent.setAction("com.sellania.lottery.pay.code");
        intent.putExtra("type","pay_gold");
        intent.putExtra("payNum",payNum);
        context.startActivity(intent);
    }

    private void toConnection(Context context){
        // No pending bind is recorded, so each call made before onServiceConnected issues another
        // bindService.
        if (!isConnect || iUserInterface == null){
            bindServices(context);
        }
    }

    private void bindServices(Context context){
        Intent intent = new Intent();
        // Targets the service by package alone; the application context keeps the binding tied to
        // the app rather than the calling component.
        intent.setPackage("com.sellania.lottery.user");
        context.getApplicationContext().bindService(intent,this, Context.BIND_AUTO_CREATE);
    }

    private void register(Context context){
        if (userReceiver != null){
            userReceiver = null;
        }
        userReceiver = new UserReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(infoAction);
        intentFilter.addAction(unifyAction);
        context.getApplicationContext().registerReceiver(userReceiver,intentFilter);
    }

    /**
     * Inner class that shadows the top-level UserReceiver of the same name within UserHelper.
     */
    private class UserReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both registered actions are handled alike; only the user extra decides the outcome.
            UserManage userManage = intent.getParcelableExtra("user");
            disposeMessage(userManage);
        }
    }

    private void disposeMessage(UserManage userManage){
        // Drops broadcasts with no extra, a type other than userInfo, or a cleared callback.
        if (userManage != null && "userInfo".equals(userManage.getType()) && userInterface != null){
            userInterface.userInfo(userManage.getResponseData());
        }
    }

    /**
     * unbindService does not trigger onServiceDisconnected, so isConnect and iUserInterface keep
     * their last values.
     */
    public void destroy(Context context){
        context.getApplicationContext().unbindService(this);
        if (userReceiver != null){
            context.getApplicationContext().unregisterReceiver(userReceiver);
        }
        if (userInterface != null){
            userInterface = null;
        }
        if (userHelper != null){
            userHelper = null;
        }
    }

}
