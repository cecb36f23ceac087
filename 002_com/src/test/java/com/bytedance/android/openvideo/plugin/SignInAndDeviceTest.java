/*
 * Checks sign-in, the device id and the telemetry session against the plugin that PluginHost
 * starts along with its local content server. Each test signs out first. The @After hook signs out
 * again and, if a test loaded licence material, undoes that gated state so the next test starts
 * ungated. The helpers drive pages the way a user would. until calls PluginHost.load up to 20
 * times until a condition holds. find walks a view tree, and firstShown and click are built on it.
 * favourites reads the like count straight from the content server.
 */
package com.bytedance.android.openvideo.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.byted.saas.video.R;
import com.bytedance.awemeopen.apps.framework.launchconfig.LaunchConfigManager;
import com.bytedance.awemeopen.appservice.AoServiceManager;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.EEFeedsHomePageConfigWrapper;
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.feed.IGetMassTokenCallbackWrapper;
import com.bytedance.awemeopen.bizmodels.user.AOLoginType;
import com.bytedance.awemeopen.bizmodels.user.AccessTokenCallback;
import com.bytedance.awemeopen.bizmodels.user.AccessTokenResult;
import com.bytedance.awemeopen.bizmodels.user.LoginConfig;
import com.bytedance.awemeopen.common.service.user.IUserInfoService;
import com.bytedance.awemeopen.infra.base.env.AoEnv;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.telemetry.bridge.SdkConfig;
import app.telemetry.bridge.TelemetryHub;

/** Sign-in (in the program and behind the licence gate), the install's device id, the telemetry session. */
@RunWith(RobolectricTestRunner.class)
public class SignInAndDeviceTest {

    /**
     * The open id that the content server treats as the signed-in local user: favourites asks for
     * its likes, and the consent test expects it in the token result.
     */
    private static final String LOCAL_USER = "u_local";

    /** Signed out again, and the gate closed again if a test opened it, as the program starts. */
    @After
    public void signOutAndCloseTheGate() {
        // Runs after every test, including those that never signed in, so no sign-in carries over
        // to the next test.
        PluginHost.signOut();
        // A launch config is only present when a test handed in licence material, so the gate is
        // only undone then.
        if (LaunchConfigManager.getLaunchConfig() != null) {
            // Resets the center's tasks, drops the launch config, then puts back a generator that
            // returns each login config unchanged, so the next init behaves like an ungated start.
            PluginHost.CENTER.resetAllTasks$video_plugin();
            LaunchConfigManager.setLaunchConfig(null);
            AoServiceManager.INSTANCE.get(IUserInfoService.class).setDefaultLoginConfigGenerator(config -> config);
        }
    }

    @Test
    public void aLikeWhileSignedOutSignsInAndTheLikeIsSent() throws Exception {
        Application app = PluginHost.init();
        PluginHost.signOut();
        PluginHost.CENTER.openFeedActivity(app, new EEFeedsHomePageConfigWrapper());
        View like = firstShown(PluginHost.startRequested().getWindow().getDecorView(), R.id.digg_view_layout);
        // Counted before the click so the wait below checks for exactly one new like, e.g. 3
        // before means waiting until the server holds 4.
        int liked = favourites();

        // The user is signed out here, so this click has to sign in before the like can reach the
        // server; until keeps loading while both happen.
        like.performClick();
        until(() -> favourites() == liked + 1);

        // A host token after the like shows that the sign-in took place on the way.
        assertNotNull(PluginHost.CENTER.getAuthInjection().getHostAccessToken());
    }

