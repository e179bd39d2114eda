/*
 * Tests each static entry point that Unity calls on GameActivity. @Before launches the app, and
 * each test calls one entry point with sample input. Results are read from the logs: messages to
 * Unity under "UnityPlayer", SDK calls under "PYWPlatform", role records under "QuickSDK" and
 * charge answers under "SDKCallback". sdkCall pulls the JSON argument back out of a logged
 * PYWPlatform call so that single fields can be checked.
 */
package com.obbelio.qm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class UnityEntryPointsTest extends AppTestBase {
    /**
     * Role JSON template whose %s takes the upType. Tests pass "createRole" for a new role and
     * "levelUp" for an update. Some numbers are JSON numbers (level, zoneid) and some are strings
     * (fightScore).
     */
    static final String ROLE = "{\"roleId\":\"r1\",\"level\":12,\"roleName\":\"Hero\",\"zoneid\":3,"
            + "\"zonename\":\"Zone 3\",\"createTime\":1700000000,\"vipLv\":1,\"roleBalance\":50,"
            + "\"roleUserparty\":\"Guild\",\"gender\":\"m\",\"fightScore\":\"900\",\"professionroleid\":\"p1\","
            + "\"professionid\":2,\"profession\":\"Mage\",\"upType\":\"%s\"}";

    @Before
    public void start() {
        launch();
    }

    /** The JSON argument of each PYWPlatform call of that name. */
    private static JSONObject sdkCall(String name) throws Exception {
        for (String call : logs("PYWPlatform")) {
            if (call.startsWith(name + " ")) {
                // Cuts out the JSON between "name " and the last '}'. openChargeCenter logs a
                // trailing " true" or " false" after the map, so the rest of the line cannot be
                // used. The loop returns the first matching call only.
                return new JSONObject(call.substring(name.length() + 1, call.lastIndexOf('}') + 1));
            }
        }
        // Fails the test when the SDK was never called under that name.
        throw new AssertionError(name + " not called");
    }

    @Test
    public void loadLuaPrefersToLuaThenFallsBackKeepingLineBreaks() throws Exception {
        GameActivity.loadLua("game");
        GameActivity.loadLua("config");

        List<String> sent = unity("onLuaLoaded");
        // Line breaks must survive into luaStr; JSONObject turns the escaped \n back into real
        // newlines.
        assertEquals("local game = {}\nreturn game\n", new JSONObject(sent.get(0)).getString("luaStr"));
        assertEquals("local config = {}\nconfig.zone = 1\nreturn config\n", new JSONObject(sent.get(1)).getString("luaStr"));
    }

    @Test
    public void loadLuaFromAnotherThreadSendsEachScript() throws Exception {
        Thread unityThread = new Thread(() -> {
            GameActivity.loadLua("game");
            GameActivity.loadLua("config");
        });
        unityThread.start();
        unityThread.join();
        // idle() lets any work the entry points posted to the main looper run before the log is
        // read; the scripts must arrive in call order.
        idle();

        List<String> sent = unity("onLuaLoaded");
        assertTrue(new JSONObject(sent.get(0)).getString("luaStr").startsWith("local game"));
        assertTrue(new JSONObject(sent.get(1)).getString("luaStr").startsWith("local config"));
    }

    @Test
    public void initBuildSendsBrandAndModel() throws Exception {
        GameActivity.initBuild("");

        JSONObject sent = new JSONObject(unity("onExternalInterface").get(0));
        assertEquals("initBuildCallBack", sent.getString("callback"));
        // Robolectric supplies Build.BRAND and Build.MODEL, so the expected values come from the
        // same fields.
        assertEquals(Build.BRAND, sent.getString("deviceBrand"));
        assertEquals(Build.MODEL, sent.getString("systemModel"));
    }

    @Test
    public void roleGoesToPywAndToQuickSdkAsCreatedOrUpdated() throws Exception {
        GameActivity.onUpdateRole(String.format(ROLE, "createRole"));
        GameActivity.onUpdateRole(String.format(ROLE, "levelUp"));

        JSONObject role = sdkCall("getRoleMessage");
        // Level 12 arrives as a JSON number but must be passed on as the string "12", while
        // createTime must stay the integer 1700000000. The key is spelled roleid.
        assertEquals("12", role.get("roleLevel"));
        assertEquals(1700000000, role.get("roleCreateTime"));
        assertEquals("r1", role.get("roleid"));
        List<String> quick = logs("QuickSDK");
        assertEquals(2, quick.size());
        // The logged record lists "field=value" pairs, and the isCreate flag is appended last. The
        // first role must be marked created and the levelUp one not.
        assertTrue(quick.get(0), quick.get(0).contains("gameRoleID=r1") && quick.get(0).endsWith("isCreate=true"));
        assertTrue(quick.get(1).contains("roleCreateTime=1700000000") && quick.get(1).endsWith("isCreate=false"));
    }

    @Test
    public void roleWithoutAQuickSdkKeyStillReachesPywOnly() throws Exception {
        // Renaming "gender" to "sex" removes a key the QuickSDK record needs. PYW must still get
        // the role, and QuickSDK must get nothing.
        GameActivity.onUpdateRole(String.format(ROLE, "createRole").replace("\"gender\"", "\"sex\""));

        assertEquals("Hero", sdkCall("getRoleMessage").get("roleName"));
        assertTrue(logs("QuickSDK").isEmpty());
    }

    @Test
    public void payOpensChargeCentreWhichAnswersUnpaid() throws Exception {
        GameActivity.onPay("{\"productName\":\"Gems\",\"price\":\"6\",\"productId\":\"g6\",\"orderId\":\"o-1\","
                + "\"roleName\":\"Hero\",\"roleId\":\"r1\",\"zoneid\":3,\"zonename\":\"Zone 3\",\"channel\":1,\"url\":\"u\"}");

        JSONObject charge = sdkCall("openChargeCenter");
        // The price "6" arrives as a string but must be sent as the integer 6. The numeric zoneid
        // 3 must become the string "3".
        assertEquals(6, charge.get("pay_money"));
        assertEquals("o-1", charge.get("order_id"));
        assertEquals("Gems", charge.get("product_name"));
        assertEquals("3", charge.get("server_id"));
        assertEquals("Zone 3", charge.get("service_area"));
        JSONObject extra = new JSONObject(charge.getString("product_extra"));
        assertEquals(1, extra.getInt("channel"));
        assertEquals("u", extra.getString("url"));
        // The openChargeCenter shown here answers with event 6 and order_id, so the listener logs
        // a cancel with "o-1".
        assertEquals(Arrays.asList("取消支付:o-1"), logs("SDKCallback"));
    }

    @Test
    public void malformedOrderOpensNoChargeCentre() {
        // Malformed JSON must be handled inside onPay; the test passes only if nothing is thrown
        // and no charge centre is opened.
        GameActivity.onPay("{productName");

        assertTrue(logs("PYWPlatform").stream().noneMatch(c -> c.startsWith("openChargeCenter")));
    }

    @Test
    public void shareReportsStateOne() throws Exception {
        GameActivity.onShare("");

        JSONObject sent = new JSONObject(unity("onExternalInterface").get(0));
        assertEquals("shareCallBack", sent.getString("callback"));
        // The state is sent as the string "1".
        assertEquals("1", sent.getString("state"));
    }
}
