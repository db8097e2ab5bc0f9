// Stand-in for the app's backend: its state (seeded from seed.json) and what each endpoint
// computes from it.
//
// Passwords come RSA-encrypted under the key of hpfm/v1/tool/pass/public-key and are checked
// against the seed. One presenter (BaseThirdPartPresenter) encrypts with a 512-bit key fixed in the
// app's code, whose private half this stand-in does not have: such a value (64 bytes of cipher
// text) cannot be checked and is taken as given.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {

    private static final int FREE_TRIES = 3;

    final Codec codec = new Codec();
    final Contacts contacts = new Contacts(this);
    final Messages msgs = new Messages(this);
    private final Path seedFile;
    private final SecureRandom random = new SecureRandom();

    private JsonObject app;
    private List<JsonObject> clients;
    Map<String, JsonObject> organizations;
    List<JsonObject> users;
    private List<JsonObject> devices;
    List<JsonObject> bindings;
    private List<JsonObject> ads;
    private List<JsonObject> themes;
    List<JsonObject> messages;
    private List<JsonObject> schedules;
    private List<JsonObject> thirdPartyApps;
    private List<JsonObject> menuCategories;
    private List<JsonObject> menus;
    private List<JsonObject> menuDefaults;
    private List<JsonObject> menuMaintenance;
    private List<JsonObject> subAppMessages;
    private List<JsonObject> appAds;
    private List<JsonObject> questionnaires;
    private final Map<String, List<String>> userMenus = new HashMap<>();  // account|org|common or main -> menu ids in order

    private final Map<String, String> tokens = new HashMap<>();          // token -> account, "" for a client token
    private final Map<String, Integer> failures = new HashMap<>();       // account -> wrong passwords in a row
    private final Map<String, String> imageCaptchas = new HashMap<>();   // key -> digits
    final Map<String, String[]> smsCaptchas = new HashMap<>();   // key -> {phone, code}
    private final Map<String, String> lastSms = new HashMap<>();         // phone -> last code sent
    final Map<String, Set<String>> readMessages = new HashMap<>();
    private final Set<String> surveyed = new HashSet<>();
    private final Map<String, String[]> qrCodes = new HashMap<>();      // qrCodeId -> {account, scanned|confirmed|cancelled}
    private final Map<String, JsonObject> hotfixSurveys = new LinkedHashMap<>(); // id -> survey
    private final Map<String, String[]> thirdPartyCodes = new HashMap<>();  // code -> {clientId, account}
    private int deviceCount;

    Backend(Path seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    synchronized void reset() {
        JsonObject seed;
        try {
            seed = Http.GSON.fromJson(Files.readString(seedFile), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed: " + seedFile, e);
        }
        app = seed.getAsJsonObject("app");
        clients = list(seed, "clients");
        organizations = new LinkedHashMap<>();
        for (JsonObject o : list(seed, "organizations")) organizations.put(s(o, "organizationId"), o);
        users = list(seed, "users");
        devices = list(seed, "devices");
        bindings = list(seed, "openBindings");
        ads = list(seed, "ads");
        themes = list(seed, "themes");
        messages = list(seed, "messages");
        schedules = list(seed, "schedules");
        thirdPartyApps = list(seed, "thirdPartyApps");
        contacts.reset(seed);
        msgs.reset(seed);
        menuCategories = list(seed, "menuCategories");
        menus = list(seed, "menus");
        menuDefaults = list(seed, "menuDefaults");
        menuMaintenance = list(seed, "menuMaintenance");
        subAppMessages = list(seed, "subAppMessages");
        appAds = list(seed, "appAds");
        questionnaires = list(seed, "questionnaires");
        userMenus.clear();
        tokens.clear();
        failures.clear();
        imageCaptchas.clear();
        smsCaptchas.clear();
        lastSms.clear();
        readMessages.clear();
        surveyed.clear();
        hotfixSurveys.clear();
        thirdPartyCodes.clear();
        deviceCount = 0;
    }

    private static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = seed.getAsJsonArray(name);
        if (array != null) for (JsonElement e : array) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- test hooks

    private String lastCaptchaKey;

    synchronized String captchaCode(String key) {
        return imageCaptchas.get(key == null ? lastCaptchaKey : key);
    }

    synchronized String lastSmsCode(String phone) {
        return lastSms.get(number(phone));
    }

    synchronized boolean messageRead(String account, String messageId) {
        return readMessages.getOrDefault(account, Set.of()).contains(messageId);
    }

    synchronized boolean surveyed(String account) {
        return surveyed.contains(account);
    }

    /** One setting of the app's record changed (a new edition, a flag); value in JSON. */
    synchronized void changeApp(String name, String json) {
        app.add(name, Http.GSON.fromJson(json, JsonElement.class));
    }

    // ---- sessions and ids

    private String issueToken(String account) {
        String token = new java.util.UUID(random.nextLong(), random.nextLong()).toString();
        tokens.put(token, account == null ? "" : account);
        return token;
    }

    private JsonObject tokenJson(String token) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", 43199);
        o.addProperty("scope", "default");
        return o;
    }

    /** The signed-in user of the request, or a 401 answer. */
    JsonObject user(Http.Request r) {
        String account = r.token() == null ? null : tokens.get(r.token());
        if (account == null || account.isEmpty()) {
            throw new Http.Failure(401, "error.permission.accessTokenInvalid", "Not signed in or the session has ended");
        }
        return byAccount(account);
    }

    private void requireClient(String id, String secret) {
        for (JsonObject c : clients) {
            if (s(c, "clientId").equals(id) && s(c, "clientSecret").equals(secret)) return;
        }
        throw new Http.Failure(401, "hoth.warn.clientInvalid", "Unknown client");
    }

    private boolean encodeIds() {
        return "Y".equals(s(app, "keyEncrypt"));
    }

    String en(String id, String service) {
        return encodeIds() ? Codec.en(id, service) : id;
    }

    boolean knownDevice(String deviceId) {
        for (JsonObject d : devices) if (deviceId.equals(s(d, "deviceId"))) return true;
        return false;
    }

    JsonObject byAccount(String account) {
        for (JsonObject u : users) if (s(u, "account").equalsIgnoreCase(account)) return u;
        return null;
    }

    JsonObject byPhone(String phone) {
        String n = number(phone);
        for (JsonObject u : users) if (n != null && n.equals(s(u, "phone"))) return u;
        return null;
    }

    JsonObject byUserId(String id) {
        String plain = peel(id, candidate -> {
            for (JsonObject u : users) if (s(u, "userId").equals(candidate)) return true;
            return false;
        });
        for (JsonObject u : users) if (s(u, "userId").equals(plain)) return u;
        return null;
    }

    /**
     * The known id inside an id encoded for "iam" or "hipspfm" none, one or more times (some
     * screens encode an id they got encoded); null when none is found.
     */
    static String peel(String id, java.util.function.Predicate<String> known) {
        List<String> level = id == null ? List.of() : List.of(id);
        for (int depth = 0; depth < 4 && !level.isEmpty(); depth++) {
            List<String> next = new ArrayList<>();
            for (String v : level) {
                if (known.test(v)) return v;
                for (String key : new String[]{"hipspfm", "iam"}) {
                    String d = Codec.de(v, key);
                    if (!d.equals(v)) next.add(d);
                }
            }
            level = next;
        }
        return null;
    }

    /** The user an account name logs in as: the account, the phone, or "code-phone". */
    private JsonObject loginUser(String username) {
        JsonObject u = byAccount(username);
        return u != null ? u : byPhone(username);
    }

    /** The national number of "13800000001", "+86-13800000001" or "86 138 0000 0001". */
    static String number(String phone) {
        if (phone == null) return null;
        int dash = phone.lastIndexOf('-');
        String n = (dash >= 0 ? phone.substring(dash + 1) : phone).replaceAll("[^0-9]", "");
        return n.isEmpty() ? null : n;
    }

    private String userMobile(JsonObject u) {
        if (s(u, "phone") == null) return null;
        String code = s(u, "internationalTelCode");
        return (code == null ? "+86" : code) + "-" + s(u, "phone");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---- app settings and devices

    private JsonObject appVersion(Http.Request r, JsonObject user) {
        JsonObject o = new JsonObject();
        if (!s(app, "bundleId").equals(r.query("bundleId"))) {
            return Http.failure("hipsam.app.notFound", "No app with bundle id " + r.query("bundleId"));
        }
        for (String name : new String[]{"edition", "force", "url", "message", "keyEncrypt", "watermark", "waterMarkType",
                "waterMarkPage", "forbidScreenShot", "userSurveySetting", "devicePolicySetting", "secondCheck",
                "needCaptcha", "needSmsImageCaptcha", "hotfixSurveySetting"}) {
            o.add(name, app.get(name));
        }
        if (user != null) {
            if (s(user, "secondCheck") != null) o.addProperty("secondCheck", s(user, "secondCheck"));
            o.addProperty("userMobile", userMobile(user));
            o.addProperty("newestIme", s(user, "newestIme"));
        }
        o.addProperty("failed", false);
        return o;
    }

    synchronized void checkUpdatePublic(Http.Request r) throws IOException {
        r.ok(appVersion(r, null));
    }

    synchronized void checkUpdate(Http.Request r) throws IOException {
        r.ok(appVersion(r, user(r)));
    }

    /** Stores the device by its ime and hands back its id; a signed-in user's newest device is this one. */
    synchronized void collectDevice(Http.Request r) throws IOException {
        JsonObject info = r.json();
        String ime = s(info, "ime");
        if (ime == null) {
            r.ok(Http.failure("hipsdv.device.imeNull", "The device sent no ime"));
            return;
        }
        JsonObject device = null;
        for (JsonObject d : devices) if (ime.equals(s(d, "ime"))) device = d;
        if (device == null) {
            device = new JsonObject();
            device.addProperty("deviceId", "D" + (1000 + ++deviceCount));
            device.addProperty("ime", ime);
            device.addProperty("forbidden", false);
            devices.add(device);
        }
        for (String name : new String[]{"deviceBrand", "deviceModel", "osVersion", "appVersion", "platform"}) {
            if (info.has(name)) device.add(name, info.get(name));
        }
        String account = r.token() == null ? null : tokens.get(r.token());
        if (account != null && !account.isEmpty()) {
            device.addProperty("account", account);
            byAccount(account).addProperty("newestIme", ime);
        }
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        o.addProperty("deviceId", s(device, "deviceId"));
        r.ok(o);
    }

    synchronized void deviceFlag(Http.Request r) throws IOException {
        JsonObject user = user(r);
        String ime = r.query("ime");
        boolean forbidden = false;
        for (JsonObject d : devices) {
            boolean mine = s(user, "account").equals(s(d, "account"));
            boolean same = "*".equals(s(d, "ime")) || (ime != null && ime.equals(s(d, "ime")));
            if (mine && same && d.has("forbidden") && d.get("forbidden").getAsBoolean()) forbidden = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        o.addProperty("forbidden", forbidden);
        r.ok(o);
    }

    // ---- tokens

    synchronized void clientToken(Http.Request r) throws IOException {
        if (!"client_credentials".equals(r.query("grant_type"))) {
            throw new Http.Failure(400, "hoth.warn.grantTypeInvalid", "Unsupported grant type");
        }
        requireClient(r.query("client_id"), r.query("client_secret"));
        r.ok(tokenJson(issueToken(null)));
    }

    synchronized void publicKey(Http.Request r) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("publicKey", codec.publicKey());
        r.ok(o);
    }

    /** Password grant: password check, failures counted per account, image captcha from the 3rd failure. */
    synchronized void passwordToken(Http.Request r) throws IOException {
        requireClient(r.query("client_id"), r.query("client_secret"));
        String username = r.part("username");
        String password = r.part("password");
        String captcha = r.part("captcha");
        String captchaKey = r.part("captchaKey");
        String counted = username == null ? "" : username.toLowerCase(Locale.ROOT);
        int failed = failures.getOrDefault(counted, 0);
        boolean captchaOn = app.get("needCaptcha").getAsBoolean();
        if (captchaKey != null || captcha != null) {
            String expected = captchaKey == null ? null : imageCaptchas.remove(captchaKey);
            if (expected == null || !expected.equals(captcha)) {
                throw loginError("hoth.warn.captchaWrong", "The image code is wrong or has expired", failed);
            }
        } else if (captchaOn && failed >= FREE_TRIES) {
            throw loginError("hoth.warn.captchaNull", "Enter the image code", failed);
        }
        JsonObject user = username == null ? null : loginUser(username);
        String plain = password == null ? null : codec.decryptPassword(password);
        boolean givenAsIs = plain == null && password != null && Codec.cipherLength(password) == Codec.FIXED_KEY_CIPHER_LENGTH;
        if (user == null || !(givenAsIs || s(user, "password").equals(plain))) {
            failures.put(counted, ++failed);
            throw loginError("hoth.warn.usernameOrPasswordError", failed >= FREE_TRIES && captchaOn
                    ? "Wrong account or password. An image code is needed from now on"
                    : "Wrong account or password, " + (FREE_TRIES - failed) + " tries left before an image code is needed", failed);
        }
        failures.remove(counted);
        r.ok(tokenJson(issueToken(s(user, "account"))));
    }

    private static Http.Failure loginError(String code, String message, int errorTimes) {
        return new Http.Failure(400, code, message).with("errorTimes", errorTimes);
    }

    private JsonObject token2(boolean success, String code, String message, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (token != null) {
            for (Map.Entry<String, JsonElement> e : tokenJson(token).entrySet()) o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    synchronized void mobileToken(Http.Request r) throws IOException {
        requireClient(r.part("client_id"), r.part("client_secret"));
        String phone = r.part("phone");
        JsonObject user = byPhone(phone);
        if (user == null) {
            r.ok(token2(false, "hoth.warn.phoneNotFound", "No user has this phone number", null));
        } else if (!takeSms(r.part("captchaKey"), r.part("captcha"), phone)) {
            r.ok(token2(false, "hoth.warn.captchaWrong", "The SMS code is wrong or has expired", null));
        } else {
            r.ok(token2(true, null, null, issueToken(s(user, "account"))));
        }
    }

    private JsonObject binding(String provider, String openId) {
        for (JsonObject b : bindings) {
            if (s(b, "provider").equals(provider) && s(b, "openId").equals(openId)) return b;
        }
        return null;
    }

    synchronized void openToken(Http.Request r) throws IOException {
        requireClient(r.part("client_id"), r.part("client_secret"));
        JsonObject b = binding(r.part("provider"), r.part("open_id"));
        if (b == null) {
            r.ok(token2(false, "hoth.social.providerNotBindUser", "This " + r.part("provider") + " account is not bound to a user", null));
        } else {
            r.ok(token2(true, null, null, issueToken(s(b, "account"))));
        }
    }

    synchronized void openBind(Http.Request r) throws IOException {
        JsonObject user = user(r);
        String provider = r.part("provider");
        String openId = r.part("open_id");
        if (provider == null || openId == null) {
            r.ok(token2(false, "hoth.social.openIdNull", "No account of the platform was given", null));
            return;
        }
        JsonObject b = binding(provider, openId);
        if (b != null && !s(b, "account").equals(s(user, "account"))) {
            r.ok(token2(false, "hoth.social.openIdBound", "This " + provider + " account is bound to another user", null));
            return;
        }
        if (b == null) {
            b = new JsonObject();
            b.addProperty("provider", provider);
            b.addProperty("openId", openId);
            b.addProperty("account", s(user, "account"));
            bindings.add(b);
        }
        r.ok(token2(true, null, "Bound", null));
    }

    // ---- captchas

    synchronized void captchaKey(Http.Request r) throws IOException {
        String key = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        imageCaptchas.put(key, String.format("%04d", random.nextInt(10000)));
        lastCaptchaKey = key;
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        o.addProperty("captchaKey", key);
        r.ok(o);
    }

    synchronized void captchaImage(Http.Request r) throws IOException {
        String code = imageCaptchas.get(r.path.get("key"));
        if (code == null) throw new Http.Failure(404, "captcha.validate.key.notFound", "Unknown captcha key");
        r.send(200, "image/png", Codec.captchaPng(code, r.path.get("key").hashCode()));
    }

    /** Sends an SMS code to phone: remembered under a new key, and as the phone's last code. */
    JsonObject sendSms(String phone) {
        String key = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String code = String.format("%06d", random.nextInt(1000000));
        smsCaptchas.put(key, new String[]{number(phone), code});
        lastSms.put(number(phone), code);
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        o.addProperty("captchaKey", key);
        String n = number(phone);
        o.addProperty("message", "A code was sent to " + n.substring(0, Math.min(3, n.length())) + "****" + n.substring(Math.max(0, n.length() - 4)));
        return o;
    }

    boolean takeSms(String key, String code, String phone) {
        String[] sent = key == null ? null : smsCaptchas.get(key);
        if (sent == null || !sent[1].equals(code) || (phone != null && !sent[0].equals(number(phone)))) return false;
        smsCaptchas.remove(key);
        return true;
    }

    /** The image code asked before an SMS is sent: null when fine, else the failure to answer. */
    JsonObject smsImageCheck(Http.Request r) {
        String key = r.query("captchaKey");
        String code = r.query("captcha");
        if (key != null || code != null) {
            String expected = key == null ? null : imageCaptchas.remove(key);
            if (expected == null || !expected.equals(code)) {
                return Http.failure("captcha.validate.captcha.wrong", "The image code is wrong or has expired");
            }
        } else if (app.get("needSmsImageCaptcha").getAsBoolean()) {
            return Http.failure("captcha.validate.captcha.notnull", "Enter the image code first");
        }
        return null;
    }

    synchronized void loginSms(Http.Request r) throws IOException {
        if (byPhone(r.query("phone")) == null) {
            throw new Http.Failure(400, "hoth.warn.phoneNotFound", "No user has this phone number");
        }
        r.ok(sendSms(r.query("phone")));
    }

    /** SMS to the phone of the account being checked (second check). */
    synchronized void userSms(Http.Request r) throws IOException {
        JsonObject user = r.query("userNumber") == null ? null : loginUser(r.query("userNumber"));
        String phone = r.query("phone");
        if (user == null) {
            r.ok(Http.failure("hipspfm.user.notFound", "Unknown user"));
        } else if (number(phone) == null || !number(phone).equals(s(user, "phone"))) {
            r.ok(Http.failure("hipspfm.user.phoneMismatch", "This is not the phone of the account"));
        } else {
            JsonObject failure = smsImageCheck(r);
            r.ok(failure != null ? failure : sendSms(phone));
        }
    }

    /** SMS to a phone about to be bound to an account. */
    synchronized void phoneSms(Http.Request r) throws IOException {
        String phone = r.query("phone");
        if (number(phone) == null) {
            r.ok(Http.failure("hipspfm.user.phoneNull", "Enter a phone number"));
        } else if (byPhone(phone) != null) {
            r.ok(Http.failure("hipspfm.user.phoneUsed", "This phone number is used by another account"));
        } else {
            JsonObject failure = smsImageCheck(r);
            r.ok(failure != null ? failure : sendSms(phone));
        }
    }

    /** Second check: the SMS code to the account's phone plus the login's password give a new token. */
    synchronized void tokenBySms(Http.Request r) throws IOException {
        JsonObject p = r.json();
        requireClient(s(p, "clientId"), s(p, "clientSecret"));
        JsonObject user = s(p, "userName") == null ? null : loginUser(s(p, "userName"));
        String plain = s(p, "password") == null ? null : codec.decryptPassword(s(p, "password"));
        if (user == null || !s(user, "password").equals(plain)) {
            throw new Http.Failure(400, "hoth.warn.usernameOrPasswordError", "Wrong account or password");
        }
        if (s(user, "phone") == null || !takeSms(s(p, "captchaKey"), s(p, "captcha"), s(user, "phone"))) {
            throw new Http.Failure(400, "hoth.warn.captchaWrong", "The SMS code is wrong or has expired");
        }
        r.ok(tokenJson(issueToken(s(user, "account"))));
    }

    /** Binds the phone the SMS code went to, to the signed-in account. */
    synchronized void bindPhone(Http.Request r) throws IOException {
        JsonObject user = user(r);
        String phone = r.query("phone");
        if (!takeSms(r.query("captchaKey"), r.query("captcha"), phone)) {
            r.ok(Http.failure("hipspfm.user.captchaWrong", "The SMS code is wrong or has expired"));
            return;
        }
        user.addProperty("phone", number(phone));
        user.addProperty("internationalTelCode", r.query("internationalTelCode") == null ? "+86" : r.query("internationalTelCode"));
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        o.addProperty("message", "Phone bound");
        r.ok(o);
    }

    // ---- users and contacts

    private JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        o.addProperty("userId", en(s(u, "userId"), "iam"));
        for (String name : new String[]{"nickName", "imageUrl", "gender", "phone", "birthday", "countryId", "regionId", "regionPathName"}) {
            o.add(name, u.get(name));
        }
        return o;
    }

    synchronized void userSelfInfo(Http.Request r) throws IOException {
        r.ok(userInfo(user(r)));
    }

    synchronized void userInfoById(Http.Request r) throws IOException {
        user(r);
        JsonObject u = byUserId(r.path.get("userId"));
        r.ok(u == null ? Http.failure("hipspfm.user.notFound", "Unknown user") : userInfo(u));
    }

    /** The tenant records of the employee asked for, or of the signed-in user; the 0 form only tenant 0. */
    synchronized void tenantUserInfos(Http.Request r, boolean tenantZeroOnly) throws IOException {
        JsonObject owner = user(r);
        if (r.query("employeeId") != null || r.query("employeeNum") != null) {
            owner = contacts.employeeOwner(r.query("employeeId"), r.query("employeeNum"), r.query("organizationId"));
        } else if (r.query("userId") != null) {
            owner = byUserId(r.query("userId"));
        }
        JsonArray out = new JsonArray();
        if (owner != null) {
            for (JsonElement e : owner.getAsJsonArray("employees")) {
                JsonObject emp = e.getAsJsonObject();
                String tenantId = s(emp, "tenantId");
                if (tenantZeroOnly && !"0".equals(tenantId)) continue;
                if (r.query("organizationId") != null && !r.query("organizationId").equals(tenantId)) continue;
                out.add(contacts.record(owner, emp));
            }
        }
        r.ok(out);
    }

    synchronized void userSurvey(Http.Request r) throws IOException {
        surveyed.add(s(user(r), "account"));
        r.send(204, null, null);
    }

    /**
     * Hotfix survey of an offline app download. Without an id it starts a survey (menuId,
     * menuVersionId, deviceId, successFlag "0") and answers its new id; with an id it records the
     * result (successFlag, errorMessage) on that survey. An unknown or missing result id fails.
     */
    synchronized void hotfixSurvey(Http.Request r) throws IOException {
        JsonObject p = r.json();
        String id = s(p, "id");
        JsonObject survey;
        if (id == null && s(p, "menuId") != null) {
            id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            survey = new JsonObject();
            survey.addProperty("id", id);
            for (String name : new String[]{"menuId", "menuVersionId", "deviceId"}) {
                if (p.has(name)) survey.add(name, p.get(name));
            }
            hotfixSurveys.put(id, survey);
        } else {
            survey = id == null ? null : hotfixSurveys.get(id);
            if (survey == null) {
                r.ok(Http.failure("hipsam.hotfix.notFound", "Unknown hotfix survey"));
                return;
            }
        }
        survey.addProperty("successFlag", s(p, "successFlag"));
        survey.addProperty("errorMessage", s(p, "errorMessage"));
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        o.addProperty("id", id);
        r.ok(o);
    }

    synchronized void theme(Http.Request r) throws IOException {
        user(r);
        for (JsonObject t : themes) {
            if (s(t, "organizationId").equals(r.query("organizationId"))) {
                r.ok(t);
                return;
            }
        }
        r.send(204, null, null);
    }

    // ---- ads and files

    /** Ads of the organization shown now; splashType "video" takes image and video ads, "image" images only. */
    synchronized void bannerOrSplash(Http.Request r) throws IOException {
        String today = now();
        JsonArray out = new JsonArray();
        for (JsonObject ad : ads) {
            if (!s(ad, "showType").equals(r.query("showType"))) continue;
            if (r.query("organizationId") != null && !r.query("organizationId").equals(s(ad, "organizationId"))) continue;
            if ("image".equals(r.query("splashType")) && !"image".equals(s(ad, "materialType"))) continue;
            if (s(ad, "validDateFrom") != null && s(ad, "validDateFrom").compareTo(today) > 0) continue;
            if (s(ad, "validDateTo") != null && s(ad, "validDateTo").compareTo(today) < 0) continue;
            JsonObject o = ad.deepCopy();
            o.addProperty("id", en(s(ad, "id"), "hipsam"));
            if (s(ad, "subMenuId") != null) o.addProperty("subMenuId", en(s(ad, "subMenuId"), "hipsam"));
            out.add(o);
        }
        r.ok(out);
    }

    private static final Pattern FILE = Pattern.compile("/hfle/files/([\\w-]+)/([\\w.-]+)$");
    private static final Pattern SIZE = Pattern.compile("-(\\d+)x(\\d+)\\.png$");

    /** Whether a file URL is one the state names (ads, themes, third-party apps, micro apps, card backgrounds). */
    private boolean known(String url) {
        for (List<JsonObject> owners : List.of(ads, themes, thirdPartyApps, menus, menuCategories, appAds, contacts.businessCards(), msgs.groups())) {
            for (JsonObject o : owners) {
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().endsWith(url)) return true;
                }
            }
        }
        return false;
    }

    private void sendFile(Http.Request r, String bucket, String name) throws IOException {
        byte[] uploaded = contacts.uploaded(bucket, name);
        if (uploaded != null) {
            r.send(200, "image/jpeg", uploaded);
            return;
        }
        if (name.endsWith(".zip")) {
            sendAppZip(r, bucket, name);
            return;
        }
        Matcher size = SIZE.matcher(name);
        if (!known("/hfle/files/" + bucket + "/" + name) || !size.find()) {
            throw new Http.Failure(404, "hfle.file.notFound", "No such file: " + name);
        }
        // a quarter of the named size keeps the picture light while keeping its ratio
        r.send(200, "image/png", Codec.picturePng(name, Integer.parseInt(size.group(1)) / 4, Integer.parseInt(size.group(2)) / 4));
    }

    synchronized void file(Http.Request r) throws IOException {
        sendFile(r, r.path.get("bucket"), r.path.get("name"));
    }

    /** The file a stored URL names, for a signed-in user (token in the query). */
    synchronized void redirectUrl(Http.Request r) throws IOException {
        user(r);
        Matcher m = r.query("url") == null ? null : FILE.matcher(r.query("url"));
        if (m == null || !m.find()) throw new Http.Failure(404, "hfle.file.notFound", "No such file: " + r.query("url"));
        sendFile(r, m.group(1), m.group(2));
    }

    // ---- messages

    private JsonObject message(String id) {
        for (String candidate : new String[]{Codec.de(id, "hipsmsg"), id}) {
            for (JsonObject m : messages) if (s(m, "messageId").equals(candidate)) return m;
        }
        return null;
    }

    private boolean recipient(JsonObject m, JsonObject user) {
        if (!m.has("recipients")) return msgs.visible(m, user);
        for (JsonElement e : m.getAsJsonArray("recipients")) if (e.getAsString().equals(s(user, "account"))) return true;
        return false;
    }

    synchronized void readFlag(Http.Request r) throws IOException {
        JsonObject user = user(r);
        JsonObject m = message(r.path.get("messageId"));
        if (m == null || !recipient(m, user)) throw new Http.Failure(404, "hipsmsg.message.notFound", "No such message");
        msgs.readUpTo(user, m);
        r.send(204, null, null);
    }

    synchronized void customMessage(Http.Request r) throws IOException {
        JsonObject user = user(r);
        JsonObject m = r.query("messageId") == null ? null : message(r.query("messageId"));
        if (m == null || !recipient(m, user) || s(m, "messageType") == null
                || !s(m, "messageType").equals(r.query("messageType"))) {
            r.ok(Http.failure("hipsmsg.message.notFound", "No such message"));
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        for (String name : new String[]{"title", "content", "creationDate", "shareTo"}) o.add(name, m.get(name));
        r.ok(o);
    }

    // ---- calendar (memorandums synced to the phone's calendar)

    private static final String[] SCHEDULE_FIELDS = {"memorandumId", "topic", "startDate", "endDate", "locate",
            "enabledFlag", "synFlag", "localEvent", "remindOrNot", "reminderMinutes"};

    /**
     * The signed-in user's memorandums with their sync state: synFlag "1" once the phone reported
     * the current version written, localEvent the phone's event id ("" when none).
     */
    synchronized void schedulesForMobile(Http.Request r) throws IOException {
        JsonObject user = user(r);
        JsonArray out = new JsonArray();
        for (JsonObject m : schedules) {
            if (!s(m, "account").equals(s(user, "account"))) continue;
            JsonObject o = new JsonObject();
            for (String name : SCHEDULE_FIELDS) o.add(name, m.get(name));
            if (s(m, "synFlag") == null) o.addProperty("synFlag", "0");
            if (s(m, "localEvent") == null) o.addProperty("localEvent", "");
            out.add(o);
        }
        r.ok(out);
    }

    /** What the phone wrote: per memorandum its event id and sync flag. Unknown ids change nothing. */
    synchronized void schedulesSynced(Http.Request r) throws IOException {
        JsonObject user = user(r);
        JsonArray items = Http.GSON.fromJson(new String(r.body(), StandardCharsets.UTF_8), JsonArray.class);
        List<JsonObject[]> updates = new ArrayList<>();
        if (items != null) {
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject memo = null;
                for (JsonObject m : schedules) {
                    if (s(m, "account").equals(s(user, "account")) && s(m, "memorandumId").equals(s(item, "memorandumId"))) memo = m;
                }
                if (memo == null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("status", 1);
                    o.addProperty("message", "No memorandum " + s(item, "memorandumId"));
                    r.ok(o);
                    return;
                }
                updates.add(new JsonObject[]{memo, item});
            }
        }
        for (JsonObject[] u : updates) {
            u[0].addProperty("synFlag", s(u[1], "synFlag"));
            u[0].addProperty("localEvent", s(u[1], "localEvent") == null ? "" : s(u[1], "localEvent"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        r.ok(o);
    }

    // ---- third-party apps that log in with this app's account

    private JsonObject thirdPartyApp(String clientId) {
        for (JsonObject a : thirdPartyApps) if (s(a, "clientId").equals(clientId)) return a;
        return null;
    }

    synchronized void thirdPartyAppInfo(Http.Request r) throws IOException {
        JsonObject a = thirdPartyApp(r.path.get("clientId"));
        if (a == null) {
            r.ok(Http.failure("oauth.client.notFound", "Unknown app: " + r.path.get("clientId")));
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        for (String name : new String[]{"applicationName", "applicationIcon", "redirectUri"}) o.add(name, a.get(name));
        r.ok(o);
    }

    /** A one-time code for the signed-in user, only for the app's registered redirect uri. */
    synchronized void thirdPartyCode(Http.Request r) throws IOException {
        JsonObject user = user(r);
        JsonObject a = thirdPartyApp(r.query("clientId"));
        if (a == null) {
            r.ok(Http.failure("oauth.client.notFound", "Unknown app: " + r.query("clientId")));
            return;
        }
        if (!s(a, "redirectUri").equals(r.query("redirectUri"))) {
            r.ok(Http.failure("oauth.client.redirectUriMismatch", "The redirect uri is not the one registered for the app"));
            return;
        }
        String code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        thirdPartyCodes.put(code, new String[]{s(a, "clientId"), s(user, "account")});
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        o.addProperty("thirdPartyCode", code);
        r.ok(o);
    }

    // ---- scan-to-login

    /** A web login QR code: "scan" marks it scanned by the user, then "login" confirms or "cancel" cancels it. */
    synchronized void scanCode(Http.Request r) throws IOException {
        JsonObject user = user(r);
        String id = r.query("qrCodeId");
        String type = r.query("type");
        String[] state = id == null ? null : qrCodes.get(id);
        if (id == null || id.isEmpty()) {
            r.ok(Http.failure("oauth.qrCode.notFound", "Unknown QR code"));
            return;
        }
        if (state != null && !state[0].equals(s(user, "account"))) {
            r.ok(Http.failure("oauth.qrCode.otherUser", "The QR code was scanned by another user"));
            return;
        }
        String next;
        if ("scan".equals(type)) {
            if (state != null && !"scanned".equals(state[1])) {
                r.ok(Http.failure("oauth.qrCode.expired", "The QR code has already been used"));
                return;
            }
            next = "scanned";
        } else if ("login".equals(type) || "cancel".equals(type)) {
            if (state == null || !"scanned".equals(state[1])) {
                r.ok(Http.failure("oauth.qrCode.notScanned", "The QR code has not been scanned or was already used"));
                return;
            }
            next = "login".equals(type) ? "confirmed" : "cancelled";
        } else {
            r.ok(Http.failure("oauth.qrCode.typeInvalid", "Unknown type: " + type));
            return;
        }
        qrCodes.put(id, new String[]{s(user, "account"), next});
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        o.addProperty("message", next);
        r.ok(o);
    }

    // ---- micro apps: the menus of the user's organizations with their common and home page
    // apps (each user's own order), unread counts, maintenance, ads, questionnaires and the
    // offline apps' zips. Menu ids go out encoded for "hipssm".

    private static final String[] APP_FIELDS = {"menuCode", "menuName", "menuType", "menuIcon", "menuDesc",
            "menuResource", "mainMenuResource", "menuVersion", "versionId", "versionDesc", "versionDescUrl", "topFlag",
            "areaMenuFlag", "hotMenuFlag", "messageShowFlag", "isMDM", "webViewHeight", "webViewRatio"};

    /** The user's employee records, one per organization. */
    private List<JsonObject> employments(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("employees")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject employment(JsonObject user, String organizationId) {
        for (JsonObject emp : employments(user)) if (s(emp, "tenantId").equals(organizationId)) return emp;
        return null;
    }

    private JsonObject menu(String organizationId, String menuId) {
        for (JsonObject m : menus) {
            if (s(m, "organizationId").equals(organizationId) && s(m, "menuId").equals(menuId)) return m;
        }
        return null;
    }

    private JsonObject menuDefaults(String organizationId) {
        for (JsonObject d : menuDefaults) if (s(d, "organizationId").equals(organizationId)) return d;
        return new JsonObject();
    }

    /** The user's common ("common") or home page ("main") apps of an organization, first from the seed's defaults. */
    private List<String> userMenus(JsonObject user, String organizationId, String kind) {
        return userMenus.computeIfAbsent(s(user, "account") + "|" + organizationId + "|" + kind, k -> {
            List<String> ids = new ArrayList<>();
            JsonArray defaults = menuDefaults(organizationId).getAsJsonArray(kind);
            if (defaults != null) for (JsonElement e : defaults) ids.add(e.getAsString());
            return ids;
        });
    }

    private JsonObject appJson(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("menuId", en(s(m, "menuId"), "hipssm"));
        for (String name : APP_FIELDS) if (m.has(name)) o.add(name, m.get(name));
        return o;
    }

    private JsonArray appsJson(String organizationId, List<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject m = menu(organizationId, id);
            if (m != null) out.add(appJson(m));
        }
        return out;
    }

    private JsonArray appsInPlace(String organizationId, String place) {
        JsonArray out = new JsonArray();
        for (JsonObject m : menus) {
            if (s(m, "organizationId").equals(organizationId) && place.equals(s(m, "place"))) out.add(appJson(m));
        }
        return out;
    }

    synchronized void menus(Http.Request r) throws IOException {
        JsonObject user = user(r);
        JsonArray infos = new JsonArray();
        for (JsonObject emp : employments(user)) {
            String org = s(emp, "tenantId");
            JsonObject info = new JsonObject();
            info.addProperty("organizationId", org);
            info.addProperty("accountNumber", s(emp, "employeeNum"));
            info.addProperty("corpName", s(organizations.get(org), "tenantName"));
            info.addProperty("corpLogoUrl", s(organizations.get(org), "logoUrl"));
            info.addProperty("isMasterOrganization", emp.get("masterOrganization").getAsInt() == 1 ? "Y" : "N");
            JsonElement multiPage = menuDefaults(org).get("multiPage");
            info.addProperty("multiPage", multiPage != null && multiPage.getAsBoolean());
            JsonArray categories = new JsonArray();
            for (JsonObject c : menuCategories) {
                if (!s(c, "organizationId").equals(org)) continue;
                JsonObject category = new JsonObject();
                category.addProperty("categoryId", s(c, "categoryId"));
                category.addProperty("categoryName", s(c, "categoryName"));
                category.addProperty("categoryIcon", s(c, "categoryIcon"));
                category.addProperty("tenantId", org);
                JsonArray apps = new JsonArray();
                for (JsonObject m : menus) {
                    if (s(m, "organizationId").equals(org) && s(c, "categoryId").equals(s(m, "categoryId"))) apps.add(appJson(m));
                }
                category.add("menuVersionDTOList", apps);
                categories.add(category);
            }
            JsonObject lists = new JsonObject();
            lists.add("categoryMenus", categories);
            lists.add("commonsApplication", appsJson(org, userMenus(user, org, "common")));
            lists.add("mainApplication", appsJson(org, userMenus(user, org, "main")));
            lists.add("contactMenus", appsInPlace(org, "contact"));
            lists.add("mineMenus", appsInPlace(org, "mine"));
            info.add("menuCateories", lists);
            infos.add(info);
        }
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        o.add("menuInfo", infos);
        r.ok(o);
    }

    synchronized void sortCommonMenu(Http.Request r) throws IOException {
        sortMenus(r, "common");
    }

    synchronized void sortMainMenu(Http.Request r) throws IOException {
        sortMenus(r, "main");
    }

    /**
     * The user's new common (or home page) apps in the order of their sequence numbers. Apps must
     * be of the organization; home page apps must be marked for it (areaMenuFlag "1"); pinned
     * common apps (topFlag "1") cannot be left out.
     */
    private void sortMenus(Http.Request r, String kind) throws IOException {
        JsonObject user = user(r);
        JsonObject p = r.json();
        String org = s(p, "organizationId");
        if (org == null || employment(user, org) == null) {
            r.ok(Http.failure("hipssm.organization.notMember", "You are not a member of this organization"));
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        JsonArray array = p.getAsJsonArray("items");
        if (array != null) for (JsonElement e : array) items.add(e.getAsJsonObject());
        items.sort((a, b) -> Integer.compare(a.get("sequence").getAsInt(), b.get("sequence").getAsInt()));
        List<String> ids = new ArrayList<>();
        for (JsonObject item : items) {
            String id = Codec.de(s(item, "menuId"), "hipssm");
            JsonObject m = menu(org, id);
            if (m == null) {
                r.ok(Http.failure("hipssm.menu.notFound", "No app " + id + " in this organization"));
                return;
            }
            if ("main".equals(kind) && !"1".equals(s(m, "areaMenuFlag"))) {
                r.ok(Http.failure("hipssm.menu.notAreaMenu", s(m, "menuName") + " cannot be shown on the home page"));
                return;
            }
            if (!ids.contains(id)) ids.add(id);
        }
        if ("common".equals(kind)) {
            for (String id : userMenus(user, org, kind)) {
                JsonObject m = menu(org, id);
                if (m != null && "1".equals(s(m, "topFlag")) && !ids.contains(id)) {
                    r.ok(Http.failure("hipssm.menu.pinned", s(m, "menuName") + " cannot be removed from the common apps"));
                    return;
                }
            }
        }
        userMenus.put(s(user, "account") + "|" + org + "|" + kind, ids);
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        o.addProperty("message", "The order of your apps has been saved");
        r.ok(o);
    }

    /** Unread messages of each asked app for the user (0 when none). */
    synchronized void subAppUnread(Http.Request r) throws IOException {
        JsonObject user = user(r);
        JsonArray out = new JsonArray();
        String ids = r.query("menuIds");
        if (ids != null) {
            for (String encoded : ids.split(",")) {
                if (encoded.trim().isEmpty()) continue;
                String id = Codec.de(encoded.trim(), "hipssm");
                int count = 0;
                for (JsonObject m : subAppMessages) {
                    if (id.equals(s(m, "menuId")) && s(user, "account").equals(s(m, "account"))
                            && !(m.has("read") && m.get("read").getAsBoolean())) count++;
                }
                JsonObject o = new JsonObject();
                o.addProperty("menuId", en(id, "hipssm"));
                o.addProperty("messageCount", count);
                out.add(o);
            }
        }
        r.ok(out);
    }

    /** Per organization of the user, its apps under maintenance now. */
    synchronized void menuMaintenance(Http.Request r) throws IOException {
        JsonObject user = user(r);
        String today = now();
        JsonArray out = new JsonArray();
        for (JsonObject emp : employments(user)) {
            JsonArray list = new JsonArray();
            for (JsonObject mm : menuMaintenance) {
                if (!s(mm, "organizationId").equals(s(emp, "tenantId"))) continue;
                if (s(mm, "maintenanceFrom").compareTo(today) > 0 || s(mm, "maintenanceTo").compareTo(today) < 0) continue;
                JsonObject o = mm.deepCopy();
                o.addProperty("menuId", en(s(mm, "menuId"), "hipssm"));
                list.add(o);
            }
            JsonObject group = new JsonObject();
            group.addProperty("organizationId", s(emp, "tenantId"));
            group.add("maintenanceList", list);
            out.add(group);
        }
        r.ok(out);
    }

    /** The organization's app ads shown now; the apps an ad is shown in go out encoded. */
    synchronized void appAdsStatus(Http.Request r) throws IOException {
        user(r);
        String today = now();
        JsonArray out = new JsonArray();
        for (JsonObject ad : appAds) {
            if (!s(ad, "organizationId").equals(r.query("organizationId"))) continue;
            if (s(ad, "validDateFrom").compareTo(today) > 0 || s(ad, "validDateTo").compareTo(today) < 0) continue;
            JsonObject o = ad.deepCopy();
            JsonArray subList = new JsonArray();
            if (ad.has("subList")) for (JsonElement e : ad.getAsJsonArray("subList")) subList.add(en(e.getAsString(), "hipssm"));
            o.add("subList", subList);
            out.add(o);
        }
        r.ok(out);
    }

    /** The electronic agreements of the organization that the user has still to fill in. */
    synchronized void agreementsToFill(Http.Request r) throws IOException {
        JsonObject user = user(r);
        String org = r.path.get("organizationId");
        JsonArray out = new JsonArray();
        for (JsonObject q : questionnaires) {
            if (!s(q, "organizationId").equals(org) || employment(user, org) == null) continue;
            if (!contains(q.getAsJsonArray("required"), s(user, "account")) || contains(q.getAsJsonArray("filled"), s(user, "account"))) continue;
            JsonObject o = new JsonObject();
            for (String name : new String[]{"id", "materialTitle", "materialType", "redirectUrl"}) o.add(name, q.get(name));
            o.addProperty("tenantId", org);
            out.add(o);
        }
        r.ok(out);
    }

    private static boolean contains(JsonArray array, String value) {
        if (array != null) for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /**
     * An offline app's zip, made from the app: its start page and a manifest with its version.
     * A Range "bytes=N-" gets the rest from byte N.
     */
    private void sendAppZip(Http.Request r, String bucket, String name) throws IOException {
        JsonObject app = null;
        for (JsonObject m : menus) {
            String resource = s(m, "menuResource");
            if (resource != null && resource.endsWith("/hfle/files/" + bucket + "/" + name)) app = m;
        }
        if (app == null) throw new Http.Failure(404, "hfle.file.notFound", "No such file: " + name);
        byte[] zip = appZip(app);
        String range = r.header("Range");
        long from = 0;
        if (range != null && range.startsWith("bytes=") && range.indexOf('-') > 6) {
            from = Long.parseLong(range.substring(6, range.indexOf('-')));
        }
        if (from > 0 && from < zip.length) {
            r.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (zip.length - 1) + "/" + zip.length);
            r.send(206, "application/zip", java.util.Arrays.copyOfRange(zip, (int) from, zip.length));
        } else {
            r.send(200, "application/zip", zip);
        }
    }

    private static byte[] appZip(JsonObject app) throws IOException {
        String entry = s(app, "mainMenuResource") == null || s(app, "mainMenuResource").contains("://")
                ? "index.html" : s(app, "mainMenuResource");
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(app, "menuName") + "</title></head>"
                + "<body><h1>" + s(app, "menuName") + "</h1><p>Version " + s(app, "menuVersion") + "</p></body></html>";
        JsonObject manifest = new JsonObject();
        manifest.addProperty("menuCode", s(app, "menuCode"));
        manifest.addProperty("version", s(app, "menuVersion"));
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (String[] file : new String[][]{{entry, page}, {"manifest.json", Http.GSON.toJson(manifest)}}) {
                java.util.zip.ZipEntry e = new java.util.zip.ZipEntry(file[0]);
                e.setTime(0L);
                zip.putNextEntry(e);
                zip.write(file[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
