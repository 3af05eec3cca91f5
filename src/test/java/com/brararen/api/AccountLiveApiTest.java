package com.brararen.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brararen.host.BackendServer;
import com.brararen.host.Device;
import com.brararen.http.HttpUtil;
import com.brararen.model.ChainNode;
import com.brararen.model.LiveTypeInfos;
import com.brararen.model.ServerInfo;
import com.brararen.model.VersionInfo;
import com.brararen.ui.VstApp;

import java.net.URLEncoder;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The live, EPG, account, feedback and upgrade jobs through the app's API classes, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLiveApiTest {
    @Before
    public void setUp() {
        Device.prepare();
    }

    @Test
    public void liveTypesAndChannels() {
        LiveTypeInfos infos = LiveParser.parseLiveJson(HttpUtil.fetch(VstApp.LIST_URL));
        assertEquals(4, infos.liveTypes.size());
        assertEquals(8, infos.liveChannels.size());
        assertEquals("2,3", infos.liveChannels.get(3).typeIds);
        assertTrue(infos.liveChannels.get(0).playUrls.contains(".m3u8#"));
    }

    @Test
    public void epgProgrammeNowAndNextOfAChannel() {
        Calendar at = Calendar.getInstance();
        boolean weekend = at.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || at.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        at.set(Calendar.HOUR_OF_DAY, 13);
        at.set(Calendar.MINUTE, 0);
        ChainNode now = ScheduleCache.getSchedule("2@1", at.getTimeInMillis());
        assertEquals(weekend ? "Motor Racing" : "Tennis Today", now.name);
        assertEquals(weekend ? "Boxing Night" : "Basketball Live", now.parent.name);
    }

    @Test
    public void captchaThenSignUpRefusesATakenName() {
        CaptchaResult captcha = AccountApi.fetchCaptcha();
        assertNotNull(captcha.image);
        String name = "user" + System.nanoTime();
        ApiResult result = AccountApi.signUp(name, "a@b.example", "secret1", BackendServer.captchaCode(captcha.cookie), captcha.cookie);
        assertEquals(0, result.suc);
        assertNotNull(result.cookie);

        captcha = AccountApi.fetchCaptcha();
        assertEquals(1, AccountApi.signUp(name + "x", "", "pw", "wrong", captcha.cookie).suc);
        captcha = AccountApi.fetchCaptcha();
        assertEquals(3, AccountApi.signUp(name, "", "pw", BackendServer.captchaCode(captcha.cookie), captcha.cookie).suc);
    }

    @Test
    public void signInAsksForTheCaptchaAfterAWrongPasswordThenUserInfo() {
        String name = "member" + System.nanoTime();
        CaptchaResult captcha = AccountApi.fetchCaptcha();
        AccountApi.signUp(name, name + "@mail.example", "pw1", BackendServer.captchaCode(captcha.cookie), captcha.cookie);

        assertEquals(1, AccountApi.signInDefault(name, "wrong", "", "").suc);
        assertEquals(-1, AccountApi.signInDefault(name, "pw1", "", "").suc);
        captcha = AccountApi.fetchCaptcha();
        ApiResult result = AccountApi.signInDefault(name, "pw1", BackendServer.captchaCode(captcha.cookie), captcha.cookie);
        assertEquals(0, result.suc);

        ServerInfo info = AccountApi.getUserInfo(result.cookie);
        assertEquals(name, info.link);
        assertEquals(name + "@mail.example", info.summary);
        assertEquals(0, info.category.suc);
        assertEquals(0, LiveParser.parseLiveJson(AccountApi.getLiveJson(result.cookie)).liveChannels.size());
        assertNull(AccountApi.getUserInfo("nope").title);
    }

    @Test
    public void feedbackIsAnswered() {
        ApiResult result = AccountApi.suggest("dev-1", URLEncoder.encode("the EPG is late\n(1.0.10)"));
        assertEquals(0, result.suc);
        assertTrue(result.msg, result.msg.startsWith("Thank you"));
    }

    @Test
    public void upgradeInfoIsNewerThanTheApp() {
        VersionInfo info = AccountApi.checkUpdate();
        assertEquals("http://update.streamhub.example/apk/vst-1.2.apk", info.url);
        assertTrue(info.isUpdateRequired(RuntimeEnvironment.getApplication()));
    }
}