    @Test
    public void behindTheLicenceGateSigningInAsksInTheConsentDialogAndTheSuccessCallbackNamesTheUser() throws Exception {
        PluginHost.init();
        PluginHost.signOut();
        // What a licensed material load hands on: the licence paths and the extra settings.
        PluginHost.CENTER.notifyInitMaterialLoadFinished(1L, "licence/player.lic", "licence/security.lic",
                new JSONObject().put("ad_id", "ad").put("allow_silence_empower", true));
        // Lets the loaded material take effect before the launch config is read;
        // allow_silence_empower set to true is what the assertion below expects to see as silent
        // auth.
        PluginHost.load();
        assertTrue(LaunchConfigManager.getLaunchConfig().getAllowSilenceAuth());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // login returns before anyone answers the consent dialog, so nothing has been heard yet.
        List<Object> heard = login(activity);
        assertTrue(heard.isEmpty());
        // Choosing this label fails the callback with an exception and leaves no host token
        // behind.
        click(ShadowDialog.getLatestDialog(), "取消");
        assertTrue(heard.get(0) instanceof Exception);
        assertNull(PluginHost.CENTER.getAuthInjection().getHostAccessToken());

        // A second login shows a fresh dialog. Accepting it gives a result that names LOCAL_USER,
        // followed by a toast that carries the masked user name.
        heard = login(activity);
        click(ShadowDialog.getLatestDialog(), "授权登录");
        assertEquals(LOCAL_USER, ((AccessTokenResult) heard.get(0)).getOpenId());
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("「M*e」"));
    }

    @Test
    public void theDeviceIdIsTheInstallsOwnAndTheMaaSTokenCarriesIt() throws Exception {
        PluginHost.init();
        // The id must be non-empty and the same on a second call.
        String id = PluginHost.CENTER.getDidInDebug();
        assertFalse(id.isEmpty());
        assertEquals(id, PluginHost.CENTER.getDidInDebug());

        JSONObject[] token = new JSONObject[1];
        // token[0] is read right after this call with no load in between, so the test needs
        // onSuccess to run before getMaaSToken returns; otherwise the next line throws.
        PluginHost.CENTER.getMaaSToken("", new IGetMassTokenCallbackWrapper() {
            @Override public void onSuccess(JSONObject result) { token[0] = result; }
            @Override public void onFail(String message) { }
        });
        // The sealed bytes are a 16-byte IV followed by AES-CBC ciphertext. The key is the first
        // 16 bytes of the SHA-256 of the host aid. A 48-byte token, for example, splits into the
        // IV and 32 bytes (two blocks) of ciphertext.
        byte[] sealed = Base64.decode(token[0].getString("token"), Base64.NO_WRAP);
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(AoEnv.getHostAid().getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(sealed, 0, 16));
        JSONObject plain = new JSONObject(new String(cipher.doFinal(sealed, 16, sealed.length - 16), StandardCharsets.UTF_8));
        assertEquals(id, plain.getString("device_id"));
    }

    @Test
    public void aRegisteredAppKeepsItsSessionAndRegistersOnce() {
        Application app = PluginHost.init();
        SdkConfig config = new SdkConfig();
        config.appId = "telemetry_test";

        // The first register of an app id returns true. The session writes through to the same
        // config, so setDeviceId shows up in config.deviceId. A second register returns false, and
        // an id that was never registered has no session.
        assertTrue(TelemetryHub.register(app, config, null, null));
        TelemetryHub.getSession("telemetry_test").setDeviceId("device_1");
        assertEquals("device_1", config.deviceId);
        assertFalse(TelemetryHub.register(app, config, null, null));
        assertNull(TelemetryHub.getSession("telemetry_never_registered"));
    }

    /** Starts a login as a user action does; the list gets the token or the failure. */
    private static List<Object> login(Activity activity) {
        // Collects whatever the callback delivers, either an AccessTokenResult or an Exception, in
        // arrival order.
        List<Object> heard = new ArrayList<>();
        AoServiceManager.INSTANCE.get(IUserInfoService.class).login(new LoginConfig(activity, AOLoginType.INSTANCE.getAOLoginType_LIKE()), new AccessTokenCallback() {
            @Override public void onSuccess(AccessTokenResult result) { heard.add(result); }
            @Override public void onFail(Exception exception) { heard.add(exception); }
        });
        // Loads once so a consent dialog or an immediate result can appear before the caller
        // looks.
        PluginHost.load();
        return heard;
    }

    private static void click(Dialog dialog, String label) {
        // Every Button in the dialog whose text equals the label is clicked, not just the first
        // one, and the page loads afterwards so the callback can run.
        List<View> buttons = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), buttons);
        for (View button : buttons) {
            if (button instanceof Button && label.contentEquals(((Button) button).getText())) {
                button.performClick();
            }
        }
        PluginHost.load();
    }

    /** The first shown view with this id; the feed's items come in as the page loads. */
    private static View firstShown(View root, int id) {
        List<View> shown = new ArrayList<>();
        // Searches the whole tree again on each round, because feed items are added while the page
        // loads; views with the id that are not shown are passed over.
        until(() -> {
            List<View> found = new ArrayList<>();
            find(root, found);
            found.stream().filter(view -> view.getId() == id && view.isShown()).findFirst().ifPresent(shown::add);
            return !shown.isEmpty();
        });
        return shown.get(0);
    }

    /** Lets the page load until the condition holds, as a slow answer may come after a quiet spell. */
    private static void until(BooleanSupplier condition) {
        // At most 20 loads, stopping early once the condition holds; the final assert fails the
        // test if it still does not hold.
        for (int tries = 0; tries < 20 && !condition.getAsBoolean(); tries++) {
            PluginHost.load();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void find(View view, List<View> out) {
        // A view with no id that is not a Button is not collected, but its children are still
        // walked.
        if (view instanceof Button || view.getId() != View.NO_ID) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** How many likes the content server holds for the local user. */
    private static int favourites() {
        // Asks the server directly from cursor 0 with a count of 50, so the count does not depend
        // on what the page shows. Any failure is rethrown unchecked so that until's lambda can
        // call this.
        try (InputStream in = new URL(PluginHost.contentServer() + "/aweme/open/export_sdk/user/favorite_list?open_id=" + LOCAL_USER + "&cursor=0&count=50").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("aweme_list").length();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
