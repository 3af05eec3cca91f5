/*
 * Talks to the account service over HTTP: it fetches a captcha image with its session cookie,
 * signs users up and in, loads user details and the live JSON, posts feedback and checks for an
 * app update. The cookie that fetchCaptcha returns fits the sessionId parameter of signUp and
 * signIn, where cookieHeaders sends it unchanged as the Cookie header. getUserInfo and getLiveJson
 * instead prefix a bare key with "key=". Replies are JSON and become an ApiResult through
 * parseResult or parseSuggestResult. Network and protocol failures are printed and return null.
 */
package com.brararen.api;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.brararen.http.HttpUtil;
import com.brararen.model.ServerInfo;
import com.brararen.model.VersionInfo;
import com.brararen.util2.Md5Utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AccountApi {

    /**
     * Makes a plain GET to the captcha endpoint and returns the image together with the response's
     * Set-Cookie value, which ties the captcha to a server session. Any exception, including a
     * connection error, yields null.
     */
    public static CaptchaResult fetchCaptcha() {
        InputStream is = null;
        try {
            URL url = new URL("http://my.streamhub.example/verifycode");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            CaptchaResult result = new CaptchaResult();
            is = conn.getInputStream();
            result.cookie = conn.getHeaderField("Set-Cookie");
            // decodeStream returns null for data it cannot decode, so a result can come back with
            // a null image.
            result.image = BitmapFactory.decodeStream(is);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        return null;
    }

    /**
     * Posts the captcha, username, email and an MD5 of the password with the session cookie, then
     * parses the JSON reply. A network error gives null. A reply that is not JSON gives an
     * ApiResult whose suc is still -10000.
     */
    public static ApiResult signUp(String username, String email, String password, String captcha, String sessionId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("c", captcha));
        params.add(new BasicNameValuePair("u", username));
        params.add(new BasicNameValuePair("e", email));
        // Sign-up sends a single MD5 of the password, while signIn nests several digests and mixes
        // in the captcha.
        params.add(new BasicNameValuePair("p", Md5Utils.md5(password)));
        try {
            Header[] headers = cookieHeaders(sessionId);
            String text = HttpUtil.executeForText("http://my.streamhub.example/api/signup.php", headers, params, 2);
            return parseResult(text);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Calls signIn with days fixed at 30.
     */
    public static ApiResult signInDefault(String username, String password, String captcha, String sessionId) {
        return signIn(username, password, captcha, 30, sessionId);
    }

    /**
     * Sends the username, captcha, day count and a derived password digest with the session
     * cookie. Only the digest is put in the request, never the plain password.
     */
    public static ApiResult signIn(String username, String password, String captcha, int days, String sessionId) {
        String md5Password = null;
        // The digest is md5(captcha + md5(toHex(md5(password)))), with the captcha dropped when it
        // is empty, so the same password gives a different value for each captcha. A null captcha
        // counts as empty here and is still sent as the c field.
        if (TextUtils.isEmpty(captcha)) {
            md5Password = Md5Utils.md5(Md5Utils.md5(toHex(Md5Utils.md5(password))));
        } else {
            md5Password = Md5Utils.md5(captcha + Md5Utils.md5(toHex(Md5Utils.md5(password))));
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("c", captcha));
        params.add(new BasicNameValuePair("u", username));
        params.add(new BasicNameValuePair("t", "" + days));
        params.add(new BasicNameValuePair("p", md5Password));
        try {
            Header[] headers = cookieHeaders(sessionId);
            String text = HttpUtil.executeForText("http://my.streamhub.example/api/signin.php", headers, params, 2);
            return parseResult(text);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts feedback text and a user id with only a User-Agent header and no session cookie.
     * parseSuggestResult puts the reply's suggest field into msg.
     */
    public static ApiResult suggest(String uid, String suggest) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("content", suggest));
        params.add(new BasicNameValuePair("uid", uid));
        try {
            Header[] headers = new Header[] { new BasicHeader("User-Agent", "StreamHub Player/android_phone") };
            String text = HttpUtil.executeForText("http://cdn.streamhub.example/suggest.php", headers, params, 2);
            return parseSuggestResult(text);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Concatenates the hexadecimal code of each char without zero padding. For example, "ab" gives
     * "6162", but a tab (code 9) gives just "9", and chars above 0xFF give three or four digits.
     */
    public static String toHex(String arg) {
        String str = "";
        for (int i = 0; i < arg.length(); i++) {
            str += Integer.toHexString(arg.charAt(i));
        }
        return str;
    }

    /**
     * Closes a possibly null stream and prints any close error instead of throwing it.
     */
    private static final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies suc, msg and cookie from the reply when those keys are present, and absent keys keep
     * their defaults. If the text fails to parse, all fields stay at their defaults, so isSuccess
     * reports false.
     */
    public static ApiResult parseResult(String text) {
        ApiResult result = new ApiResult();
        try {
            JSONObject obj = new JSONObject(text);
            if (obj.has("suc")) {
                result.suc = obj.getInt("suc");
            }
            if (obj.has("msg")) {
                result.msg = obj.getString("msg");
            }
            if (obj.has("cookie")) {
                result.cookie = obj.getString("cookie");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fills a VersionInfo from the update JSON. The four keys are read in order, so a missing or
     * mistyped key stops the copy there and leaves the later fields at their defaults. An
     * unparseable reply returns an empty VersionInfo rather than null.
     */
    public static final VersionInfo checkUpdate() {
        String text = HttpUtil.fetch("http://update.streamhub.example/?&uuid=YOUR_APP_UUID&open=json");
        VersionInfo info = new VersionInfo();
        try {
            JSONObject obj = new JSONObject(text);
            info.url = obj.getString("apkurl");
            info.description = obj.getString("verName");
            info.name = obj.getString("instruction");
            info.versionCode = obj.getInt("verCode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Works like parseResult, but the message comes from the suggest key and no cookie is read.
     */
    public static ApiResult parseSuggestResult(String text) {
        ApiResult result = new ApiResult();
        try {
            JSONObject obj = new JSONObject(text);
            if (obj.has("suc")) {
                result.suc = obj.getInt("suc");
            }
            if (obj.has("suggest")) {
                result.msg = obj.getString("suggest");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loads user details into a ServerInfo, sending the key as a key= cookie. category holds the
     * ApiResult parsed from the reply, and the other fields take uid, userid, email and logo.
     * Network or protocol errors give null.
     */
    public static ServerInfo getUserInfo(String sessionId) {
        ServerInfo info = null;
        try {
            info = new ServerInfo();
            String text = HttpUtil.executeForText("http://my.streamhub.example/api/userinfo.php", cookieHeaders("key=" + sessionId), null, 1);
            info.category = parseResult(text);
            // The same reply is parsed a second time. If it is not JSON, the ServerInfo is still
            // returned with only category set.
            try {
                JSONObject obj = new JSONObject(text);
                // A reply that carries uid or userid counts as a success even without a suc key,
                // because suc is forced to 0.
                if (obj.has("uid")) {
                    info.category.suc = 0;
                    info.title = obj.getString("uid");
                }
                if (obj.has("userid")) {
                    info.category.suc = 0;
                    info.link = obj.getString("userid");
                }
                if (obj.has("email")) {
                    info.summary = obj.getString("email");
                }
                if (obj.has("logo")) {
                    info.cover = obj.getString("logo");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the raw reply text for the key, or null when the request fails.
     */
    public static final String getLiveJson(String sessionId) {
        String txt = null;
        try {
            txt = HttpUtil.executeForText("http://fav.streamhub.example/live_json.asp", cookieHeaders("key=" + sessionId), null, 2);
            return txt;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return txt;
    }

    /**
     * The given string becomes the entire Cookie header unchanged, which is why getUserInfo and
     * getLiveJson add the key= prefix themselves.
     */
    private static Header[] cookieHeaders(String sessionId) {
        return new Header[] { new BasicHeader("Cookie", sessionId), new BasicHeader("User-Agent", "StreamHub Player/android_phone") };
    }
}
