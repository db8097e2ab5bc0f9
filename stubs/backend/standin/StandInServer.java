// Stand-in for the app's backend: one HTTPS server on 127.0.0.1:9443 answering for every host of
// the deployment (app, server, files, portal .example), with its state in memory, seeded from
// stubs/backend/seed.json. Only the endpoints the app's jobs call, at the paths its Retrofit
// interfaces declare.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    public static final int PORT = 9443;

    // Robolectric gives every sandbox its own copy of this class, so the running server and the
    // ways into its state are kept in the system properties, which all copies share.
    private static final String SERVER = "standin.server";
    private static final String RESET = "standin.reset";
    private static final String CAPTCHA = "standin.captchaCode";
    private static final String SMS = "standin.lastSmsCode";
    private static final String RECALL = "standin.recall";
    private static final String PUBLISH = "standin.publish";
    private static final String PUSH = "standin.pushRegistration";
    private static final String APP = "standin.app";
    private static final String READ = "standin.read";
    private static final String SURVEYED = "standin.surveyed";
    private static final String CHAT = "standin.chat";

    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("stand-in backend on https://127.0.0.1:" + PORT + "/");
        new CountDownLatch(1).await();
    }

    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(SERVER) != null) return;
            try {
                Path dir = projectDir();
                Backend backend = new Backend(dir.resolve("stubs/backend/seed.json"));
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(tls(dir.resolve("target/tls/standin.p12"))));
                server.createContext("/", routes(backend));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "standin");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                System.getProperties().put(SERVER, server);
                System.getProperties().put(RESET, (Runnable) backend::reset);
                System.getProperties().put(CAPTCHA, (Function<String, String>) backend::captchaCode);
                System.getProperties().put(SMS, (Function<String, String>) backend::lastSmsCode);
                System.getProperties().put(RECALL, (java.util.function.Consumer<String>) backend.msgs::recall);
                System.getProperties().put(PUSH, (Function<String, String[]>) backend.msgs::pushRegistration);
                System.getProperties().put(PUBLISH, (Function<String[], String>) a -> backend.msgs.publish(a[0], a[1], a[2]));
                System.getProperties().put(APP, (java.util.function.BiConsumer<String, String>) backend::changeApp);
                System.getProperties().put(READ, (java.util.function.BiPredicate<String, String>) backend::messageRead);
                System.getProperties().put(SURVEYED, (java.util.function.Predicate<String>) backend::surveyed);
                System.getProperties().put(CHAT, (java.util.function.BiFunction<String, String, java.util.List<String>>) backend.msgs::readChat);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in backend did not start", e);
            }
        }
    }

    /** Back to the seed: data as shipped, no sessions, codes or failure counts. */
    public static void reset() {
        ensureStarted();
        ((Runnable) System.getProperties().get(RESET)).run();
    }

    /** The digits of the image captcha issued under key, or the last one issued for a null key (tests read it instead of the picture). */
    @SuppressWarnings("unchecked")
    public static String captchaCode(String key) {
        ensureStarted();
        return ((Function<String, String>) System.getProperties().get(CAPTCHA)).apply(key);
    }

    /** The last SMS code sent to phone ("13800000001" or "+86-13800000001"). */
    @SuppressWarnings("unchecked")
    public static String lastSmsCode(String phone) {
        ensureStarted();
        return ((Function<String, String>) System.getProperties().get(SMS)).apply(phone);
    }

    /** Recalls a channel message, as its publisher would. */
    @SuppressWarnings("unchecked")
    public static void recallMessage(String messageId) {
        ensureStarted();
        ((java.util.function.Consumer<String>) System.getProperties().get(RECALL)).accept(messageId);
    }

    /** The texts of chat group groupId (e.g. "IG1") as member account opens it, which marks them read. */
    @SuppressWarnings("unchecked")
    public static java.util.List<String> openGroupChat(String account, String groupId) {
        ensureStarted();
        return ((java.util.function.BiFunction<String, String, java.util.List<String>>) System.getProperties().get(CHAT)).apply(account, groupId);
    }

    /** Publishes a new message to a channel (e.g. "G100"); answers its id. */
    @SuppressWarnings("unchecked")
    public static String publishMessage(String groupId, String title, String content) {
        ensureStarted();
        return ((Function<String[], String>) System.getProperties().get(PUBLISH)).apply(new String[]{groupId, title, content});
    }

    /** The push channel and token the account's device registered last: {pushName, token}, or null. */
    @SuppressWarnings("unchecked")
    public static String[] pushRegistration(String account) {
        ensureStarted();
        return ((Function<String, String[]>) System.getProperties().get(PUSH)).apply(account);
    }

    /** Publishes a new version of the app, as its administrator would; forced or not. */
    public static void publishAppVersion(String edition, boolean force) {
        changeApp("edition", "\"" + edition + "\"");
        changeApp("force", force ? "\"Y\"" : "\"N\"");
        changeApp("url", "\"https://files.example:9443/hfle/files/hipsam/workapp-" + edition + ".apk\"");
    }

    /** Changes one setting of the app as its administrator would, e.g. ("forbidScreenShot", "true"); value in JSON. */
    @SuppressWarnings("unchecked")
    public static void changeApp(String name, String json) {
        ensureStarted();
        ((java.util.function.BiConsumer<String, String>) System.getProperties().get(APP)).accept(name, json);
    }

    /** Whether the account has read the message (as the read flags sent so far say). */
    @SuppressWarnings("unchecked")
    public static boolean messageRead(String account, String messageId) {
        ensureStarted();
        return ((java.util.function.BiPredicate<String, String>) System.getProperties().get(READ)).test(account, messageId);
    }

    /** Whether the account's app has asked for the user survey. */
    @SuppressWarnings("unchecked")
    public static boolean surveyed(String account) {
        ensureStarted();
        return ((java.util.function.Predicate<String>) System.getProperties().get(SURVEYED)).test(account);
    }

    private static Http.Router routes(Backend b) {
        Http.Router r = new Http.Router();
        // start
        r.add("GET", "/hipsam/hippius/v1/apps/public/checkUpdate", b::checkUpdatePublic);
        r.add("POST", "/hipsdv/hippius/v1/device/collectDevice", b::collectDevice);
        r.add("GET", "/hipsam/hippius/v1/banner/getBannerOrSplash", b::bannerOrSplash);
        r.add("GET", "/hfle/v1/{tenantId}/files/redirect-url", b::redirectUrl);
        r.add("GET", "/hfle/files/{bucket}/{name}", b::file);
        r.add("POST", "/hipsam/hippius/v1/hotfix/collectHotfixSurvey", b::hotfixSurvey);
        // tokens
        r.add("POST", "/oauth/oauth/token", b::clientToken);
        r.add("GET", "/hpfm/v1/tool/pass/public-key", b::publicKey);
        r.add("POST", "/hippius-oauth/oauth/token", b::passwordToken);
        r.add("GET", "/oauth/public/send-phone-captcha", b::loginSms);
        r.add("POST", "/oauth/token/mobile", b::mobileToken);
        r.add("POST", "/oauth/token/open", b::openToken);
        r.add("POST", "/oauth/open-bind", b::openBind);
        // image captcha
        r.add("GET", "/oauth/public/captcha/key", b::captchaKey);
        r.add("GET", "/oauth/public/captcha/reset-key", b::captchaKey);
        r.add("GET", "/oauth/public/captcha/{key}", b::captchaImage);
        r.add("GET", "/hipspfm/hippius/v1/users/public/captcha/{key}", b::captchaImage);
        // after the token
        r.add("GET", "/hipsam/hippius/v1/apps/checkUpdate", b::checkUpdate);
        r.add("GET", "/hipsam/hippius/v1/0/apps/checkUpdate", b::checkUpdate);
        r.add("GET", "/hipsdv/hippius/v1/deviceOperation/getFlagByUserAndDevice", b::deviceFlag);
        r.add("GET", "/hipspfm/hippius/v1/users/userSelfInfo", b::userSelfInfo);
        r.add("GET", "/hipspfm/hippius/v1/users/{userId}/userInfo", b::userInfoById);
        r.add("GET", "/hipspfm/hippius/v1/contact/detailV2", q -> b.tenantUserInfos(q, false));
        r.add("GET", "/hipspfm/hippius/v1/contact/0/detail", q -> b.tenantUserInfos(q, true));
        // second check
        r.add("GET", "/hipspfm/hippius/v1/users/register-phone/send-captcha-user", b::userSms);
        r.add("GET", "/hipspfm/hippius/v1/users/register-phone/send-captcha", b::phoneSms);
        r.add("POST", "/hipspfm/hippius/v1/users/oauth/token/new", b::tokenBySms);
        r.add("GET", "/hipspfm/hippius/v1/users/secondCheck/update", b::bindPhone);
        // home
        r.add("GET", "/hipsst/hippius/v1/userSurvey/collectUserSurvey", b::userSurvey);
        r.add("GET", "/hipsam/hippius/v1/themes/checkStatus", b::theme);
        r.add("PATCH", "/hipsmsg/v1/appMessages/user/read-flag/{messageId}", b::readFlag);
        r.add("GET", "/hipsmsg/v1/custom", b::customMessage);
        r.add("POST", "/oauth/api/user/scanCode", b::scanCode);
        r.add("GET", "/hptl/v1/1/scheduleNew/getScheduleForSynMobile", b::schedulesForMobile);
        r.add("PUT", "/hptl/v1/1/scheduleNew/updateScheduleForSynMobile", b::schedulesSynced);
        // micro apps
        r.add("GET", "/hipssm/hippius/v1/submenu/appUpdateSceForOneToMany", b::menus);
        r.add("GET", "/hipssm/hippius/v1/menuMaintenance/getMenuMaintenance", b::menuMaintenance);
        r.add("GET", "/hipssm/hippius/v1/subapp-messages/list", b::subAppUnread);
        r.add("POST", "/hipssm/hippius/v1/submenuAttach/sortCommonMenu", b::sortCommonMenu);
        r.add("POST", "/hipssm/hippius/v1/submenuAttach/sortMainMenu", b::sortMainMenu);
        r.add("GET", "/hipsam/hippius/v1/ads/checkStatusV2", b::appAdsStatus);
        r.add("GET", "/hipsqn/v1/{organizationId}/user-questionnaire-body/get-electronicagreement-questionnaire-filled", b::agreementsToFill);
        r.add("GET", "/hfle/v1/files/redirect-url", b::redirectUrl);
        // contacts, me and settings
        Contacts c = b.contacts;
        r.add("GET", "/hipspfm/hippius/v1/contact/mailListV2", c::mailList);
        r.add("GET", "/hipspfm/hippius/v1/contact/{organizationId}/permission/units", c::units);
        r.add("GET", "/hipspfm/hippius/v1/contact/search", c::search);
        r.add("GET", "/hipspfm/hippius/v1/contact/phone/identification", c::identification);
        r.add("POST", "/hipspfm/hippius/v1/employee-users/shareCard", c::shareCard);
        r.add("POST", "/hipspfm/hippius/v1/users/update", c::updateUser);
        r.add("POST", "/hfle/v1/files/multipart", c::upload);
        r.add("GET", "/hipspfm/hippius/v1/countries/all", c::countries);
        r.add("GET", "/hipspfm/hippius/v1/countries/listRegions", c::listRegions);
        r.add("GET", "/hipspfm/hippius/v1/countries/region", c::region);
        r.add("PUT", "/hipspfm/hippius/v1/contact/{tenantId}/detail/{staffId}", c::updateStaff);
        r.add("GET", "/hpfm/v1/lovs/value", c::lov);
        r.add("PUT", "/hipspfm/hippius/v1/tenant/joinTenant", c::joinTenant);
        r.add("PUT", "/hipspfm/hippius/v1/tenant/setMasterTenant/{userId}/{organizationId}", c::setMasterTenant);
        r.add("GET", "/hipspfm/customize/v1/phone/send-captcha", c::sendPhoneCode);
        r.add("PUT", "/hipspfm/customize/v1/phone/authenticate", c::authenticate);
        r.add("GET", "/hipspfm/customize/v1/phone/phone-new/update", c::updatePhone);
        r.add("POST", "/hipsintg/v1/oauth/queryUserType", c::userType);
        r.add("POST", "/iiam/v1/{organizationId}/sys/user/changePhoneNumber", c::identityPhone);
        r.add("GET", "/hipsam/hippius/v1/business_cards", c::cards);
        r.add("GET", "/hipsam/hippius/v1/business_cards/self", c::savedCard);
        r.add("POST", "/hipsam/hippius/v1/business_cards/self", c::saveCard);
        r.add("DELETE", "/hipsam/hippius/v1/business_cards/self", c::deleteCard);
        r.add("GET", "/hipspfm/hippius/v1/{tenantId}/qrCode/listForAPP", c::qrCodes);
        r.add("POST", "/hipspfm/hippius/v1/qrCode/{kind}", c::qrPayload);
        r.add("GET", "/iam/hzero/v1/user-open-account", c::openAccounts);
        r.add("POST", "/iam/hzero/v1/user-open-account/unbind", c::unbind);
        // messages: channels, their messages, collections, search
        Messages m = b.msgs;
        r.add("GET", "/hipsmsg/v1/appMessages/user/group", m::unreadGroups);
        r.add("GET", "/hipsmsg/v1/appMessages/user/group/{groupId}", m::groupDetail);
        r.add("GET", "/hipsmsg/v1/appMessages/user/lazyload", m::lazyload);
        r.add("GET", "/hipsmsg/v1/appMessages/user/revertMessages", m::recalled);
        r.add("GET", "/hipsmsg/v1/appMessages/user/revertMessages/{messageId}", m::recallIds);
        r.add("PUT", "/hipsmsg/v1/appMessages/user/read-flag/all", m::readAll);
        r.add("POST", "/hipsmsg/v1/appMessages/user/send", m::send);
        r.add("DELETE", "/hipsmsg/v1/appMessages/user/{messageId}", m::delete);
        r.add("GET", "/hipsmsg/v1/message/group/self/all", m::allChannels);
        r.add("GET", "/hipsmsg/v1/message/group/self/me", m::myChannels);
        r.add("GET", "/hipsmsg/v1/message/group/self/subscribe", m::toggleSubscription);
        r.add("GET", "/hipsmsg/v1/message/group/self/viewUrl", m::viewUrl);
        r.add("POST", "/hipsmsg/v1/message/group/self/queryHistoryMessage", m::history);
        r.add("POST", "/hipsmsg/v1/push/setting/dnd", m::setDnd);
        r.add("POST", "/hipsmsg/v1/push/devices", m::registerDevice);
        r.add("GET", "/hipsmsg/v1/appGroupMenu/getGroupMenu", m::menus);
        r.add("POST", "/hipsmsg/v1/appGroupMenu/sendGroupMenuMsg", m::menuMessage);
        r.add("GET", "/hipsmsg/v1/im/message_collect", m::collectionList);
        r.add("POST", "/hipsmsg/v1/im/message_collect", m::collect);
        r.add("DELETE", "/hipsmsg/v1/im/message_collect", m::uncollect);
        r.add("GET", "/hipsmsg/v1/im/groups/search", m::searchGroups);
        r.add("POST", "/hipsmsg/v1/im/histories/main", m::searchChats);
        r.add("POST", "/hipsmsg/v1/im/histories/detail", m::conversationHistory);
        r.add("GET", "/hipsmsg/v1/im/histories/files", m::conversationFiles);
        r.add("GET", "/hipsmsg/v1/im/groups/self", m::savedGroupList);
        r.add("GET", "/hipsmsg/v1/im/groups/all", m::allGroupList);
        r.add("POST", "/hipsmsg/v1/im/groups", m::createImGroup);
        r.add("POST", "/hipsmsg/v1/im/groups/{groupId}/members", m::inviteToImGroup);
        r.add("POST", "/hipsmsg/v1/im/groups/{groupId}/bulletins", m::createBulletin);
        r.add("PUT", "/hipsmsg/v1/im/groups/{groupId}", m::updateImGroup);
        r.add("GET", "/hipsmsg/v1/im/groups/{groupId}", m::imGroupDetail);
        r.add("DELETE", "/hipsmsg/v1/im/groups/{groupId}", m::dissolveImGroup);
        r.add("POST", "/hipsmsg/v1/im/groups/{groupId}/collect", m::collectImGroup);
        r.add("DELETE", "/hipsmsg/v1/im/groups/{groupId}/collect", m::collectImGroup);
        r.add("DELETE", "/hipsmsg/v1/im/groups/{groupId}/members/self", m::quitImGroup);
        r.add("POST", "/hipsmsg/v1/im/groups/{groupId}/members/remove", m::removeImMembers);
        r.add("PUT", "/hipsmsg/v1/im/groups/{groupId}/owner", m::transferImGroup);
        r.add("GET", "/hipsmsg/v1/im/groups/{groupId}/bans", m::imBans);
        r.add("PUT", "/hipsmsg/v1/im/groups/{groupId}/bans", m::banImGroup);
        r.add("POST", "/hipsmsg/v1/im/groups/{groupId}/bans", m::banImMembers);
        r.add("DELETE", "/hipsmsg/v1/im/groups/{groupId}/bans/{userId}", m::unbanImMember);
        r.add("GET", "/hipsmsg/v1/im/groups/{groupId}/bulletins", m::bulletinList);
        r.add("GET", "/hipsmsg/v1/im/messages", m::chatMessages);
        r.add("GET", "/hipsmsg/v1/im/conversations", m::conversations);
        r.add("POST", "/hipsmsg/v1/im/messages", m::sendChat);
        r.add("GET", "/hipsmsg/v1/im/messages/{messageId}/readers", m::chatReaders);
        r.add("POST", "/hipsmsg/v1/im/groups/{groupId}/bulletins/{bulletinId}/read", m::readBulletin);
        r.add("DELETE", "/hipsmsg/v1/im/groups/{groupId}/bulletins/{bulletinId}", m::deleteBulletin);
        // third-party authorization
        r.add("GET", "/oauth/v1/third-party/apps/{clientId}", b::thirdPartyAppInfo);
        r.add("GET", "/oauth/v1/third-party/code", b::thirdPartyCode);
        return r;
    }

    private static SSLContext tls(Path keyStore) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** The project directory: standin.dir if set, else the working directory or one above the classes. */
    private static Path projectDir() throws Exception {
        String set = System.getProperty("standin.dir");
        if (set != null) return Paths.get(set);
        Path dir = Paths.get("").toAbsolutePath();
        if (Files.exists(dir.resolve("stubs/backend/seed.json"))) return dir;
        Path classes = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        for (Path p = classes; p != null; p = p.getParent()) {
            if (Files.exists(p.resolve("stubs/backend/seed.json"))) return p;
        }
        throw new IllegalStateException("stubs/backend/seed.json not found from " + dir);
    }

    private StandInServer() {
    }
}
