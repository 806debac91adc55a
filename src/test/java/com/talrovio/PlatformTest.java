/*
 * Exercises the platform_sdk plugin end to end: before each test GDKActivity is launched and init
 * sent through OneSDK.call, then each test sends one command and waits for the matching
 * GDKPlatform result in the log. One BackendServer on Harness.PORT serves the whole class. The
 * SuperHelper stub's paid and exitConfirm switches are flipped inside a test and restored in
 * finally, since the stub keeps them in one instance that later calls would see. The expected
 * codes (200 success, -1 unpaid, 103 and 104 for exit confirm and cancel, type 110 on logout) are
 * observed only through the logged JSON.
 */
package com.talrovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrifen.GDKActivity;
import com.supersdk.presenter.SuperHelper;
import com.talrovio.backend.BackendServer;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.openapi.OneSDK;
import com.talrovio.onesdk.platform.internal.PlatformHttp;
import com.talrovio.platform.bt.PluginBase;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    private static BackendServer server;
    /**
     * Kept so a test can deliver a key event straight to the launched activity.
     */
    private GDKActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Harness.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launchAndInit() {
        activity = Harness.launch(null).get();
        // Init is sent with no parameters before every test, so each starts from an initialized
        // SDK; initReportsProtocolAndSuccess reads only what this call produced.
        OneSDK.call("platform_sdk", "init", null);
    }

    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        // Arguments alternate key and value: params("a", 1, "b", 2) gives {a=1, b=2}, and params()
        // an empty map rather than null; an odd count throws on the last key and a non-String key
        // throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    @Test
    public void initReportsProtocolAndSuccess() throws Exception {
        // Init answers the game twice: protocolResult with result "1" and initResult with code
        // 200.
        assertEquals("1", Harness.await("protocolResult", 1).getString("result"));
        assertEquals(200, Harness.await("initResult", 1).getIntValue("code"));
    }

    @Test
    public void loginIsVerifiedByTheServer() throws Exception {
        OneSDK.call("platform_sdk", "login", params());
        assertEquals(200, Harness.await("loginResult", 1).getIntValue("code"));

        // The second half asks the server directly: a token built for user someone_else is sent as
        // if for su_test, and the answer must be 401. The queue of capacity 1 takes the callback
        // from whichever thread answers, and poll waits up to ten seconds for it.
        BlockingQueue<RespDTO> answers = new ArrayBlockingQueue<>(1);
        String foreignToken = PlatformHttp.generateToken(PluginBase.assembleLoginParam("t", "someone_else"));
        PlatformHttp.loginVerify("su_test", foreignToken, answers::add);
        assertEquals(401, answers.poll(10, TimeUnit.SECONDS).code);
    }

    @Test
    public void payOpensOnlyForACreatedOrder() throws Exception {
        OneSDK.call("platform_sdk", "pay", params("product_id", "gem60", "product_name", "60 gems", "price", 648));
        String orderId = Harness.await("orderIdResult", 1).getString("order_id");
        assertEquals("gem60", Harness.results("orderIdResult").get(0).getString("product_id"));
        // The stub's paid flag is false by default, so an order id still arrives but payment
        // reports -1.
        assertEquals(-1, Harness.await("payResultContrast", 1).getIntValue("code"));

        // Undone in finally so a failed assertion does not leave later pay calls succeeding.
        SuperHelper.geApi().setPaid(true);
        try {
            OneSDK.call("platform_sdk", "pay", params("product_id", "gem60", "product_name", "60 gems", "price", 648));
            // The second pay call yields the second payResultContrast; its msg is a JSON string
            // whose data field is the created order.
            JSONObject paid = Harness.await("payResultContrast", 2);
            assertEquals(200, paid.getIntValue("code"));
            JSONObject order = JSON.parseObject(paid.getString("msg")).getJSONObject("data");
            assertEquals(648, order.getIntValue("price"));
            // Each pay call creates a new order, so its id differs from the first one.
            assertTrue(!orderId.equals(order.getString("order_id")));

            // without a price the server refuses the order and no payment opens
            OneSDK.call("platform_sdk", "pay", params("product_id", "gem60", "product_name", "60 gems"));
            JSONObject refused = Harness.await("payResultContrast", 3);
            assertEquals(400, refused.getIntValue("code"));
            assertEquals("price is required", refused.getString("msg"));
            // Still two: the refused third call produced no order id.
            assertEquals(2, Harness.results("orderIdResult").size());
        } finally {
            SuperHelper.geApi().setPaid(false);
        }
    }

    @Test
    public void exitConfirmsOrCancelsAlsoFromBackKey() throws Exception {
        OneSDK.call("platform_sdk", "exit", null);
        // With exitConfirm at its default true the stub answers confirm, seen here as code 103.
        assertEquals(103, Harness.await("exitResultNew", 1).getIntValue("code"));
        SuperHelper.geApi().setExitConfirm(false);
        try {
            // This time exit is triggered by the back key through onKeyDown rather than
            // OneSDK.call; with exitConfirm false the stub answers cancel, and the second
            // exitResultNew must carry 104.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(104, Harness.await("exitResultNew", 2).getIntValue("code"));
        } finally {
            SuperHelper.geApi().setExitConfirm(true);
        }
    }

    @Test
    public void logoutReportsSuccessWithType110() throws Exception {
        // The stub's logout answers only through the LogoutListen registered earlier, so this
        // result depends on registration during launch or init.
        OneSDK.call("platform_sdk", "logout", null);
        JSONObject result = Harness.await("logoutResult", 1);
        assertEquals(200, result.getIntValue("code"));
        assertEquals(110, result.getIntValue("type"));
    }

    @Test
    public void enterGamePassesTheRoleToTheChannel() {
        OneSDK.call("platform_sdk", "onEnterGame", params("role_id", "r42", "role_name", "Ada", "role_level", 12,
                "server_name", "S1", "server_id", "1001"));
        // Checked right after the call without idling the looper, so setData must be reached
        // during OneSDK.call. The expected text follows the stub's insertion order, so
        // role_type=enterserver has to be set first; role_level 12 arrives as a string, and the
        // trailing comma leaves the remaining fields unchecked.
        assertTrue(Harness.logged("SuperHelper", "setData {role_type=enterserver, service_name=S1, service_id=1001, "
                + "role_id=r42, role_name=Ada, role_level=12,"));
    }

    @Test
    public void otherFunctionsAnswerTheGame() throws Exception {
        // selectServer takes a nested params map; its answer carries result "1".
        OneSDK.call("platform_sdk", "otherFunction", params("function_name", "selectServer",
                "params", params("role_id", "1001", "role_name", "S1")));
        assertEquals("1", Harness.await("callOtherFunctionResult", 1).getString("result"));
        OneSDK.call("platform_sdk", "otherFunction", params("function_name", "openGMStore"));
        // Same method again, so the second callOtherFunctionResult is awaited.
        assertEquals(200, Harness.await("callOtherFunctionResult", 2).getIntValue("code"));

        Map<String, Object> installed = params("function_name", "isAppInstalled");
        // syncOtherFunction answers as the call's return value, the string "false" rather than a
        // Boolean, without going through the log.
        assertEquals("false", OneSDK.call("platform_sdk", "syncOtherFunction", installed));
        PackageInfo app = new PackageInfo();
        app.packageName = "com.yaoyue.release.app";
        // Installing that package into Robolectric's package manager flips the same query to
        // "true", so the answer follows what is installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        assertEquals("true", OneSDK.call("platform_sdk", "syncOtherFunction", installed));
    }
}
