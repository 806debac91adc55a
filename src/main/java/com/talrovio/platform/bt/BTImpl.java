/*
 * Adapts the PlatformTmp contract to the SuperHelper channel SDK: Activity lifecycle calls are
 * forwarded to a SuperHelper instance, and login, pay, logout, exit, role reporting and extra
 * functions become SuperHelper, GMHelper, QpSDKManager or YYReleaseSDK calls whose outcomes are
 * reported through PlatformCallback. The single instance keeps the current Activity, the saved
 * Bundle and the helper, so resetActivity or onCreate must run before the lifecycle forwards and
 * the Activity-based functions. Payment has two steps: PlatformHttp creates the server order, its
 * details are held in oneSdkResultData, and that object goes back to the game when the SDK reports
 * success.
 */
package com.talrovio.platform.bt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.talrovio.android.framework.JsonUtils;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.framework.data.OneSdkOrderInfo;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSCreateOrderBean;
import com.talrovio.onesdk.platform.PlatformCallback;
import com.talrovio.onesdk.platform.PlatformTmp;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.PlatformHttp;
import com.talrovio.onesdk.platform.internal.callback.OSCommonListener;
import com.talrovio.onesdk.platform.internal.data.GameParams;
import com.qipa.QpSDKManager;
import com.qipa.gmsupersdk.base.GMHelper;
import com.qipa.gmsupersdk.base.IGmTopupListen;
import com.supersdk.common.bean.GameInfor;
import com.supersdk.common.bean.SupersdkPay;
import com.supersdk.common.listen.CanEnterListen;
import com.supersdk.common.listen.GameInforListen;
import com.supersdk.common.listen.LoginListen;
import com.supersdk.common.listen.LogoutGameListen;
import com.supersdk.common.listen.LogoutListen;
import com.supersdk.common.listen.PayListen;
import com.supersdk.presenter.SuperHelper;
import com.yaoyue.release.YYReleaseSDK;

import java.util.Map;

import org.json.JSONObject;

public class BTImpl extends PlatformTmp {

    /**
     * Lazily created single instance shared by all callers.
     */
    private static BTImpl mInstance;

