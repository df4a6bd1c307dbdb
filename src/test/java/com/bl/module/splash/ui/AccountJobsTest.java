/*
 * Drives the start and account screens end to end through AppHost, which starts activities, clicks
 * views by id or text, types into fields and runs the UI until a condition holds, against a server
 * object whose users, SMS codes and app version the tests read and set. Each test builds a fresh
 * host, and the saved city decides where start lands: with a city saved it opens the home frame,
 * without one the city picker. Login, registration, password reset and logout are followed from
 * the Me tab through each screen, with assertions on both the UI and the server's stored user
 * records.
 */
package com.bl.module.splash.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.bl.lqdlm.AppHost;
import com.bl.lqdlm.R;
import com.bl.module.common.SettingManager;
import com.bl.module.home.ui.HomeFrameActivity;
import com.bl.module.service.MainService;
import com.framework.app.CApplication;
import com.framework.util.ui.dialog.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Start and account: open the app, choose the city, the home frame, log in, register, reset, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * An account the server already knows; a successful login with it shows the name 李强 and uid 1.
     */
    private static final String TEL = "13800000001";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // LocationClient reads this property and delivers no fix when it is unset, so clearing it
        // keeps the value set by the city picker test from reaching later tests.
        System.clearProperty("location.city");
        host = new AppHost();
    }

    @After
    public void tearDown() {
        // Stops the host after each test so its activities and server do not carry into the next
        // test.
        host.stop();
    }

    private SettingManager settings() {
        return SettingManager.getInstance(host.app());
    }

    private void saveCity() {
        host.saveCity(1, "北京");
    }

    private CApplication app() {
        return (CApplication) host.app();
    }

    /**
     * Saves a city first so start opens the home frame instead of the city picker; with no account
     * saved, the Me tab then shows the login form.
     */
    private HomeFrameActivity openMeTab() {
        saveCity();
        HomeFrameActivity home = (HomeFrameActivity) host.start();
        host.clickText("我");
        return home;
    }

    @Test
    public void startLogsInWithTheSavedAccount() {
        saveCity();
        host.saveAccount(TEL, "123456");
        Activity home = host.start();
        assertEquals(HomeFrameActivity.class, home.getClass());
        // The saved account is logged in during start, so the user is already set when the home
        // frame appears.
        assertEquals(1, app().getUserInfo().getUid());
        host.clickText("我");
        TextView name = host.view(R.id.self_detail_username_tv);
        // The profile name fills in asynchronously, so the test waits up to 5000 ms for it instead
        // of asserting at once.
        host.runUntil(() -> name.getText().toString().contains("李强"), 5000);
    }

    @Test
    public void newerServerVersionOffersTheUpgrade() {
        // Version 1.1 is newer than the manifest's 1.0, so the splash screen must offer the
        // upgrade.
        host.server.setAppVersion("1.1");
        host.current = org.robolectric.Robolectric.buildActivity(SplashActivity.class).setup().get();
        host.runUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("v1.1"));
        // The negative button is the one that starts the download, as the single DownloadManager
        // request then shows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle();
        DownloadManager dm = (DownloadManager) host.app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // No city was saved, so after the upgrade choice the flow continues to the city picker.
        assertEquals(CityActivity.class, host.next(10000).getClass());
    }

    @Test
    public void cityPickerShowsTheLocatedCityAndGoesHome() {
        // The located city carries the suffix 市, and the screen must show it without that suffix,
        // as 上海.
        System.setProperty("location.city", "上海市");
        Activity city = host.start();
        TextView located = host.view(R.id.city_current);
        host.runUntil(() -> "上海".equals(located.getText().toString()), 5000);
        ListView list = host.view(R.id.city_list);
        // The city list fills in asynchronously, so the test waits for at least three entries
        // before clicking 广州.
        host.runUntil(() -> list.getAdapter().getCount() >= 3, 5000);
        host.clickText("广州");
        assertEquals(HomeFrameActivity.class, host.next(5000).getClass());
        // Choosing 广州 stores its id, 3, and marks a city as saved, so the next start skips the
        // picker.
        assertEquals(3, settings().getCurrentCityID());
        assertTrue(settings().isSavedCity());
        assertTrue(city.isFinishing());
    }

    @Test
    public void homeFrameTabsAdsAndDoubleBackExit() {
        saveCity();
        HomeFrameActivity home = (HomeFrameActivity) host.start();
        // Two ads are expected once the home frame has started.
        assertEquals(2, MainService.getADList(home).size());
        host.view(R.id.home_funlist);
        host.clickText("竞猜");
        host.view(R.id.guess_match);
        host.clickText("我");
        // With no account logged in, the Me tab shows the login form.
        host.view(R.id.login_inputname);
        host.clickText("更多");
        assertTrue(host.shows("关于我们"));
        // The first back press keeps the home frame open and only the second finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void logInShowsTheServersRefusalThenTheProfile() {
        openMeTab();
        host.click(R.id.login_loginbtn);
        // An empty name is refused on the field itself, with no request sent.
        assertEquals(host.app().getString(R.string.login_emptyname_tip), ((TextView) host.view(R.id.login_inputname)).getError());
        host.type(R.id.login_inputname, TEL);
        host.type(R.id.login_inputpwd, "wrong1");
        host.click(R.id.login_loginbtn);
        // The server's refusal appears as a toast and leaves the user unset.
        host.runUntil(() -> "手机号或密码错误".equals(host.toast()), 5000);
        assertNull(app().getUserInfo());
        host.type(R.id.login_inputpwd, "123456");
        host.click(R.id.login_loginbtn);
        TextView name = host.view(R.id.self_detail_username_tv);
        host.runUntil(() -> name.getText().toString().contains("李强"), 5000);
        // Only a successful login stores the account and password in the settings.
        assertEquals(TEL, settings().getAccount());
        assertEquals("123456", settings().getPwd());
    }

    @Test
    public void registerWithCodeThenCompleteTheProfile() {
        openMeTab();
        host.clickText("注册");
        Activity phone = host.next(5000);
        host.click(R.id.login_userprotocol_tv);
        Activity page = host.next(5000);
        assertEquals(WebViewActivity.class, page.getClass());
        // The protocol link opens the server's agreement page, at the server root plus
        // "api/user/agreement", in the web view screen.
        assertEquals(host.server.url() + "api/user/agreement", shadowOf(((android.webkit.WebView) page.findViewById(R.id.webView))).getLastLoadedUrl());
        // Puts the phone screen back as current so the typing below goes to it and not to the web
        // view.
        host.current = phone;
        host.type(R.id.login_getback_phoneno, "13912345678");
        host.click(R.id.login_getphoneno_ok);
        Activity setpwd = host.next(5000);
        host.runUntil(() -> host.server.smsCode("13912345678") != null, 5000);
        // Types a code certain to be wrong: "111111" if the server's code is "000000", otherwise
        // "000000".
        host.type(R.id.login_setpwd_verifycode_et, "000000".equals(host.server.smsCode("13912345678")) ? "111111" : "000000");
        host.type(R.id.login_setpwd_newpwd_et, "secret1");
        host.type(R.id.login_setpwd_invitecode_et, "INV002");
        host.click(R.id.login_setpwd_opt_btn);
        host.runUntil(() -> "验证码错误".equals(host.toast()), 5000);
        host.type(R.id.login_setpwd_verifycode_et, host.server.smsCode("13912345678"));
        // The inviter's coin count is read before the valid submission so the test can check it
        // rises by exactly 10 once registration with code INV002 succeeds.
        int inviterCoins = host.server.userByTel("13800000002").get("coinsCnt").getAsInt();
        host.click(R.id.login_setpwd_opt_btn);
        Activity regist = host.next(5000);
        assertEquals(RegistActivity.class, regist.getClass());
        assertTrue(setpwd.isFinishing());
        assertEquals(inviterCoins + 10, host.server.userByTel("13800000002").get("coinsCnt").getAsInt());

        host.clickText(host.app().getString(R.string.label_complete));
        // Completing the profile without a real name sets an error on that field.
        assertEquals(host.app().getString(R.string.login_reg_empty_realname_tip), ((TextView) host.view(R.id.reg_realname_et)).getError());
        host.type(R.id.reg_realname_et, "周鹏");
        host.clickText(host.app().getString(R.string.login_reg_itemname_height));
        Activity height = host.next(5000);
        host.type(R.id.update_profileitem_value_et, "190");
        host.click(R.id.root_right_btns);
        host.returnTo(regist);
        // The typed height 190 comes back on the profile as "190.0cm" and is stored as "190.0".
        assertTrue(host.shows("190.0cm"));
        host.clickText(host.app().getString(R.string.label_complete));
        // School is required, so completing without it is refused with a toast.
        assertEquals("请选择学校", host.toast());
        host.clickText(host.app().getString(R.string.login_reg_itemname_school) + " (必选)");
        host.clickText("京华师范大学");
        host.clickText(host.app().getString(R.string.login_reg_itemname_department) + " (必选)");
        host.clickText("体育学院");
        host.clickText(host.app().getString(R.string.label_complete));
        host.runUntil(regist::isFinishing, 5000);
        // Finishing the profile also closes the phone screen, so the user returns past the whole
        // registration flow.
        assertTrue(phone.isFinishing());
        assertEquals("周鹏", host.server.userByTel("13912345678").get("name").getAsString());
        assertEquals("190.0", host.server.userByTel("13912345678").get("height").getAsString());
        // The chosen school is stored by its id, 102, not by its name.
        assertEquals(102, host.server.userByTel("13912345678").get("schoolid").getAsInt());
        assertNotNull(height);
    }

    @Test
    public void registeringAKnownPhoneIsRefused() {
        openMeTab();
        host.clickText("注册");
        host.next(5000);
        host.click(R.id.login_getphoneno_ok);
        // An empty phone number is refused on the field before any request.
        assertEquals(host.app().getString(R.string.login_empty_phoneno_tip), ((TextView) host.view(R.id.login_getback_phoneno)).getError());
        host.type(R.id.login_getback_phoneno, TEL);
        host.click(R.id.login_getphoneno_ok);
        host.next(5000);
        host.runUntil(() -> host.shows("手机号码已注册过"), 5000);
        // For a number already registered, no SMS code is sent.
        assertNull(host.server.smsCode(TEL));
    }

    @Test
    public void resetTheForgottenPasswordThenLogIn() {
        openMeTab();
        host.click(R.id.login_forgetpwd);
        Activity phone = host.next(5000);
        host.type(R.id.login_getback_phoneno, TEL);
        host.click(R.id.login_getphoneno_ok);
        Activity setpwd = host.next(5000);
        host.runUntil(() -> host.server.smsCode(TEL) != null, 5000);
        host.type(R.id.login_setpwd_verifycode_et, host.server.smsCode(TEL));
        host.type(R.id.login_setpwd_newpwd_et, "newpass9");
        host.click(R.id.login_setpwd_opt_btn);
        host.runUntil(setpwd::isFinishing, 5000);
        assertTrue(phone.isFinishing());
        // The server stores the new password once the reset succeeds.
        assertEquals("newpass9", host.server.userByTel(TEL).get("passwd").getAsString());
    }

    @Test
    public void logOutFromTheProfile() {
        saveCity();
        host.saveAccount(TEL, "123456");
        host.start();
        host.clickText("我");
        host.click(R.id.self_exit);
        // Logging out needs the confirmation dialog's positive button.
        host.click(R.id.positive_btn);
        host.view(R.id.login_inputname);
        // Logout clears the user and the saved password, so the Me tab falls back to the login
        // form.
        assertNull(app().getUserInfo());
        assertNull(settings().getPwd());
    }
}
