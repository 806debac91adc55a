// Stand-in for the channel SDK's sign-in/billing entry point (not the real SDK): logs each call and answers locally.
package com.supersdk.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class SuperHelper {

    private static final String TAG = "SuperHelper";
    private static final SuperHelper INSTANCE = new SuperHelper();

    private final AtomicInteger userCounter = new AtomicInteger();
    private volatile LogoutListen logoutListen;
    private volatile boolean paid = false;
    private volatile boolean exitConfirm = true;

    private SuperHelper() {
    }

    public static SuperHelper geApi() {
        return INSTANCE;
    }

    /** Test hook: true makes pay answer pay_success, false (default) pay_defeat. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Test hook: true (default) makes EndGame answer confirm, false cancel. */
    public void setExitConfirm(boolean confirm) {
        this.exitConfirm = confirm;
    }

    private static void log(String text) {
        Log.i(TAG, text);
    }

    public void activity_creat(Activity activity, Bundle bundle) {
        log("activity_creat " + activity + " " + bundle);
    }

    public void activity_save_instance_state(Bundle outState) {
        log("activity_save_instance_state " + outState);
    }

    public void activity_Result(int requestCode, int resultCode, Intent data) {
        log("activity_Result " + requestCode + " " + resultCode + " " + data);
    }

    public void activity_start() {
        log("activity_start");
    }

    public void activity_pause() {
        log("activity_pause");
    }

    public void activity_restart() {
        log("activity_restart");
    }

    public void activity_resume() {
        log("activity_resume");
    }

    public void activity_stop() {
        log("activity_stop");
    }

    public void activity_destroy() {
        log("activity_destroy");
    }

    public void activity_RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("activity_RequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    public void activity_newIntent(Intent intent) {
        log("activity_newIntent " + intent);
    }

    public void activity_configurationChanged(Configuration newConfig) {
        log("activity_configurationChanged " + newConfig);
    }

    public void register_logoutListen(LogoutListen listen) {
        log("register_logoutListen");
        this.logoutListen = listen;
    }

    public void login(LoginListen listen) {
        log("login");
        String userId = "su" + userCounter.incrementAndGet();
        String token = UUID.randomUUID().toString();
        listen.login_success("{\"super_user_id\":\"" + userId + "\",\"token\":\"" + token + "\"}");
    }

    public void pay(SupersdkPay pay, PayListen listen) {
        log("pay " + pay);
        if (paid) {
            listen.pay_success("pay success");
        } else {
            listen.pay_defeat("pay_defeat");
        }
    }

    public void logout() {
        log("logout");
        LogoutListen listen = logoutListen;
        if (listen != null) {
            listen.logout_success("logout success");
        }
    }

    public void EndGame(LogoutGameListen listen) {
        log("EndGame");
        if (exitConfirm) {
            listen.confirm();
        } else {
            listen.cancel();
        }
    }

    public void setData(GameInfor gameInfor, GameInforListen listen) {
        log("setData " + gameInfor);
        listen.game_info_success("game info success");
    }

    public void canEnter(GameInfor gameInfor, CanEnterListen listen) {
        log("canEnter " + gameInfor);
        listen.canEnterListen(true);
    }
}