    private BTImpl() {
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static BTImpl getInstance() {
        if (mInstance == null) {
            synchronized(BTImpl.class) {
                if (mInstance == null) {
                    mInstance = new BTImpl();
                }
            }
        }
        return mInstance;
    }


    /**
     * Set by resetActivity; used for activity_creat and by the UI-thread and app-launch branches
     * of otherFunction and syncOtherFunction.
     */
    private Activity mActivity;
    /**
     * Saved state from onCreate, kept so resetActivity can pass it to activity_creat later.
     */
    private Bundle mSavedInstanceState;
    private Map<String, Object> mExtra;
    /**
     * Holds the order info from the last successful server order; pay_success fills in code and
     * message and sends it to the game.
     */
    private RespDTO oneSdkResultData;
    private SuperHelper superHelper;

    /**
     * Records the Activity and calls activity_creat when a helper exists, so whichever of this and
     * onCreate runs second gives SuperHelper both the Activity and the saved state.
     */
    @Override
    public void resetActivity(Activity activity) {
        this.mActivity = activity;
        if (superHelper == null){
            superHelper = SuperHelper.geApi();
        }
        if (superHelper != null && mActivity != null){
            superHelper.activity_creat(mActivity,mSavedInstanceState);
        }
    }

    @Override
    public void attachBaseContext(Context context, Map<String, String> configInfo) {
        super.attachBaseContext(context, configInfo);
    }

    /**
     * Like the other lifecycle forwards below, this dereferences superHelper directly and expects
     * it to have been set by onCreate, init or resetActivity.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        superHelper.activity_save_instance_state(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        superHelper.activity_Result(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always fetches a fresh helper and stores the Bundle; activity_creat runs here only if
     * resetActivity already supplied an Activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.i("onCreate");
        superHelper = SuperHelper.geApi();
        mSavedInstanceState = savedInstanceState;
        if (mActivity != null){
            superHelper.activity_creat(mActivity,mSavedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        superHelper.activity_start();
    }

    @Override
    public void onPause() {
        super.onPause();
        superHelper.activity_pause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        superHelper.activity_restart();
    }

    @Override
    public void onResume() {
        super.onResume();
        superHelper.activity_resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        superHelper.activity_stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        superHelper.activity_destroy();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        superHelper.activity_RequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        superHelper.activity_newIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        superHelper.activity_configurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Protocol result "1" and init success 200 are reported before the helper is checked, so those
     * callbacks fire even when it is missing; only the logout listener depends on it.
     */
    @Override
    public void init(Activity activity) {
        super.init(activity);

        GMHelper.init(activity);
        PlatformCallback.getInstance().protocolResult("1");
        PlatformCallback.getInstance().initResult("init success",  200);

        if (superHelper == null){
            superHelper = SuperHelper.geApi();
        }
        if (superHelper == null){
            LogUtils.e("SuperHelper is null in init()");
            return;
        }
        // Every logout outcome carries 110 as its third argument; success uses 200 and both
        // failure callbacks use -1.
        superHelper.register_logoutListen(new  LogoutListen(){
            @Override
            public void defeat(String s) {
                PlatformCallback.getInstance().logoutResult(s, -1, 110);
            }

            @Override
            public void logout_success(String s) {
                PlatformCallback.getInstance().logoutResult(s, 200, 110);
            }

            @Override
            public void logout_defeat(String s) {
                PlatformCallback.getInstance().logoutResult(s, -1, 110);
            }
        });
    }

    @Override
    public void login(Map<String, Object> extra) {
        super.login(extra);
        // Tries once more to obtain the helper; if it is still null the game receives -2.
        if (superHelper == null){
            LogUtils.e("SuperHelper is null in login()");
            superHelper = SuperHelper.geApi();
        }

        if (superHelper == null){
            PlatformCallback.getInstance().loginResult("SuperHelper is null", -2);
            return;
        }
        // Both failure callbacks report -2 with the SDK's message.
        superHelper.login(new LoginListen() {
            @Override
            public void defeat(String s) {
                PlatformCallback.getInstance().loginResult(s, -2);
            }

            @Override
            public void login_defeat(String s) {
                PlatformCallback.getInstance().loginResult(s, -2);
            }

            @Override
            public void login_success(String s) {
                try {
                    // Reads "super_user_id" and "token" from the SDK's JSON; a missing key throws
                    // a JSONException into the catch below.
                    JSONObject result = new JSONObject(s);
                    String superUserId = result.getString("super_user_id");
                    String token = result.getString("token");
                    // Verification goes to the server with a token built from the PluginBase JSON
                    // of token and super_user_id; the game receives the server's RespDTO as JSON
                    // along with its code.
                    PlatformHttp.loginVerify(superUserId,
                        PlatformHttp.generateToken(PluginBase.assembleLoginParam(token,superUserId)), new OSCommonListener(){
                            @Override
                            public void onFinish(RespDTO resultData) {
                                PlatformCallback.getInstance().loginResult(JsonUtils.toJSONString(resultData), resultData.code);
                            }
                        });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void pay(ReqSDKOrderParams sdkOrderParams) {
        super.pay(sdkOrderParams);
        // The server order is created first; only a 200 answer goes on to the channel payment.
        PlatformHttp.getOrderIdOther(sdkOrderParams,new OSCommonListener(){

            @Override
            public void onFinish(RespDTO resultData) {
                try{
                    // A non-200 answer is passed back with the server's message and code, and no
                    // payment starts.
                    if (resultData.code != 200){
                        PlatformCallback.getInstance().payResultContrast(resultData.msg,resultData.code);
                        return;
                    }
                    // A failed cast or null data lands in the catch, which reports -2 through
                    // payResult.
                    OSCreateOrderBean orderBean = (OSCreateOrderBean) resultData.data;
                    String order_id = orderBean.getOrder_id();
                    int amount = orderBean.getAmount();
                    String real_pid = orderBean.getReal_pid();

                    OneSdkOrderInfo orderInfo = new OneSdkOrderInfo();
                    orderInfo.setOrder_id(order_id);
                    orderInfo.setPrice(amount);
                    orderInfo.setReal_id(real_pid);
                    // Replaced on each new order, so pay_success reports the most recent one.
                    oneSdkResultData = new RespDTO();
                    oneSdkResultData.setData(orderInfo);
                    PlatformCallback.getInstance().orderIdResult(order_id,real_pid);
                    LogUtils.d("order_id = "+order_id
                            +"; amount = "+amount
                            + "; pid = " + real_pid);
                    //金额单位为分，转换为元后拉起支付
                    sdkPayStart(order_id,(float) (amount/100.0),
                            sdkOrderParams.getProductId(),sdkOrderParams.getProductName());
                }catch (Exception e){
                    e.printStackTrace();
                    PlatformCallback.getInstance().payResult(e.getMessage(),-2);
                }
            }
        });
    }

    /**
     * Pays for one unit of the product, using the server order id as the game order number and
     * role and server data from PlatformData; pay_time is the current epoch milliseconds as text.
     */
    private void sdkPayStart(String oneOrder,float amount,String oneProductId,String oneProductName){
        SupersdkPay superPay = new SupersdkPay();
        superPay.setCount(1);
        superPay.setGame_order_sn(oneOrder);
        superPay.setGood_id(oneProductId);
        superPay.setGood_name(oneProductName);
        superPay.setMoney(amount);
        superPay.setPay_time(System.currentTimeMillis()+"");
        superPay.setRemark("");
        GameParams gParams = PlatformData.getInstance().getGameData();
        superPay.setRole_id(gParams.getRoleId());
        superPay.setRole_name(gParams.getRoleName());
        superPay.setService_name(gParams.getServerName());
        superPay.setService_id(gParams.getSpServerId());
        // Calls a fresh SuperHelper.geApi() rather than the stored field.
        SuperHelper.geApi().pay(superPay, new PayListen(){
            @Override
            public void defeat(String s) {
                // Both failure callbacks report -1 with the text built by getCallBackMsg.
                PlatformCallback.getInstance().payResultContrast(getCallBackMsg(-1, s), -1);
            }

            @Override
            public void pay_success(String s) {
                // Creates an empty RespDTO when no order info was stored, so a success still
                // reports code 200.
                if (oneSdkResultData == null){
                    oneSdkResultData = new RespDTO();
                }
                oneSdkResultData.setCode(200);
                oneSdkResultData.setMsg(s);
                PlatformCallback.getInstance().payResultContrast(JsonUtils.toJSONString(oneSdkResultData),200);
            }
            @Override
            public void pay_defeat(String s) {
                PlatformCallback.getInstance().payResultContrast(getCallBackMsg(-1, s), -1);
            }
        });
    }

    @Override
    public void logout() {
        super.logout();
        SuperHelper.geApi().logout();
    }

    @Override
    public void exit() {
        super.exit();
        // The exit prompt maps confirm to 103 and cancel to 104.
        SuperHelper.geApi().EndGame(new LogoutGameListen(){
            @Override
            public void confirm() {
                PlatformCallback.getInstance().exitResultNew("exit success", 103);
            }
            @Override
            public void cancel() {
                PlatformCallback.getInstance().exitResultNew("exit cancel", 104);
            }
        });
    }


    @Override
    public void onLevelUp() {
        submitRoleInfo("levelup");
    }

    @Override
    public void onCreateRole() {
        super.onCreateRole();
        submitRoleInfo("createrole");
    }

    @Override
    public void onEnterGame() {
        super.onEnterGame();
        submitRoleInfo("enterserver");
    }

    /**
     * Sends the current role from PlatformData tagged with "levelup", "createrole" or
     * "enterserver". Power, money, experience, VIP and party name are fixed strings, and the
     * listener ignores every result, so nothing goes back to the game.
     */
    private void submitRoleInfo(String type) {
        GameParams gParams = PlatformData.getInstance().getGameData();
        GameInfor gameInfor = new GameInfor();
        gameInfor.setRole_type(type);
        gameInfor.setService_name(gParams.getServerName());
        gameInfor.setService_id(gParams.getSpServerId());
        gameInfor.setRole_id(gParams.getRoleId());
        gameInfor.setRole_name(gParams.getRoleName());
        gameInfor.setRole_level(gParams.getRoleLevel());
        gameInfor.setDescribe("");
        gameInfor.setPower_value("1");
        gameInfor.setMoney("0");
        gameInfor.setExperience("1");
        gameInfor.setVip("1");
        gameInfor.setPartyName("暂无");
        gameInfor.setRole_time(System.currentTimeMillis() + "");
        SuperHelper.geApi().setData(gameInfor, new GameInforListen(){

            @Override
            public void defeat(String s) {

            }

            @Override
            public void game_info_defeat(String s) {

            }

            @Override
            public void game_info_success(String s) {

            }
        });
    }

    @Override
    public void otherFunction(String functionName, String params) {
        super.otherFunction(functionName, params);
        // Dispatches on functionName; unknown names do nothing beyond the superclass call, and any
        // exception, such as bad JSON or a missing key in params, is printed and not reported.
        try{
            if (functionName.equals("openGMStore")){
                // Reports a 200 result with an empty value each time the store's top-up button is
                // clicked.
                GMHelper.geApi().openGMStore(new IGmTopupListen() {
                    @Override
                    public void onTopupClick() {
                        PlatformCallback.getInstance().callOtherFunctionResult(functionName, "",200);
                    }
                });
            }else if (functionName.equals("launchOrDownloadApp")){
                // params must be a JSON object that has "schemeUrl".
                JSONObject paramJson = new JSONObject(params);
                String schemeUrl = paramJson.getString("schemeUrl");
                YYReleaseSDK.getInstance().launchOrDownloadApp(mActivity,schemeUrl);
            }else if (functionName.equals("selectServer")){//selectServer
                // Expects "role_id" and "role_name", which go into the service id and service name
                // fields of the query.
                JSONObject paramJson = new JSONObject(params);
                String role_id = paramJson.getString("role_id");
                String role_name = paramJson.getString("role_name");
                GameInfor gameInfor = new GameInfor();
                gameInfor.setService_name(role_name);
                gameInfor.setService_id(role_id);
                SuperHelper.geApi().canEnter(gameInfor,new CanEnterListen(){
                    @Override
                    public void canEnterListen(boolean canEnter) {
                        // A true answer from canEnter is reported as "1" and false as "0", both
                        // with code 200.
                        String value = "0";
                        if (canEnter){
                            value = "1";
                        }
                        PlatformCallback.getInstance().callOtherFunctionResult(functionName, value,200);
                    }
                });
            }else if (functionName.equals("showAdsView")){
                // Both view calls are posted to the UI thread of the stored Activity, so
                // resetActivity must have run first.
                mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        QpSDKManager.getInstance().showAdsView();
                    }
                });
            }else if (functionName.equals("showGMView")){
                mActivity.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        QpSDKManager.getInstance().showGMView();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String syncOtherFunction(String functionName, String params){
        super.syncOtherFunction(functionName, params);
        try{
            // Only "isAppInstalled" is handled, returning "true" or "false"; any other name, or an
            // exception, yields an empty string.
            if ( "isAppInstalled".equals(functionName)){
                return String.valueOf(YYReleaseSDK.getInstance().isAppInstalled(mActivity));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This method and the next four return fixed values that no state changes.
     */
    @Override
    public int hasAntiAddiction() {
        return 2;
    }

    @Override
    public int getRealNameType() {
        return 2;
    }

    @Override
    public int getLogoutType() {
        return 114;
    }

    @Override
    public String queryLastRealNameState() {
        return "";
    }

    @Override
    public int hasProtocol() {
        return 2;
    }

    /**
     * These four feature queries all return false.
     */
    @Override
    public boolean hasCustomerService() {
        return false;
    }

    @Override
    public boolean hasForum() {
        return false;
    }

    @Override
    public boolean hasFloatWindow() {
        return false;
    }

    @Override
    public boolean hasUserCenter() {
        return false;
    }

    /**
     * Fixed module version string.
     */
    @Override
    public String getModuleVersion() {
        return "1.0.0";
    }

}
