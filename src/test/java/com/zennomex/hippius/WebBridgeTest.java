/*
 * Each test starts the app with the guide already marked seen, signs in through phone.login, opens
 * PAGE in a web screen and waits for the IWebViewFragment holding its WebView. Plugins are then
 * called straight from Java on the HippiusBridge that Robolectric recorded as HandBridge. Answers
 * are read back from the scripts the app ran in that WebView. call() numbers each callback pair
 * and strips the number again, so tests compare fixed strings such as ok('x'). Calls that open
 * another screen are driven with phone.next, Phone.choose and phone.returnResult.
 */
package com.zennomex.hippius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.util.Base64;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennomex.baselibrary.R;
import com.zennomex.baselibrary.communication.IAppsProvider;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.fragment.IWebViewFragment;
import com.zennomex.baselibrary.jsbridge.HippiusBridge;
import com.zennomex.imagepicker.MultiImageChooserActivity;
import com.zennomex.mainlibrary.activity.HomeActivity;
import com.zennomex.webview.WebActivity;
import com.zennomex.webview.WebActivity2;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The web bridges: a page opened in the web screen after a password login of zhangsan calls
 * plugins through the object the app adds as window.HandBridge, the way the page's script does,
 * and gets the answer in the JS function it named.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    private static final String PAGE = "https://portal.example:9443/sub-app/news/index.html";

    @Rule
    public final Phone phone = new Phone();
    /**
     * Numbers the callbacks of call(); JUnit makes a new instance for each test, so every test
     * starts at ok1 and fail1.
     */
    private int calls;

    @Before
    public void standIn() {
        StandInServer.ensureStarted();
        StandInServer.reset();
        // Set before launch so the start skips the guide and phone.login finds the login form.
        SPConfig.putBoolean("sp_guide_shown", true);
    }

    private HomeActivity home() {
        phone.launch();
        // Launch and login run anew in every test, so each page is opened by a freshly signed-in
        // zhangsan.
        return phone.login("zhangsan", "Hippius@2024");
    }

    /** The page shown in a web screen the app opened. */
    private static IWebViewFragment page(Activity web) {
        assertTrue(String.valueOf(web), web instanceof WebActivity);
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals; if several fragments match, the last one in the list wins.
        IWebViewFragment[] found = new IWebViewFragment[1];
        assertTrue(Phone.waitFor(8000, () -> {
            for (Fragment f : ((FragmentActivity) web).getSupportFragmentManager().getFragments()) {
                if (f instanceof IWebViewFragment && ((IWebViewFragment) f).getWebView() != null) {
                    found[0] = (IWebViewFragment) f;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private IWebViewFragment openPage(String url) {
        WebActivity.startActivity(home(), url);
        return page(phone.next(8000));
    }

    private static HippiusBridge handBridge(IWebViewFragment page) {
        // Robolectric's ShadowWebView keeps the objects given to addJavascriptInterface by name;
        // null means none was added as HandBridge.
        Object bridge = shadowOf(page.getWebView()).getJavascriptInterface("HandBridge");
        assertNotNull("no window.HandBridge", bridge);
        return (HippiusBridge) bridge;
    }

    /** The last script the app ran in the page, by evaluateJavascript or a javascript: URL. */
    private static String lastScript(WebView webView) {
        String url = shadowOf(webView).getLastLoadedUrl();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // "javascript:" is 11 characters long; the URL's script and the last evaluated script are
        // joined by a newline, and with neither present the result is the text null, which matches
        // no answer.
        return url != null && url.startsWith("javascript:") ? url.substring(11) + "\n" + js : String.valueOf(js);
    }

    /**
     * HandBridge.exec(plugin, action, args, "okN", "failN") as the page's script calls it; the
     * answer as "okN('...')" or "failN('...')" with N this call's number, or null if none comes.
     */
    private String call(IWebViewFragment page, String plugin, String action, String args) {
        // On the third call in a test this gives ok3 and fail3.
        String ok = "ok" + (++calls);
        String fail = "fail" + calls;
        handBridge(page).exec(plugin, action, args, ok, fail);
        String[] answer = new String[1];
        Phone.waitFor(3000, () -> {
            // Only lines starting with the name and an opening parenthesis count, so ok1 does not
            // match an answer ok10(...); when several lines match, the last wins.
            for (String line : lastScript(page.getWebView()).split("\n")) {
                if (line.startsWith(ok + "(") || line.startsWith(fail + "(")) answer[0] = line;
            }
            return answer[0] != null;
        });
        // The number is stripped so tests compare fixed text (ok3('x') becomes ok('x')); null when
        // no answer came within 3000 ms.
        return answer[0] == null ? null : answer[0].replaceAll("^(ok|fail)\\d+", "$1");
    }

    @Test
    public void webScreenShowsThePageWithTheBridge() {
        IWebViewFragment page = openPage(PAGE);
        // Up to 8000 ms for PAGE to become the WebView's last loaded URL.
        assertTrue(Phone.waitFor(8000, () -> PAGE.equals(shadowOf(page.getWebView()).getLastLoadedUrl())));
        assertTrue(page.getWebView().getSettings().getJavaScriptEnabled());
        // For a page opened by URL through WebActivity.startActivity, getApplication answers an
        // empty string.
        assertEquals("", handBridge(page).getApplication());
    }

    @Test
    public void appOpenedForResultAnswersItsOpener() throws Exception {
        IWebViewFragment opener = openPage(PAGE);
        // the home screen has loaded the user's apps
        IAppsProvider apps = ARouter.getInstance().navigation(IAppsProvider.class);
        // openApplicationForResult looks the app up by its code, so the test first waits until
        // IAppsProvider knows expenses.
        assertTrue(Phone.waitFor(8000, () -> apps.getApplicationByCode("expenses") != null));
        // The third argument names the JS function that receives the callee's result in the
        // opener's page.
        handBridge(opener).openApplicationForResult("expenses", "{\"month\":\"2024-03\"}", "onExpenses");
        Activity second = phone.next(8000);
        IWebViewFragment callee = page(second);
        // The callee's intent carries its URL under WebActivity2.URL, and the URL points into
        // sub-app/expenses.
        assertTrue(second.getIntent().getStringExtra(WebActivity2.URL).contains("sub-app/expenses"));
        assertEquals("2024-03", new JSONObject(handBridge(callee).getArgs()).getString("month"));
        handBridge(callee).setBackResult("{\"approved\":2}");
        handBridge(callee).closeWebView();
        assertTrue(Phone.waitFor(3000, second::isFinishing));
        phone.returnResult(second);
        // The opener gets the JSON given to setBackResult as a single-quoted string argument of
        // onExpenses.
        assertTrue(Phone.waitFor(3000, () -> lastScript(opener.getWebView()).contains("onExpenses('{\"approved\":2}')")));
    }

    @Test
    public void pageCallsPluginByNameAndActionAndGetsItsAnswer() {
        IWebViewFragment page = openPage(PAGE);
        // A key never set answers an empty string.
        assertEquals("ok('')", call(page, "NativeStorageBridge", "get", "{\"key\":\"draft\"}"));
        call(page, "NativeStorageBridge", "set", "{\"key\":\"draft\",\"value\":\"it's mine\"}");
        // The apostrophe comes back escaped with a backslash inside the single-quoted JS argument.
        assertEquals("ok('it\\'s mine')", call(page, "NativeStorageBridge", "get", "{\"key\":\"draft\"}"));
        // kept per user
        assertEquals("it's mine", SPConfig.getString(SPConfig.getString("sp_userid", "") + "draft", null));
    }

    @Test
    public void bridgesWithoutDevice() throws Exception {
        IWebViewFragment page = openPage(PAGE);
        // DESKeySpec uses only the first 8 bytes of a key, so encrypting under k3y-2024 matches
        // decryption under k3y-2024-long.
        String secret = des("k3y-2024", "12345678", "salary: 4200");
        assertEquals("ok('salary: 4200')", call(page, "DecryptBridge", "decrypt",
                "{\"key\":\"k3y-2024-long\",\"iv\":\"12345678\",\"content\":\"" + secret + "\"}"));
        // The permissions are granted before the device, contact and picker calls below.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String device = call(page, "DeviceBridge", "getDeviceInfo", "{}");
        // substring drops the leading ok(' (4 characters) and the trailing ') (2 characters),
        // leaving the JSON.
        JSONObject info = new JSONObject(device.substring(4, device.length() - 2));
        assertEquals("Android", info.getString("platform"));
        assertTrue(info.getString("uuid").length() > 0);
        assertEquals("ok('ok')", call(page, "WebViewBridge", "supportZoom", "{\"enable\":true}"));
        // The ok answer comes with zoom support turned on in the WebView's settings.
        assertTrue(page.getWebView().getSettings().supportZoom());
        assertEquals("fail('No app on this phone can open this link')",
                call(page, "UrlLaunchBridge", "launchApp", "{\"url\":\"nosuchapp://open\"}"));
        // With no contacts on the test device, the search answers an empty JSON array.
        assertEquals("ok('[]')", call(page, "ContactBridge", "search", "{\"filter\":\"wang\"}"));
        // each save offers its own details
        for (String name : new String[]{"Ann", "Bob"}) {
            // save is sent without call(), since its outcome is a started Intent after choosing
            // Add as new contact, not an answer read here.
            handBridge(page).exec("ContactBridge", "save", "{\"name\":\"" + name + "\",\"phone\":\"1\"}", "okSave", "failSave");
            Phone.choose("Add as new contact");
            // getNextStartedActivity takes the Intent off Robolectric's queue, so the second round
            // reads Bob's insert, not Ann's.
            Intent insert = shadowOf(((Fragment) page).getActivity()).getNextStartedActivity();
            assertEquals(name, insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
            // the contacts app hands back its answer when it closes
            shadowOf(((Fragment) page).getActivity()).receiveResult(insert, Activity.RESULT_CANCELED, null);
        }
        assertEquals("fail('userList should not be null')",
                call(page, "IMBridge", "startGroupConversation", "{\"userList\":[]}"));
        String group = call(page, "IMBridge", "startGroupConversation",
                "{\"userList\":[{\"userId\":\"10002\",\"name\":\"Li Si\"},{\"userId\":\"10003\",\"name\":\"Wang Wu\"}]}");
        // The group name joins the members' names with 、.
        assertTrue(group, group.startsWith("ok('") && group.contains("Li Si、Wang Wu"));
        // the page's chat request opens the chat with that user
        handBridge(page).exec("IMBridge", "startConversation", "{\"targetId\":\"10002\",\"targetName\":\"Li Si\"}", "okIm", "failIm");
        Activity chat = phone.next(8000);
        assertTrue(String.valueOf(chat), chat instanceof com.zennomex.im.activity.ConversationActivity);
        // The chat screen is finished right after the type check.
        chat.finish();
        assertEquals("fail('请先安装微信客户端')", call(page, "WxInfoBridge", "getWxInfo", "{\"bindWx\":true}"));
        // the picker opens; leaving it without a choice answers an empty list
        handBridge(page).exec("ImagePickerBridge", "getPictures", "{\"maxImages\":3}", "okPick", "failPick");
        Activity picker = phone.next(8000);
        assertTrue(String.valueOf(picker), picker instanceof MultiImageChooserActivity);
        picker.onBackPressed();
        phone.returnResult(picker);
        assertTrue(Phone.waitFor(3000, () -> lastScript(page.getWebView()).contains("okPick('[]')")));
    }

    @Test
    public void rulesAndErrors() {
        IWebViewFragment page = openPage(PAGE);
        // An unknown plugin answers fail with its name.
        assertEquals("fail('no plugin: NoSuchBridge')", call(page, "NoSuchBridge", "get", "{}"));
        // an action a plugin does not have is not answered
        assertEquals(null, call(page, "NativeStorageBridge", "remove", "{\"key\":\"draft\"}"));
        // Arguments that are not JSON answer a failure.
        assertTrue(call(page, "NativeStorageBridge", "get", "not json").startsWith("fail('"));
        // Missing key: the message, its apostrophe escaped, is compared exactly.
        assertEquals("fail('key could\\'t be null')", call(page, "NativeStorageBridge", "get", "{}"));
        // An IV of 7 characters is refused.
        assertEquals("fail('IV只能是8位')", call(page, "DecryptBridge", "decrypt",
                "{\"key\":\"k3y-2024\",\"iv\":\"1234567\",\"content\":\"x\"}"));
        // Well-formed arguments whose content does not decrypt still answer fail, with a message
        // starting 发生错误.
        assertTrue(call(page, "DecryptBridge", "decrypt",
                "{\"key\":\"k3y-2024\",\"iv\":\"12345678\",\"content\":\"bm90IGNpcGhlcg==\"}").startsWith("fail('发生错误"));
        // READ_CONTACTS is granted so the search reaches its argument check.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals("fail('wrong arguments filter')", call(page, "ContactBridge", "search", "{}"));
        assertEquals("fail('targetId is null!')", call(page, "IMBridge", "startConversation", "{}"));
        // The type video is refused.
        assertTrue(call(page, "ShareBridge", "share", "{\"type\":\"video\"}").startsWith("fail('非法的 type 类型"));
    }

    /**
     * DES in CBC mode with PKCS5 padding, key and IV as UTF-8 bytes; the 12 bytes of salary: 4200
     * pad to 16, which Base64 turns into 24 characters.
     */
    private static String des(String key, String iv, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec needs at least 8 key bytes and throws InvalidKeyException for fewer.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        // NO_WRAP keeps the Base64 on one line so it can sit inside a JSON string.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
