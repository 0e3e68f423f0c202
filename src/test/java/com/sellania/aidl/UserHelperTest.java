/*
 * Drives UserHelper under Robolectric against the account service, reached through a Binder that
 * forwards each transaction so that UserManage crosses in a Parcel. Results come back through the
 * callback given to UserHelper.initialize, which appends each delivered string to infos. The tests
 * cover starting screens, fetching user info, filtering unify broadcasts by type, the case with no
 * service, and unbinding on destroy.
 */
package com.sellania.aidl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.sellania.lottery.aidl.UserManage;
import com.sellania.lottery.user.UserService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final Application application = RuntimeEnvironment.getApplication();
    private final List<String> infos = new ArrayList<>();
    private UserHelper helper;

    @After
    public void tearDown() {
        // Every test sets helper through initialize, so it is non-null here; userInfo is static
        // and would otherwise leak into later tests.
        helper.destroy(activity);
        UserService.userInfo = null;
    }

    private UserHelper initialize() {
        return helper = UserHelper.initialize(activity, infos::add);
    }

    private UserHelper connect() {
        UserService service = Robolectric.setupService(UserService.class);
        IBinder stub = service.onBind(null);
        // the account app runs in another process: each call crosses it in a Parcel
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(service, UserService.class), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                        return stub.transact(code, data, reply, flags);
                    }
                });
        return initialize();
    }

    private Intent started(String action, String type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(type, intent.getStringExtra("type"));
        return intent;
    }

    private void idle() {
        // Runs main-looper tasks queued within the next half second, so that service connections
        // and broadcast receipts have run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void broadcast(String type) {
        UserManage userManage = new UserManage();
        userManage.setType(type);
        // The response data equals the type, so infos shows which broadcast got through.
        userManage.setResponseData(type);
        application.sendBroadcast(new Intent("com.sellania.lottery.user.unify").putExtra("user", userManage));
        idle();
    }

    @Test
    public void screensStartWithTypeAndAmount() {
        initialize().login(activity);
        started("com.sellania.lottery.login", null);
        helper.payKidney(activity);
        started("com.sellania.lottery.pay", "pay_kidney");
        helper.payGold(activity);
        started("com.sellania.lottery.pay", "pay_gold");
        helper.payKidneyCode(activity, 12.5);
        // A zero delta means the amount must arrive exactly as sent; 0 is returned if payNum is
        // absent.
        assertEquals(12.5, started("com.sellania.lottery.pay.code", "pay_kidney").getDoubleExtra("payNum", 0), 0);
        helper.payGoldCode(activity, 3.0);
        assertEquals(3.0, started("com.sellania.lottery.pay.code", "pay_gold").getDoubleExtra("payNum", 0), 0);
    }

    @Test
    public void getUserInfoDeliversTheAccountAppsUser() {
        UserService.userInfo = "ann";
        connect().getUserInfo(activity);
        idle();
        assertEquals(List.of("ann"), infos);
    }

    @Test
    public void unifyBroadcastReachesCallbackOnlyForUserInfo() {
        connect();
        // Has no user extra, so it must be ignored; the idle inside the next broadcast call
        // delivers it.
        application.sendBroadcast(new Intent("com.sellania.lottery.user.unify"));
        broadcast("pay");
        broadcast("userInfo");
        assertEquals(List.of("userInfo"), infos);
    }

    @Test
    public void getUserInfoWithoutServiceSendsNothing() {
        initialize().getUserInfo(activity);
        idle();
        // Without connect, no service is registered for the bind, so the helper has nothing to
        // call and nothing is broadcast.
        assertTrue(shadowOf(application).getBroadcastIntents().isEmpty());
    }

    @Test
    public void destroyUnbindsAndUnregisters() {
        UserHelper old = connect();
        idle();
        old.destroy(activity);
        // The helper itself is the ServiceConnection, so destroy must unbind that same object.
        assertTrue(shadowOf(application).getUnboundServiceConnections().contains(old));
        // Both helpers add to infos, so a single entry after the broadcast shows that the old
        // helper's receiver is gone.
        assertNotSame(old, initialize());
        broadcast("userInfo");
        assertEquals(List.of("userInfo"), infos);
    }
}
