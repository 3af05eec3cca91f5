// Stand-in for the account, feedback and upgrade servers: captcha image with its cookie, sign-up,
// sign-in (password hash and captcha checked as the app computes them), user info by session
// cookie, feedback, and the upgrade info with its apk; accounts from stubs/data/users.tsv.
package com.brararen.host;

import com.brararen.host.BackendServer.Reply;
import com.brararen.host.BackendServer.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class AccountService {
    /** name -> account row (uid, name, email, password_md5, live: the ids of its own channels). */
    static final Map<String, Map<String, String>> USERS = new ConcurrentHashMap<String, Map<String, String>>();
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<String, String>();
    static final Set<String> USED_CAPTCHAS = Collections.synchronizedSet(new HashSet<String>());
    /** Names whose last sign-in failed: their next sign-in needs a captcha. */
    static final Set<String> FAILED = Collections.synchronizedSet(new HashSet<String>());
    static final Map<String, String> FEEDBACK = new ConcurrentHashMap<String, String>();
    static final SecureRandom RANDOM = new SecureRandom();
    static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111",
            "111101111001111" };

    static {
        for (Map<String, String> u : BackendServer.tsv("users.tsv")) {
            USERS.put(u.get("name"), u);
        }
    }

    private AccountService() {
    }

    static Reply handle(Req r) throws IOException {
        if (r.path.equals("/verifycode")) {
            return captcha();
        } else if (r.path.equals("/api/signup.php")) {
            return signUp(r);
        } else if (r.path.equals("/api/signin.php")) {
            return signIn(r);
        } else if (r.path.equals("/api/userinfo.php")) {
            return userInfo(r);
        }
        return BackendServer.notFound();
    }

    static Map<String, String> userForSession(String key) {
        String name = key == null ? null : SESSIONS.get(key);
        return name == null ? null : USERS.get(name);
    }

    /** The code drawn for a captcha token: derived from the token, so any instance can check it. */
    static String captchaFor(String setCookie) {
        String token = setCookie == null ? "" : setCookie.replaceAll("^.*vcode=([0-9a-f]+).*$", "$1");
        return String.format("%04d", Long.parseLong(md5("vcode:" + token).substring(0, 8), 16) % 10000);
    }

    static String token() {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    static Reply result(int suc, String msg, String cookie) {
        return BackendServer.json("{\"suc\":" + suc + ",\"msg\":" + BackendServer.q(msg)
                + (cookie == null ? "" : ",\"cookie\":" + BackendServer.q(cookie)) + "}");
    }

    /** Row 13: a fresh four-digit code drawn into a PNG, its token in the cookie. */
    static Reply captcha() throws IOException {
        String token = token();
        String code = captchaFor("vcode=" + token);
        int w = 72;
        int h = 32;
        int[] rgb = new int[w * h];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = RANDOM.nextInt(12) == 0 ? 0xc8c8d2 : 0xf4f4f0;
        }
        for (int d = 0; d < 4; d++) {
            String glyph = DIGITS[code.charAt(d) - '0'];
            for (int i = 0; i < 15; i++) {
                if (glyph.charAt(i) == '1') {
                    for (int y = 0; y < 4; y++) {
                        for (int x = 0; x < 4; x++) {
                            rgb[(6 + (i / 3) * 4 + y) * w + 6 + d * 16 + (i % 3) * 4 + x] = 0x203080;
                        }
                    }
                }
            }
        }
        return new Reply(200, "image/png", png(w, h, rgb)).header("Set-Cookie", "vcode=" + token + "; Path=/");
    }

    /** Uses up the captcha of the request's cookie and tells whether c is its code. */
    static boolean captchaMatches(Req r, String c) {
        String token = r.cookie("vcode");
        return token != null && USED_CAPTCHAS.add(token) && captchaFor("vcode=" + token).equals(c);
    }

    /** Row 14: c (captcha), u, e, p = md5(password). */
    static Reply signUp(Req r) {
        String name = r.param("u") == null ? "" : r.param("u").trim();
        if (!captchaMatches(r, r.param("c"))) {
            return result(1, "Wrong captcha", null);
        }
        if (name.isEmpty() || r.param("p") == null || r.param("p").isEmpty()) {
            return result(2, "Username and password are required", null);
        }
        synchronized (USERS) {
            if (USERS.containsKey(name)) {
                return result(3, "The name " + name + " is taken", null);
            }
            Map<String, String> u = new java.util.LinkedHashMap<String, String>();
            u.put("uid", "" + (1001 + USERS.size()));
            u.put("name", name);
            u.put("email", r.param("e") == null ? "" : r.param("e"));
            u.put("password_md5", r.param("p"));
            u.put("live", "");
            USERS.put(name, u);
        }
        String session = token();
        SESSIONS.put(session, name);
        return result(0, "Registered " + name, session);
    }

    /**
     * Row 15: c, u, t, p. p is md5(md5(hex(md5(pwd)))), or md5(c + md5(hex(md5(pwd)))) with a
     * captcha; after a failed attempt the name needs a captcha (suc -1 without one).
     */
    static Reply signIn(Req r) {
        String name = r.param("u") == null ? "" : r.param("u").trim();
        String c = r.param("c") == null ? "" : r.param("c");
        if (FAILED.contains(name) && c.isEmpty()) {
            return result(-1, "Please enter the captcha", null);
        }
        if (!c.isEmpty() && !captchaMatches(r, c)) {
            FAILED.add(name);
            return result(2, "Wrong captcha", null);
        }
        Map<String, String> u = USERS.get(name);
        String expected = null;
        if (u != null) {
            String inner = md5(hex(u.get("password_md5")));
            expected = c.isEmpty() ? md5(inner) : md5(c + inner);
        }
        if (expected == null || !expected.equalsIgnoreCase(r.param("p"))) {
            FAILED.add(name);
            return result(1, "Wrong username or password", null);
        }
        FAILED.remove(name);
        String session = token();
        SESSIONS.put(session, name);
        return result(0, "Welcome back, " + name, session);
    }

    /** Row 16: the account of the session cookie "key=...". */
    static Reply userInfo(Req r) {
        Map<String, String> u = userForSession(r.cookie("key"));
        if (u == null) {
            return result(1, "Please sign in", null);
        }
        return BackendServer.json("{\"suc\":0,\"uid\":" + BackendServer.q(u.get("uid")) + ",\"userid\":" + BackendServer.q(u.get("name"))
                + ",\"email\":" + BackendServer.q(u.get("email")) + ",\"logo\":"
                + BackendServer.q(CatalogService.IMG + "/avatar/" + u.get("uid") + ".png") + "}");
    }

    /** Row 17: content, uid; the reply message is shown to the user. */
    static Reply feedback(Req r) {
        String content = r.param("content") == null ? "" : r.param("content").trim();
        if (content.isEmpty()) {
            return BackendServer.json("{\"suc\":1,\"suggest\":\"Please write your feedback first\"}");
        }
        FEEDBACK.put(token(), r.param("uid") + ": " + content);
        return BackendServer.json("{\"suc\":0,\"suggest\":" + BackendServer.q("Thank you, feedback #" + FEEDBACK.size() + " received") + "}");
    }

    /** Row 18 (open=json): the newest version from upgrade.tsv; row 19: its apk. */
    static Reply upgrade(Req r) throws IOException {
        Map<String, String> v = BackendServer.tsv("upgrade.tsv").get(0);
        String apk = "/apk/vst-" + v.get("verName") + ".apk";
        if (r.path.equals("/") && "json".equals(r.param("open"))) {
            return BackendServer.json("{\"apkurl\":" + BackendServer.q("http://update.streamhub.example" + apk) + ",\"verName\":"
                    + BackendServer.q(v.get("verName")) + ",\"instruction\":" + BackendServer.q(v.get("instruction"))
                    + ",\"verCode\":" + v.get("verCode") + "}");
        } else if (r.path.equals(apk)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((v.get("verCode") + " " + v.get("verName") + "\n").getBytes(StandardCharsets.UTF_8));
            // the package's code, of an app's size (3 MB)
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] code = new byte[3 << 20];
            new Random(Long.parseLong(v.get("verCode"))).nextBytes(code);
            zip.write(code);
            zip.close();
            return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
        }
        return BackendServer.notFound();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each character as its hex code, as AccountApi.toHex does. */
    static String hex(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            sb.append(Integer.toHexString(s.charAt(i)));
        }
        return sb.toString();
    }

    static byte[] png(int w, int h, int[] rgb) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, rgb, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
