// Stand-in for the app's backend, messages part: channels (message groups) and who receives them
// (everyone of the channel's tenant for a compelled channel, else its subscribers), their messages
// (Backend's "messages"; a message with "recipients" goes only to them), read marks, recalls,
// per-user deletes, collections, do-not-disturb, bottom menus with their preset replies, the user's
// texts to a channel, history search, device registration for push (channel and token) and the
// ids a recall push takes back, and the chat data the message search reads (chat groups and chat
// messages). State lives with Backend's, seeded from the same file.
//
// Ids: message, group and collection ids go out encoded for "hipsmsg" and are taken encoded or
// plain; user ids in chat search results go out plain, as the app compares them with its own.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Messages {

    private static final String KEY = "hipsmsg";
    private static final Map<String, Integer> UI_TYPES = Map.of("TEXT", 2, "RT", 3, "URL", 4, "APP", 7);

    private final Backend b;
    private List<JsonObject> groups;
    private List<JsonObject> collections;
    private List<JsonObject> imGroups;
    private List<JsonObject> imMessages;
    private final Map<String, Set<String>> deleted = new HashMap<>();      // account -> message ids hidden for it
    private final Map<String, Set<String>> dnd = new HashMap<>();          // account -> group ids on do-not-disturb
    private final Map<String, Integer> urlClicks = new HashMap<>();        // urlMsgId -> opens
    private final List<JsonObject> pushDevices = new ArrayList<>();
    private final Map<String, Set<String>> savedGroups = new HashMap<>(); // account -> chat group ids saved to contacts
    private int collectionCount;
    private int imGroupCount;
    private final List<JsonObject> bulletins = new ArrayList<>();          // {id, groupId, content, by, time, readers}

    Messages(Backend b) {
        this.b = b;
    }

    void reset(JsonObject seed) {
        groups = list(seed, "messageGroups");
        collections = list(seed, "collections");
        imGroups = list(seed, "imGroups");
        imMessages = list(seed, "imMessages");
        deleted.clear();
        dnd.clear();
        urlClicks.clear();
        pushDevices.clear();
        savedGroups.clear();
        bulletins.clear();
        imGroupCount = imGroups.size();
        collectionCount = collections.size();
        completeSeededCollections();
    }

    /** The channels, for the file check of their icons. */
    List<JsonObject> groups() {
        return groups;
    }

    private static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = seed.getAsJsonArray(name);
        if (array != null) for (JsonElement e : array) out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    private static String s(JsonObject o, String name) {
        return Backend.s(o, name);
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    private static boolean contains(JsonObject o, String arrayName, String value) {
        JsonArray array = o.getAsJsonArray(arrayName);
        if (array != null) for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static String de(String id) {
        return id == null ? null : Codec.de(id, KEY);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    // ---- who sees what

    private static String account(JsonObject user) {
        return s(user, "account");
    }

    private boolean member(JsonObject user, String tenantId) {
        for (JsonElement e : user.getAsJsonArray("employees")) {
            if (tenantId.equals(s(e.getAsJsonObject(), "tenantId"))) return true;
        }
        return false;
    }

    private JsonObject group(String id) {
        String plain = de(id);
        for (JsonObject g : groups) if (s(g, "groupId").equals(plain) || s(g, "groupId").equals(id)) return g;
        return null;
    }

    /** A channel the user may see: one of a tenant he works for. */
    private JsonObject visibleGroup(JsonObject user, String id) {
        JsonObject g = id == null ? null : group(id);
        if (g == null || !member(user, s(g, "tenantId"))) {
            throw new Http.Failure(404, "hipsmsg.group.notFound", "No such channel");
        }
        return g;
    }

    private boolean receives(JsonObject user, JsonObject g) {
        return member(user, s(g, "tenantId")) && (bool(g, "compelSubscribe") || contains(g, "subscribers", account(user)));
    }

    /** Whether the user gets message m: its recipients, or else everyone who receives its channel. */
    boolean visible(JsonObject m, JsonObject user) {
        if (m.has("recipients")) return contains(m, "recipients", account(user));
        JsonObject g = group(s(m, "groupId"));
        return g != null && receives(user, g);
    }

    private static final Comparator<JsonObject> ORDER = Comparator
            .comparing((JsonObject m) -> s(m, "creationDate"))
            .thenComparingLong(m -> Long.parseLong(s(m, "messageId")));

    /** The user's messages of a channel, oldest first, without the ones he deleted. */
    private List<JsonObject> channelMessages(JsonObject user, String groupId) {
        Set<String> gone = deleted.getOrDefault(account(user), Set.of());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : b.messages) {
            if (groupId.equals(s(m, "groupId")) && visible(m, user) && !gone.contains(s(m, "messageId"))) out.add(m);
        }
        out.sort(ORDER);
        return out;
    }

    private JsonObject message(JsonObject user, String id) {
        String plain = de(id);
        for (JsonObject m : b.messages) {
            if ((s(m, "messageId").equals(plain) || s(m, "messageId").equals(id)) && visible(m, user)) return m;
        }
        throw new Http.Failure(404, "hipsmsg.message.notFound", "No such message");
    }

    private Set<String> read(JsonObject user) {
        return b.readMessages.computeIfAbsent(account(user), k -> new HashSet<>());
    }

    private boolean unread(JsonObject user, JsonObject m) {
        return !read(user).contains(s(m, "messageId")) && !bool(m, "recalled")
                && !s(user, "userId").equals(s(m, "senderId"));
    }

    /** Marks m and every earlier message of its channel read for the user. */
    void readUpTo(JsonObject user, JsonObject m) {
        for (JsonObject other : channelMessages(user, s(m, "groupId"))) {
            if (ORDER.compare(other, m) <= 0) read(user).add(s(other, "messageId"));
        }
        read(user).add(s(m, "messageId"));
    }

    // ---- JSON the app reads

    private JsonObject messageJson(JsonObject m) {
        JsonObject o = new JsonObject();
        boolean recalled = bool(m, "recalled");
        String kind = m.has("kind") ? s(m, "kind") : "TEXT";
        o.addProperty("messageId", b.en(s(m, "messageId"), KEY));
        o.addProperty("messageTypeCode", recalled ? "REVERT" : kind);
        o.addProperty("UIType", recalled ? 5 : UI_TYPES.getOrDefault(kind, 2));
        o.addProperty("messageSendType", m.has("messageSendType") ? s(m, "messageSendType") : "SM");
        o.addProperty("creationDate", s(m, "creationDate"));
        o.addProperty("shareTo", m.has("shareTo") ? s(m, "shareTo") : "ALL");
        if (!recalled) {
            for (String name : new String[]{"senderId", "title", "summary", "content", "actionDesc", "forward", "skeletonScreen"}) {
                if (m.has(name)) o.add(name, m.get(name));
            }
            if (!m.has("summary") && m.has("content")) o.add("summary", m.get("content"));
            if (m.has("submenuId")) o.addProperty("submenuId", b.en(s(m, "submenuId"), KEY));
            if (m.has("urlMsgs")) o.add("urlMsgs", m.get("urlMsgs"));
            if (m.has("rtMsgs")) o.add("rtMsgs", m.get("rtMsgs"));
        }
        return o;
    }

    private JsonObject latestJson(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("messageId", b.en(s(m, "messageId"), KEY));
        o.addProperty("creationDate", s(m, "creationDate"));
        if (bool(m, "recalled")) {
            o.addProperty("summary", "A message was recalled");
            return o;
        }
        String title = s(m, "title");
        if (title == null && m.has("urlMsgs")) title = s(m.getAsJsonArray("urlMsgs").get(0).getAsJsonObject(), "title");
        if (title == null && m.has("rtMsgs")) title = s(m.getAsJsonArray("rtMsgs").get(0).getAsJsonObject(), "title");
        o.addProperty("title", title);
        o.addProperty("summary", m.has("summary") ? s(m, "summary") : s(m, "content"));
        return o;
    }

    /** A channel as the user sees it: subscription, do-not-disturb, unread count, latest message. */
    private JsonObject groupJson(JsonObject user, JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("groupId", b.en(s(g, "groupId"), KEY));
        for (String name : new String[]{"groupName", "groupCode", "tenantId", "groupIconUrl", "description", "letter"}) {
            if (g.has(name)) o.add(name, g.get(name));
        }
        boolean compel = bool(g, "compelSubscribe");
        o.addProperty("compelSubscribe", compel);
        o.addProperty("subscribed", compel || contains(g, "subscribers", account(user)));
        o.addProperty("dnd", dnd.getOrDefault(account(user), Set.of()).contains(s(g, "groupId")));
        List<JsonObject> list = channelMessages(user, s(g, "groupId"));
        int unread = 0;
        String lastRead = null;
        for (JsonObject m : list) {
            if (unread(user, m)) unread++;
            else if (read(user).contains(s(m, "messageId"))) lastRead = s(m, "messageId");
        }
        o.addProperty("unreadMessageCount", unread);
        // "" when none is read: the app compares it with message ids and pages from it
        o.addProperty("lastReadMessageId", lastRead == null ? "" : b.en(lastRead, KEY));
        o.add("latestMessage", list.isEmpty() ? null : latestJson(list.get(list.size() - 1)));
        return o;
    }

    // ---- message groups

    /** The channels with unread messages, per tenant of the user, his master tenant first. */
    void unreadGroups(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            List<JsonObject> employees = new ArrayList<>();
            for (JsonElement e : user.getAsJsonArray("employees")) employees.add(e.getAsJsonObject());
            employees.sort(Comparator.comparingInt(e -> e.has("masterOrganization") ? -e.get("masterOrganization").getAsInt() : 0));
            JsonArray out = new JsonArray();
            for (JsonObject emp : employees) {
                String tenantId = s(emp, "tenantId");
                JsonArray tenantGroups = new JsonArray();
                for (JsonObject g : groups) {
                    if (!tenantId.equals(s(g, "tenantId")) || !receives(user, g)) continue;
                    JsonObject json = groupJson(user, g);
                    if (json.get("unreadMessageCount").getAsInt() > 0) tenantGroups.add(json);
                }
                if (tenantGroups.size() == 0) continue;
                JsonObject t = new JsonObject();
                t.addProperty("tenantId", tenantId);
                JsonObject org = b.organizations.get(tenantId);
                t.addProperty("tenantName", org == null ? tenantId : s(org, "tenantName"));
                t.add("groups", tenantGroups);
                out.add(t);
            }
            r.ok(out);
        }
    }

    void groupDetail(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            r.ok(groupJson(user, visibleGroup(user, r.path.get("groupId"))));
        }
    }

    /** Channels of the user's tenants by initial letter: all of them, or (mine) the ones he receives whose name holds param. */
    private void channelsByLetter(Http.Request r, boolean mine) throws IOException {
        JsonObject user = b.user(r);
        String param = r.query("param");
        TreeMap<String, List<JsonObject>> letters = new TreeMap<>();
        for (JsonObject g : groups) {
            if (!member(user, s(g, "tenantId")) || (mine && !receives(user, g))) continue;
            if (param != null && !s(g, "groupName").toLowerCase(Locale.ROOT).contains(param.toLowerCase(Locale.ROOT))) continue;
            letters.computeIfAbsent(s(g, "letter"), k -> new ArrayList<>()).add(g);
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> e : letters.entrySet()) {
            e.getValue().sort(Comparator.comparing(g -> s(g, "groupName")));
            JsonArray array = new JsonArray();
            for (JsonObject g : e.getValue()) array.add(groupJson(user, g));
            out.add(e.getKey(), array);
        }
        r.ok(out);
    }

    void allChannels(Http.Request r) throws IOException {
        synchronized (b) {
            channelsByLetter(r, false);
        }
    }

    void myChannels(Http.Request r) throws IOException {
        synchronized (b) {
            channelsByLetter(r, true);
        }
    }

    /** Subscribes the user to a channel, or ends his subscription; compelled channels stay. */
    void toggleSubscription(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = visibleGroup(user, r.query("groupId"));
            if (bool(g, "compelSubscribe")) {
                r.ok(Http.failure("hipsmsg.group.compelled", "Everyone receives " + s(g, "groupName") + "; it cannot be unsubscribed"));
                return;
            }
            if (!g.has("subscribers")) g.add("subscribers", new JsonArray());
            JsonArray subscribers = g.getAsJsonArray("subscribers");
            boolean was = contains(g, "subscribers", account(user));
            if (was) {
                for (int i = subscribers.size() - 1; i >= 0; i--) {
                    if (subscribers.get(i).getAsString().equals(account(user))) subscribers.remove(i);
                }
            } else {
                subscribers.add(account(user));
            }
            JsonObject o = new JsonObject();
            o.addProperty("failed", false);
            o.addProperty("message", (was ? "Unsubscribed from " : "Subscribed to ") + s(g, "groupName"));
            r.ok(o);
        }
    }

    void setDnd(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject body = r.json();
            JsonObject g = visibleGroup(user, s(body, "groupId"));
            Set<String> mine = dnd.computeIfAbsent(account(user), k -> new HashSet<>());
            if (bool(body, "dnd")) mine.add(s(g, "groupId"));
            else mine.remove(s(g, "groupId"));
            JsonObject o = new JsonObject();
            o.addProperty("groupId", b.en(s(g, "groupId"), KEY));
            o.addProperty("dnd", mine.contains(s(g, "groupId")));
            r.ok(o);
        }
    }

    // ---- messages of a channel

    /**
     * Up to count messages around baseOnMsgId, oldest first: "old" those up to it, "new" those from
     * it, without it when ignoreBase. No base: the newest ("old") or the oldest ("new") ones.
     */
    void lazyload(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = visibleGroup(user, r.query("groupId"));
            List<JsonObject> list = channelMessages(user, s(g, "groupId"));
            int count = r.query("count") == null ? 10 : Integer.parseInt(r.query("count"));
            boolean old = !"new".equals(r.query("direction"));
            boolean ignoreBase = "true".equals(r.query("ignoreBase"));
            int from;
            int to;  // exclusive
            if (r.query("baseOnMsgId") == null) {
                from = old ? Math.max(0, list.size() - count) : 0;
                to = old ? list.size() : Math.min(list.size(), count);
            } else {
                int base = list.indexOf(message(user, r.query("baseOnMsgId")));
                if (base < 0) throw new Http.Failure(404, "hipsmsg.message.notFound", "No such message in the channel");
                if (old) {
                    to = ignoreBase ? base : base + 1;
                    from = Math.max(0, to - count);
                } else {
                    from = ignoreBase ? base + 1 : base;
                    to = Math.min(list.size(), from + count);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject m : list.subList(from, Math.max(from, to))) out.add(messageJson(m));
            r.ok(out);
        }
    }

    /** The ids of the user's messages that were recalled. */
    void recalled(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonArray out = new JsonArray();
            for (JsonObject m : b.messages) {
                if (bool(m, "recalled") && visible(m, user)) out.add(b.en(s(m, "messageId"), KEY));
            }
            r.ok(out);
        }
    }

    void readAll(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            for (JsonObject m : b.messages) if (visible(m, user)) read(user).add(s(m, "messageId"));
            JsonObject o = new JsonObject();
            o.addProperty("failed", false);
            r.ok(o);
        }
    }

    private JsonObject addMessage(JsonObject user, JsonObject g, String kind, String sendType, String title, String content) {
        long next = 0;
        for (JsonObject m : b.messages) next = Math.max(next, Long.parseLong(s(m, "messageId")));
        JsonObject m = new JsonObject();
        m.addProperty("messageId", String.valueOf(next + 1));
        m.addProperty("groupId", s(g, "groupId"));
        m.addProperty("kind", kind);
        m.addProperty("messageSendType", sendType);
        if (title != null) m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("creationDate", now());
        if (user != null) {
            JsonArray recipients = new JsonArray();
            recipients.add(account(user));
            m.add("recipients", recipients);
        }
        b.messages.add(m);
        return m;
    }

    /** A text of the user to a channel he receives; it goes to him only, read. */
    void send(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject body = r.json();
            JsonObject g = visibleGroup(user, s(body, "groupId"));
            String content = s(body, "content");
            if (!receives(user, g)) throw new Http.Failure(403, "hipsmsg.group.notSubscribed", "Subscribe to the channel to write to it");
            if (content == null || content.isBlank()) throw new Http.Failure(400, "hipsmsg.message.empty", "The message is empty");
            JsonObject m = addMessage(user, g, "TEXT", "UM", null, content);
            m.addProperty("senderId", s(user, "userId"));
            read(user).add(s(m, "messageId"));
            r.ok(messageJson(m));
        }
    }

    /** Hides a message from the user. */
    void delete(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject m = message(user, r.path.get("messageId"));
            deleted.computeIfAbsent(account(user), k -> new HashSet<>()).add(s(m, "messageId"));
            r.send(204, null, null);
        }
    }

    /** Counts the opening of a link article. */
    void viewUrl(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String id = de(r.query("urlMsgId"));
            for (JsonObject m : b.messages) {
                if (!m.has("urlMsgs") || !visible(m, user)) continue;
                for (JsonElement e : m.getAsJsonArray("urlMsgs")) {
                    if (id != null && id.equals(s(e.getAsJsonObject(), "urlMsgId"))) {
                        urlClicks.merge(id, 1, Integer::sum);
                        JsonObject o = new JsonObject();
                        o.addProperty("failed", false);
                        o.addProperty("clicks", urlClicks.get(id));
                        r.ok(o);
                        return;
                    }
                }
            }
            throw new Http.Failure(404, "hipsmsg.urlMsg.notFound", "No such link");
        }
    }

    private static String text(JsonObject m) {
        StringBuilder t = new StringBuilder();
        for (String name : new String[]{"title", "summary", "content"}) if (m.has(name)) t.append(s(m, name)).append('\n');
        for (String items : new String[]{"urlMsgs", "rtMsgs"}) {
            if (!m.has(items)) continue;
            for (JsonElement e : m.getAsJsonArray(items)) {
                t.append(s(e.getAsJsonObject(), "title")).append('\n').append(s(e.getAsJsonObject(), "summary")).append('\n');
            }
        }
        return t.toString().toLowerCase(Locale.ROOT);
    }

    /** A channel's history before enterDate whose text holds param, newest first, in pages. */
    void history(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject q = r.json();
            JsonObject g = visibleGroup(user, s(q, "groupId"));
            String param = s(q, "param") == null ? "" : s(q, "param").toLowerCase(Locale.ROOT);
            String enter = s(q, "enterDate");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : channelMessages(user, s(g, "groupId"))) {
                if (bool(m, "recalled") || (enter != null && s(m, "creationDate").compareTo(enter) > 0)) continue;
                if (param.isEmpty() || text(m).contains(param)) hits.add(0, m);
            }
            int size = q.has("size") ? q.get("size").getAsInt() : 15;
            int page = q.has("page") ? q.get("page").getAsInt() : 0;
            JsonArray out = new JsonArray();
            for (int i = page * size; i < hits.size() && i < (page + 1) * size; i++) out.add(messageJson(hits.get(i)));
            r.ok(out);
        }
    }

    // ---- bottom menus

    void menus(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = visibleGroup(user, r.query("groupId"));
            JsonObject o = new JsonObject();
            JsonArray menus = new JsonArray();
            if (g.has("menus")) {
                for (JsonElement e : g.getAsJsonArray("menus")) menus.add(buttonJson(e.getAsJsonObject()));
            }
            o.add("groupMenuList", menus);
            r.ok(o);
        }
    }

    private static JsonObject buttonJson(JsonObject button) {
        JsonObject o = button.deepCopy();
        o.remove("reply");
        if (button.has("subButtons")) {
            JsonArray subs = new JsonArray();
            for (JsonElement e : button.getAsJsonArray("subButtons")) subs.add(buttonJson(e.getAsJsonObject()));
            o.add("subButtons", subs);
        }
        return o;
    }

    private static JsonObject button(JsonArray buttons, String messageId) {
        if (buttons == null) return null;
        for (JsonElement e : buttons) {
            JsonObject button = e.getAsJsonObject();
            if (messageId.equals(s(button, "messageId"))) return button;
            JsonObject sub = button(button.getAsJsonArray("subButtons"), messageId);
            if (sub != null) return sub;
        }
        return null;
    }

    /** A tap on a "click" button: the channel posts the button's preset reply to the user. */
    void menuMessage(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject body = r.json();
            JsonObject g = visibleGroup(user, s(body, "groupId"));
            JsonObject button = s(body, "messageId") == null ? null : button(g.getAsJsonArray("menus"), s(body, "messageId"));
            if (button == null || !"click".equals(s(button, "contentType"))) {
                r.ok(Http.failure("hipsmsg.menu.notFound", "No such menu button"));
                return;
            }
            JsonObject m = addMessage(user, g, "TEXT", "DM", s(button, "buttonName"), s(button, "reply"));
            m.addProperty("actionDesc", "View");
            JsonObject o = new JsonObject();
            o.addProperty("failed", false);
            r.ok(o);
        }
    }

    // ---- collections

    private JsonObject collectionJson(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.en(s(c, "id"), KEY));
        o.addProperty("belong", s(c, "belong"));
        o.addProperty("messageType", s(c, "messageType"));
        o.addProperty("sendTimeStamp", c.get("sendTimeStamp").getAsLong());
        for (String name : new String[]{"title", "coverUrl", "msgUrl", "hideNavigation", "groupName", "userName", "imMessageContent"}) {
            if (c.has(name)) o.add(name, c.get(name));
        }
        return o;
    }

    /** The user's collections, newest first; type "channel" keeps channel messages only. */
    void collectionList(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String type = r.query("type");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : collections) {
                if (!account(user).equals(s(c, "account"))) continue;
                if ("channel".equals(type) && !"CHANNEL".equals(s(c, "belong"))) continue;
                if ("im".equals(type) && "CHANNEL".equals(s(c, "belong"))) continue;
                mine.add(0, c);
            }
            int size = r.query("size") == null ? 20 : Integer.parseInt(r.query("size"));
            int page = r.query("page") == null ? 0 : Integer.parseInt(r.query("page"));
            JsonArray out = new JsonArray();
            for (int i = page * size; i < mine.size() && i < (page + 1) * size; i++) out.add(collectionJson(mine.get(i)));
            r.ok(out);
        }
    }

    /** Collects channel messages: a text, or one article of a rich-text or link message. */
    void collect(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonArray body = Http.GSON.fromJson(new String(r.body(), StandardCharsets.UTF_8), JsonArray.class);
            List<JsonObject> added = new ArrayList<>();
            for (JsonElement e : body == null ? new JsonArray() : body) {
                JsonObject q = e.getAsJsonObject();
                JsonObject m = message(user, s(q, "messageId"));
                int index = q.has("index") ? q.get("index").getAsInt() : 0;
                for (JsonObject c : collections) {
                    if (account(user).equals(s(c, "account")) && s(m, "messageId").equals(s(c, "messageId"))
                            && index == c.get("index").getAsInt()) {
                        throw new Http.Failure(400, "hipsmsg.collect.exists", "This message is already in your collections");
                    }
                }
                added.add(collection(user, m, index, now()));
            }
            collections.addAll(added);
            JsonObject o = new JsonObject();
            o.addProperty("failed", false);
            r.json(201, o);
        }
    }

    private JsonObject collection(JsonObject user, JsonObject m, int index, String at) {
        JsonObject c = new JsonObject();
        c.addProperty("id", "C" + (++collectionCount));
        c.addProperty("account", account(user));
        c.addProperty("messageId", s(m, "messageId"));
        c.addProperty("index", index);
        c.addProperty("belong", "CHANNEL");
        c.addProperty("collectedAt", at);
        c.addProperty("sendTimeStamp", millis(s(m, "creationDate")));
        JsonObject g = group(s(m, "groupId"));
        c.addProperty("groupName", g == null ? null : s(g, "groupName"));
        String kind = m.has("kind") ? s(m, "kind") : "TEXT";
        JsonArray items = "URL".equals(kind) ? m.getAsJsonArray("urlMsgs") : "RT".equals(kind) ? m.getAsJsonArray("rtMsgs") : null;
        if (items == null) {
            c.addProperty("messageType", "TEXT");
            c.addProperty("title", s(m, "content"));
        } else {
            if (index < 0 || index >= items.size()) throw new Http.Failure(400, "hipsmsg.collect.index", "No such article in the message");
            JsonObject item = items.get(index).getAsJsonObject();
            c.addProperty("messageType", kind);
            c.addProperty("title", s(item, "title"));
            c.addProperty("coverUrl", s(item, "coverUrl"));
            c.addProperty("msgUrl", "URL".equals(kind) ? s(item, "redirectUrll") : s(item, "rtMsgUrl"));
            if (item.has("hideNavigation")) c.add("hideNavigation", item.get("hideNavigation"));
        }
        return c;
    }

    void uncollect(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String id = de(r.query("collectMessageId"));
            for (int i = 0; i < collections.size(); i++) {
                JsonObject c = collections.get(i);
                if (account(user).equals(s(c, "account")) && s(c, "id").equals(id)) {
                    collections.remove(i);
                    r.send(204, null, null);
                    return;
                }
            }
            throw new Http.Failure(404, "hipsmsg.collect.notFound", "No such collection");
        }
    }

    /** Seeded collections name a message and an article; their shown fields come from the message. */
    private void completeSeededCollections() {
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject c : collections) {
            JsonObject user = b.byAccount(s(c, "account"));
            JsonObject m = null;
            for (JsonObject candidate : b.messages) if (s(candidate, "messageId").equals(s(c, "messageId"))) m = candidate;
            if (user == null || m == null) continue;
            JsonObject full = collection(user, m, c.has("index") ? c.get("index").getAsInt() : 0, s(c, "collectedAt"));
            full.addProperty("id", s(c, "id"));
            done.add(full);
        }
        collections.clear();
        collections.addAll(done);
    }

    // ---- devices

    /**
     * Registers the user's device (by the id device collection gave it) for push messages: the
     * channel (pushName) and its token, which the pushes to the user go to.
     */
    void registerDevice(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject body = r.json();
            String deviceId = s(body, "deviceId");
            if (deviceId == null || !b.knownDevice(deviceId)) {
                r.ok(Http.failure("hipsmsg.push.deviceUnknown", "Unknown device: " + deviceId));
                return;
            }
            if (isEmpty(s(body, "token")) || isEmpty(s(body, "pushName"))) {
                r.ok(Http.failure("hipsmsg.push.tokenMissing", "A push channel and token are needed"));
                return;
            }
            pushDevices.removeIf(d -> deviceId.equals(s(d, "deviceId")));
            JsonObject d = new JsonObject();
            d.addProperty("deviceId", deviceId);
            d.addProperty("account", account(user));
            d.add("pushName", body.get("pushName"));
            d.add("token", body.get("token"));
            pushDevices.add(d);
            JsonObject o = new JsonObject();
            o.addProperty("failed", false);
            o.addProperty("deviceId", deviceId);
            r.ok(o);
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** The push channel and token registered last for the account, or null. */
    String[] pushRegistration(String account) {
        synchronized (b) {
            for (int i = pushDevices.size() - 1; i >= 0; i--) {
                JsonObject d = pushDevices.get(i);
                if (account.equalsIgnoreCase(s(d, "account"))) return new String[]{s(d, "pushName"), s(d, "token")};
            }
            return null;
        }
    }

    /**
     * The ids a recall push for a message takes back: that message, if it is the user's and was
     * recalled. Plain ids, as the push client hands them to the screens unchanged.
     */
    void recallIds(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String id = de(r.path.get("messageId"));
            JsonArray out = new JsonArray();
            for (JsonObject m : b.messages) {
                if (s(m, "messageId").equals(id) && bool(m, "recalled") && visible(m, user)) out.add(id);
            }
            r.ok(out);
        }
    }

    // ---- chat data for the message search

    private static boolean has(String text, String param) {
        return param == null || (text != null && text.toLowerCase(Locale.ROOT).contains(param.toLowerCase(Locale.ROOT)));
    }

    private JsonObject imGroup(String id) {
        for (JsonObject g : imGroups) if (s(g, "id").equals(id)) return g;
        return null;
    }

    /** Whether the user takes part in the conversation of chat message m. */
    private boolean inConversation(JsonObject user, JsonObject m) {
        if ("GROUP".equals(s(m, "type"))) {
            JsonObject g = imGroup(s(m, "to"));
            return g != null && contains(g, "members", account(user));
        }
        return account(user).equals(s(m, "from")) || account(user).equals(s(m, "to"));
    }

    private static <T> void page(Http.Request r, List<T> all, JsonArray out, java.util.function.Function<T, JsonElement> json) {
        int size = r.query("size") == null ? 20 : Integer.parseInt(r.query("size"));
        int page = r.query("page") == null ? 0 : Integer.parseInt(r.query("page"));
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) out.add(json.apply(all.get(i)));
    }

    /** Chat groups of the user whose name holds param. */
    void searchGroups(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject g : imGroups) if (contains(g, "members", account(user)) && has(s(g, "name"), r.query("param"))) hits.add(g);
            JsonArray out = new JsonArray();
            page(r, hits, out, g -> {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(g, "id"));
                o.addProperty("name", s(g, "name"));
                o.addProperty("imageUrl", s(g, "imageUrl"));
                return o;
            });
            r.ok(out);
        }
    }

    /** The user's conversations with text messages holding param: per conversation the count and the newest hit. */
    void searchChats(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String param = r.query("param");
            LinkedHashMap<String, List<JsonObject>> conversations = new LinkedHashMap<>();
            List<JsonObject> sorted = new ArrayList<>(imMessages);
            sorted.sort(Comparator.comparing((JsonObject m) -> s(m, "time")).reversed());
            for (JsonObject m : sorted) {
                if (!inConversation(user, m) || !"TxtMsg".equals(s(m, "objectName")) || param == null || !has(s(m, "content"), param)) continue;
                String key = "GROUP".equals(s(m, "type")) ? "G:" + s(m, "to")
                        : "P:" + (account(user).equals(s(m, "from")) ? s(m, "to") : s(m, "from"));
                conversations.computeIfAbsent(key, k -> new ArrayList<>()).add(m);
            }
            JsonArray out = new JsonArray();
            page(r, new ArrayList<>(conversations.values()), out, hits -> {
                JsonObject newest = hits.get(0);
                JsonObject o = new JsonObject();
                boolean group = "GROUP".equals(s(newest, "type"));
                o.addProperty("type", group ? "GROUP" : "PRIVATE");
                JsonObject from = b.byAccount(s(newest, "from"));
                o.addProperty("fromId", s(from, "userId"));
                if (group) {
                    JsonObject g = imGroup(s(newest, "to"));
                    o.addProperty("toId", s(g, "id"));
                    o.addProperty("name", s(g, "name"));
                    o.addProperty("imageUrl", s(g, "imageUrl"));
                } else {
                    JsonObject to = b.byAccount(s(newest, "to"));
                    JsonObject other = account(user).equals(s(newest, "from")) ? to : from;
                    o.addProperty("toId", s(to, "userId"));
                    o.addProperty("name", s(other, "nickName"));
                    o.addProperty("imageUrl", s(other, "imageUrl"));
                }
                o.addProperty("count", hits.size());
                o.addProperty("imTimeStamp", millis(s(newest, "time")));
                o.addProperty("content", s(newest, "content"));
                return o;
            });
            r.ok(out);
        }
    }

    /** One conversation's messages (type 2 the group targetId, 1 the chat with user targetId) holding param, newest first. */
    void conversationHistory(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            boolean group = "2".equals(r.query("type"));
            String target = r.query("targetId");
            if (group && imGroup(target) == null) target = de(target);   // the group's id as the app encodes it
            JsonObject other = group ? null : b.byUserId(target);
            if (group ? imGroup(target) == null || !contains(imGroup(target), "members", account(user)) : other == null) {
                throw new Http.Failure(404, "hipsmsg.im.conversationNotFound", "No such conversation");
            }
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : imMessages) {
                boolean ours = group ? "GROUP".equals(s(m, "type")) && target.equals(s(m, "to"))
                        : !"GROUP".equals(s(m, "type")) && inConversation(user, m)
                        && (account(other).equals(s(m, "from")) || account(other).equals(s(m, "to")));
                if (!ours) continue;
                if (r.query("param") != null && !("TxtMsg".equals(s(m, "objectName")) && has(s(m, "content"), r.query("param")))) continue;
                hits.add(m);
            }
            hits.sort(Comparator.comparing((JsonObject m) -> s(m, "time")).reversed());
            JsonArray out = new JsonArray();
            page(r, hits, out, m -> {
                JsonObject sender = b.byAccount(s(m, "from"));
                JsonObject o = new JsonObject();
                o.addProperty("messageId", s(m, "id"));
                o.addProperty("fromId", s(sender, "userId"));
                o.addProperty("realName", s(sender, "nickName"));
                o.addProperty("imageUrl", s(sender, "imageUrl"));
                o.addProperty("objectName", s(m, "objectName"));
                o.addProperty("content", s(m, "content"));
                o.addProperty("imTimeStamp", millis(s(m, "time")));
                return o;
            });
            r.ok(out);
        }
    }

    // ---- chat groups: the user's lists, create, invite

    private static String tenantOf(JsonObject g) {
        return g.has("tenantId") ? s(g, "tenantId") : "0";
    }

    /** A chat group by id, encoded for "hipsmsg" or plain, of which the user is a member. */
    private JsonObject myImGroup(JsonObject user, String id) {
        for (String candidate : new String[]{de(id), id}) {
            JsonObject g = imGroup(candidate);
            if (g != null && contains(g, "members", account(user))) return g;
        }
        throw new Http.Failure(404, "hipsmsg.im.groupNotFound", "No such group");
    }

    private JsonObject chatGroupJson(JsonObject user, JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(g, "id"));
        o.addProperty("name", s(g, "name"));
        o.addProperty("avatar", s(g, "imageUrl"));
        o.addProperty("count", g.getAsJsonArray("members").size());
        o.addProperty("organizationId", tenantOf(g));
        JsonObject owner = b.byAccount(g.has("owner") ? s(g, "owner") : g.getAsJsonArray("members").get(0).getAsString());
        o.addProperty("createdBy", s(owner, "userId"));
        o.addProperty("openInvite", bool(g, "openInvite"));
        o.addProperty("collected", savedGroups.getOrDefault(account(user), Set.of()).contains(s(g, "id")));
        return o;
    }

    private void groupList(Http.Request r, boolean savedOnly) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String tenantId = r.query("tenantId");
            Set<String> saved = savedGroups.getOrDefault(account(user), Set.of());
            JsonArray out = new JsonArray();
            for (JsonObject g : imGroups) {
                if (!contains(g, "members", account(user)) || (tenantId != null && !tenantId.equals(tenantOf(g)))) continue;
                if (savedOnly && !saved.contains(s(g, "id"))) continue;
                out.add(chatGroupJson(user, g));
            }
            r.ok(out);
        }
    }

    /** The chat groups the user saved to contacts. */
    void savedGroupList(Http.Request r) throws IOException {
        groupList(r, true);
    }

    /** Every chat group the user is a member of. */
    void allGroupList(Http.Request r) throws IOException {
        groupList(r, false);
    }

    /** The accounts of the body's userIds and employeeIds (members of the tenant when given). */
    private List<String> accounts(JsonObject body, String tenantId) {
        List<String> out = new ArrayList<>();
        if (body.has("userIds")) for (JsonElement e : body.getAsJsonArray("userIds")) {
            JsonObject u = b.byUserId(e.getAsString());
            if (u == null) throw new Http.Failure(400, "hipsmsg.im.userUnknown", "Unknown user: " + e.getAsString());
            if (!out.contains(account(u))) out.add(account(u));
        }
        if (body.has("employeeIds")) for (JsonElement e : body.getAsJsonArray("employeeIds")) {
            JsonObject u = b.contacts.employeeOwner(e.getAsString(), null, tenantId);
            if (u == null) throw new Http.Failure(400, "hipsmsg.im.employeeUnknown", "Unknown employee: " + e.getAsString());
            if (!out.contains(account(u))) out.add(account(u));
        }
        return out;
    }

    /** A new chat group of the caller (or ownerUserId) and the chosen members; at least three people in all. */
    void createImGroup(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject body = r.json();
            String tenantId = body.has("tenantId") && !s(body, "tenantId").isEmpty() ? s(body, "tenantId") : "0";
            JsonObject owner = body.has("ownerUserId") ? b.byUserId(s(body, "ownerUserId")) : user;
            if (owner == null) throw new Http.Failure(400, "hipsmsg.im.userUnknown", "Unknown owner");
            List<String> members = new ArrayList<>();
            members.add(account(owner));
            for (String a : accounts(body, tenantId)) if (!members.contains(a)) members.add(a);
            if (members.size() < 3) throw new Http.Failure(400, "hipsmsg.im.groupTooSmall", "A group needs at least three members");
            String name = s(body, "name");
            if (name.isBlank()) throw new Http.Failure(400, "hipsmsg.im.groupNameEmpty", "The group needs a name");
            JsonObject g = new JsonObject();
            g.addProperty("id", "IG" + (++imGroupCount));
            g.addProperty("name", name.length() > 50 ? name.substring(0, 50) : name);
            g.addProperty("tenantId", tenantId);
            g.addProperty("owner", account(owner));
            g.addProperty("imageUrl", "");
            JsonArray list = new JsonArray();
            members.forEach(list::add);
            g.add("members", list);
            imGroups.add(g);
            r.ok(chatGroupJson(user, g));
        }
    }

    /** Adds the chosen people to a group the caller is in (the owner's, or any with open invite). */
    void inviteToImGroup(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            boolean owner = account(user).equals(g.has("owner") ? s(g, "owner") : g.getAsJsonArray("members").get(0).getAsString());
            if (!owner && !bool(g, "openInvite")) throw new Http.Failure(403, "hipsmsg.im.inviteClosed", "Only the owner can invite to this group");
            List<String> added = accounts(r.json(), tenantOf(g));
            if (added.isEmpty()) throw new Http.Failure(400, "hipsmsg.im.nobodyInvited", "Nobody to invite");
            for (String a : added) if (!contains(g, "members", a)) g.getAsJsonArray("members").add(a);
            r.ok(chatGroupJson(user, g));
        }
    }

    /** A new bulletin of a group the caller is in, written by the caller (who has read it); at most 500 characters. */
    void createBulletin(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            String content = s(r.json(), "content");
            if (content.isBlank()) throw new Http.Failure(400, "hipsmsg.im.bulletinEmpty", "The bulletin is empty");
            if (content.length() > 500) throw new Http.Failure(400, "hipsmsg.im.bulletinTooLong", "A bulletin holds at most 500 characters");
            JsonObject bulletin = new JsonObject();
            bulletin.addProperty("id", "IB" + (bulletins.size() + 1));
            bulletin.addProperty("groupId", s(g, "id"));
            bulletin.addProperty("content", content);
            bulletin.addProperty("by", account(user));
            bulletin.addProperty("time", now());
            JsonArray readers = new JsonArray();
            readers.add(account(user));
            bulletin.add("readers", readers);
            bulletins.add(bulletin);
            JsonObject o = new JsonObject();
            o.addProperty("id", s(bulletin, "id"));
            o.addProperty("content", content);
            o.addProperty("creationDate", s(bulletin, "time").substring(0, 16));
            o.addProperty("realName", s(user, "nickName"));
            o.addProperty("imageUrl", s(user, "imageUrl"));
            JsonArray readUsers = new JsonArray();
            JsonObject reader = new JsonObject();
            reader.addProperty("id", s(user, "userId"));
            readUsers.add(reader);
            o.add("readUsers", readUsers);
            r.ok(o);
        }
    }

    // ---- one group: details, settings, members, bans, bulletins

    private static String ownerOf(JsonObject g) {
        return g.has("owner") ? s(g, "owner") : g.getAsJsonArray("members").get(0).getAsString();
    }

    private void ownerOnly(JsonObject user, JsonObject g) {
        if (!account(user).equals(ownerOf(g))) throw new Http.Failure(403, "hipsmsg.im.ownerOnly", "Only the group owner can do this");
    }

    private JsonObject memberJson(String account) {
        JsonObject u = b.byAccount(account);
        JsonObject o = new JsonObject();
        o.addProperty("userId", b.en(s(u, "userId"), "hipspfm"));
        o.addProperty("name", s(u, "nickName"));
        o.addProperty("realName", s(u, "nickName"));
        o.addProperty("imageUrl", s(u, "imageUrl"));
        o.addProperty("activeFlag", 1);
        return o;
    }

    /** The group with its members by initial letter, and the caller's own switches. */
    private JsonObject groupDetail(JsonObject user, JsonObject g) {
        JsonObject o = chatGroupJson(user, g);
        o.addProperty("canNewMemberFindHistory", bool(g, "historyForNew"));
        TreeMap<String, JsonArray> byLetter = new TreeMap<>();
        for (JsonElement e : g.getAsJsonArray("members")) {
            JsonObject m = memberJson(e.getAsString());
            String name = s(m, "name");
            String letter = name.isEmpty() || !Character.isLetter(name.charAt(0)) ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT);
            m.addProperty("letter", letter);
            byLetter.computeIfAbsent(letter, k -> new JsonArray()).add(m);
        }
        JsonObject users = new JsonObject();
        byLetter.forEach(users::add);
        o.add("users", users);
        return o;
    }

    /** A group the caller is in, with its members. */
    void imGroupDetail(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            r.ok(groupDetail(user, myImGroup(user, r.path.get("groupId"))));
        }
    }

    /** Saves the group to (POST) or removes it from (DELETE) the caller's contacts. */
    void collectImGroup(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            Set<String> saved = savedGroups.computeIfAbsent(account(user), k -> new java.util.LinkedHashSet<>());
            if ("DELETE".equals(r.exchange.getRequestMethod())) saved.remove(s(g, "id"));
            else saved.add(s(g, "id"));
            r.ok(chatGroupJson(user, g));
        }
    }

    /** Changes name or avatar (any member), openInvite or canNewMemberFindHistory (the owner). */
    void updateImGroup(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            JsonObject body = r.json();
            if (body.has("openInvite") || body.has("canNewMemberFindHistory")) ownerOnly(user, g);
            if (body.has("name")) {
                String name = s(body, "name").trim();
                if (name.isEmpty() || name.length() > 50) throw new Http.Failure(400, "hipsmsg.im.groupNameInvalid", "A group name has 1 to 50 characters");
                g.addProperty("name", name);
            }
            if (body.has("avatar")) g.addProperty("imageUrl", s(body, "avatar"));
            if (body.has("openInvite")) g.addProperty("openInvite", bool(body, "openInvite"));
            if (body.has("canNewMemberFindHistory")) g.addProperty("historyForNew", bool(body, "canNewMemberFindHistory"));
            r.ok(chatGroupJson(user, g));
        }
    }

    /** The owner dissolves the group. */
    void dissolveImGroup(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            ownerOnly(user, g);
            imGroups.remove(g);
            r.ok(new JsonObject());
        }
    }

    /** A member other than the owner leaves the group. */
    void quitImGroup(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            if (account(user).equals(ownerOf(g))) throw new Http.Failure(400, "hipsmsg.im.ownerCannotQuit", "The owner dissolves the group or hands it over first");
            g.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(account(user)));
            r.ok(new JsonObject());
        }
    }

    /** The owner removes members (userIds / employeeIds), never himself. */
    void removeImMembers(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            ownerOnly(user, g);
            List<String> gone = accounts(r.json(), tenantOf(g));
            if (gone.isEmpty()) throw new Http.Failure(400, "hipsmsg.im.nobodyRemoved", "Nobody to remove");
            if (gone.contains(account(user))) throw new Http.Failure(400, "hipsmsg.im.ownerCannotQuit", "The owner cannot remove himself");
            for (String a : gone) {
                if (!contains(g, "members", a)) throw new Http.Failure(400, "hipsmsg.im.notMember", "Not a member: " + a);
            }
            for (String a : gone) g.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(a));
            r.ok(chatGroupJson(user, g));
        }
    }

    /** The owner hands the group to another member with an account. */
    void transferImGroup(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            ownerOnly(user, g);
            JsonObject to = b.byUserId(r.query("userId"));
            if (to == null || !contains(g, "members", account(to))) throw new Http.Failure(400, "hipsmsg.im.notMember", "The new owner must be a member");
            if (account(to).equals(account(user))) throw new Http.Failure(400, "hipsmsg.im.alreadyOwner", "You own this group already");
            g.addProperty("owner", account(to));
            r.ok(chatGroupJson(user, g));
        }
    }

    private JsonObject banInfo(JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("banned", bool(g, "banned"));
        JsonArray users = new JsonArray();
        if (!bool(g, "banned") && g.has("bannedMembers")) {
            for (JsonElement e : g.getAsJsonArray("bannedMembers")) users.add(memberJson(e.getAsString()));
        }
        o.add("users", users);
        return o;
    }

    /** The owner's view of the bans: the whole group muted, or the muted members. */
    void imBans(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            ownerOnly(user, g);
            r.ok(banInfo(g));
        }
    }

    /** The owner mutes (banned=true) or unmutes the whole group; a whole-group mute drops member mutes. */
    void banImGroup(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            ownerOnly(user, g);
            boolean banned = "true".equals(r.query("banned"));
            g.addProperty("banned", banned);
            if (banned) g.add("bannedMembers", new JsonArray());
            r.ok(banInfo(g));
        }
    }

    /** The owner mutes members (userIds), not himself. */
    void banImMembers(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            ownerOnly(user, g);
            List<String> muted = accounts(r.json(), tenantOf(g));
            if (muted.isEmpty()) throw new Http.Failure(400, "hipsmsg.im.nobodyBanned", "Nobody to mute");
            if (!g.has("bannedMembers")) g.add("bannedMembers", new JsonArray());
            for (String a : muted) {
                if (a.equals(account(user)) || !contains(g, "members", a)) throw new Http.Failure(400, "hipsmsg.im.cannotBan", "Cannot mute " + a);
            }
            for (String a : muted) if (!contains(g, "bannedMembers", a)) g.getAsJsonArray("bannedMembers").add(a);
            r.ok(banInfo(g));
        }
    }

    /** The owner unmutes one member. */
    void unbanImMember(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            ownerOnly(user, g);
            JsonObject u = b.byUserId(r.path.get("userId"));
            if (u == null || !contains(g, "bannedMembers", account(u))) throw new Http.Failure(400, "hipsmsg.im.notBanned", "Not muted");
            g.getAsJsonArray("bannedMembers").remove(new com.google.gson.JsonPrimitive(account(u)));
            r.ok(banInfo(g));
        }
    }

    /** Whether the user may send to the group now. */
    boolean muted(JsonObject g, String account) {
        return !account.equals(ownerOf(g)) && (bool(g, "banned") || contains(g, "bannedMembers", account));
    }

    private JsonObject bulletinJson(JsonObject user, JsonObject bulletin) {
        JsonObject by = b.byAccount(s(bulletin, "by"));
        JsonObject o = new JsonObject();
        o.addProperty("id", s(bulletin, "id"));
        o.addProperty("content", s(bulletin, "content"));
        o.addProperty("creationDate", s(bulletin, "time").substring(0, 16));
        o.addProperty("realName", s(by, "nickName"));
        o.addProperty("imageUrl", s(by, "imageUrl"));
        JsonArray readUsers = new JsonArray();
        for (JsonElement e : bulletin.getAsJsonArray("readers")) {
            JsonObject reader = new JsonObject();
            reader.addProperty("id", s(b.byAccount(e.getAsString()), "userId"));
            readUsers.add(reader);
        }
        o.add("readUsers", readUsers);
        o.addProperty("read", contains(bulletin, "readers", account(user)));
        return o;
    }

    private JsonObject bulletin(JsonObject g, String id) {
        for (JsonObject x : bulletins) if (s(x, "id").equals(id) && s(x, "groupId").equals(s(g, "id"))) return x;
        throw new Http.Failure(404, "hipsmsg.im.bulletinNotFound", "No such bulletin");
    }

    /** The group's bulletins, newest first. */
    void bulletinList(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            JsonArray out = new JsonArray();
            for (int i = bulletins.size() - 1; i >= 0; i--) {
                if (s(bulletins.get(i), "groupId").equals(s(g, "id"))) out.add(bulletinJson(user, bulletins.get(i)));
            }
            r.ok(out);
        }
    }

    /** The caller has read the bulletin. */
    void readBulletin(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject x = bulletin(myImGroup(user, r.path.get("groupId")), r.path.get("bulletinId"));
            if (!contains(x, "readers", account(user))) x.getAsJsonArray("readers").add(account(user));
            r.ok(bulletinJson(user, x));
        }
    }

    /** The group owner or the bulletin's writer deletes it. */
    void deleteBulletin(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject g = myImGroup(user, r.path.get("groupId"));
            JsonObject x = bulletin(g, r.path.get("bulletinId"));
            if (!account(user).equals(ownerOf(g)) && !account(user).equals(s(x, "by"))) {
                throw new Http.Failure(403, "hipsmsg.im.ownerOnly", "Only the group owner can do this");
            }
            bulletins.remove(x);
            r.ok(new JsonObject());
        }
    }

    // ---- chat: one conversation's messages, sending, read receipts

    /** When chat message m was sent, in ms. */
    private static long at(JsonObject m) {
        return m.has("at") ? m.get("at").getAsLong() : millis(s(m, "time"));
    }

    /** Whether chat message m belongs to the caller's conversation with target (type "2" a group). */
    private boolean ofConversation(JsonObject user, JsonObject m, boolean group, JsonObject g, JsonObject other) {
        if (group) return "GROUP".equals(s(m, "type")) && s(g, "id").equals(s(m, "to"));
        return !"GROUP".equals(s(m, "type"))
                && (account(user).equals(s(m, "from")) && account(other).equals(s(m, "to"))
                || account(other).equals(s(m, "from")) && account(user).equals(s(m, "to")));
    }

    private JsonObject chatJson(JsonObject user, JsonObject m, String targetId) {
        JsonObject sender = b.byAccount(s(m, "from"));
        JsonObject o = new JsonObject();
        o.addProperty("messageId", s(m, "id"));
        boolean group = "GROUP".equals(s(m, "type"));
        o.addProperty("conversationType", group ? 2 : 1);
        o.addProperty("targetId", targetId);
        o.addProperty("fromId", s(sender, "userId"));
        o.addProperty("realName", s(sender, "nickName"));
        o.addProperty("imageUrl", s(sender, "imageUrl"));
        o.addProperty("objectName", s(m, "objectName"));
        o.addProperty("content", s(m, "content"));
        o.addProperty("sendTime", at(m));
        int readers = m.has("readers") ? m.getAsJsonArray("readers").size() : 0;
        if (account(user).equals(s(m, "from"))) {
            if (group) {
                o.addProperty("needReceipt", true);
                o.addProperty("readNum", readers);
            } else {
                o.addProperty("read", readers > 0);
            }
        }
        return o;
    }

    private JsonObject target(JsonObject user, boolean group, String targetId) {
        if (group) return myImGroup(user, targetId);
        JsonObject other = b.byUserId(targetId);
        if (other == null) throw new Http.Failure(404, "hipsmsg.im.conversationNotFound", "No such conversation");
        return other;
    }

    /** The newest size messages before the time before (ms), oldest first; the caller has read them. */
    void chatMessages(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            boolean group = "2".equals(r.query("type"));
            JsonObject t = target(user, group, r.query("targetId"));
            long before = r.query("before") == null ? Long.MAX_VALUE : Long.parseLong(r.query("before"));
            int size = r.query("size") == null ? 20 : Integer.parseInt(r.query("size"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : imMessages) {
                if (ofConversation(user, m, group, group ? t : null, group ? null : t) && at(m) < before) hits.add(m);
            }
            hits.sort(Comparator.comparingLong(Messages::at));
            JsonArray out = new JsonArray();
            for (JsonObject m : hits.subList(Math.max(0, hits.size() - size), hits.size())) {
                if (!account(user).equals(s(m, "from"))) {
                    if (!m.has("readers")) m.add("readers", new JsonArray());
                    if (!contains(m, "readers", account(user))) m.getAsJsonArray("readers").add(account(user));
                }
                out.add(chatJson(user, m, r.query("targetId")));
            }
            r.ok(out);
        }
    }

    /** The caller sends a message (objectName, content) to a user or a group he may speak in. */
    void sendChat(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject body = r.json();
            boolean group = "2".equals(s(body, "type"));
            JsonObject t = target(user, group, s(body, "targetId"));
            if (group && muted(t, account(user))) throw new Http.Failure(403, "hipsmsg.im.muted", "You are muted in this group");
            String objectName = s(body, "objectName");
            if (!HIM_KINDS.contains(objectName)) throw new Http.Failure(400, "hipsmsg.im.kindUnknown", "Unknown message kind");
            if (s(body, "content").isEmpty()) throw new Http.Failure(400, "hipsmsg.im.messageEmpty", "The message is empty");
            JsonObject m = new JsonObject();
            m.addProperty("id", "IM" + (imMessages.size() + 1));
            m.addProperty("type", group ? "GROUP" : "PRIVATE");
            m.addProperty("to", group ? s(t, "id") : account(t));
            m.addProperty("from", account(user));
            m.addProperty("objectName", objectName);
            m.addProperty("content", s(body, "content"));
            m.addProperty("time", now());
            // the send time in ms, after every other message's, so that pages never split a tie
            long at = System.currentTimeMillis();
            for (JsonObject x : imMessages) at = Math.max(at, at(x) + 1);
            m.addProperty("at", at);
            imMessages.add(m);
            r.ok(chatJson(user, m, s(body, "targetId")));
        }
    }

    private static final Set<String> HIM_KINDS = Set.of("TxtMsg", "ImgMsg", "FileMsg", "MultiMsg", "ImgTextMsg", "VcMsg", "UrlMsg");

    /** One conversation's files (name) and links (title) holding param, or its messages of one kind, newest first, page from 0. */
    void conversationFiles(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            boolean group = "2".equals(r.query("type"));
            JsonObject t = target(user, group, r.query("targetId"));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : imMessages) {
                if (!ofConversation(user, m, group, group ? t : null, group ? null : t)) continue;
                String kind = s(m, "objectName");
                if (r.query("kind") != null) {
                    if (r.query("kind").equals(kind)) hits.add(m);
                    continue;
                }
                if (!"FileMsg".equals(kind) && !"UrlMsg".equals(kind)) continue;
                JsonObject content = com.google.gson.JsonParser.parseString(s(m, "content")).getAsJsonObject();
                if (!has(s(content, "FileMsg".equals(kind) ? "fileName" : "title"), r.query("param"))) continue;
                hits.add(m);
            }
            hits.sort(Comparator.comparing((JsonObject m) -> s(m, "time")).reversed());
            JsonArray out = new JsonArray();
            page(r, hits, out, m -> {
                JsonObject sender = b.byAccount(s(m, "from"));
                JsonObject o = new JsonObject();
                o.addProperty("id", s(m, "id"));
                o.addProperty("messageId", s(m, "id"));
                o.addProperty("platform", "HIM");
                o.addProperty("fromId", s(sender, "userId"));
                o.addProperty("realName", s(sender, "nickName"));
                o.addProperty("imageUrl", s(sender, "imageUrl"));
                o.addProperty("objectName", s(m, "objectName"));
                o.addProperty("content", s(m, "content"));
                o.addProperty("imTimeStamp", millis(s(m, "time")));
                return o;
            });
            r.ok(out);
        }
    }

    /** The caller's conversations, the one with the newest message first: groups and users he wrote with. */
    void conversations(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            Map<String, JsonObject> byKey = new java.util.LinkedHashMap<>();
            Map<String, String> newest = new HashMap<>();
            for (JsonObject m : imMessages) {
                if (!inConversation(user, m)) continue;
                String key;
                JsonObject o = new JsonObject();
                if ("GROUP".equals(s(m, "type"))) {
                    key = "2:" + s(m, "to");
                } else {
                    key = "1:" + (account(user).equals(s(m, "from")) ? s(m, "to") : s(m, "from"));
                }
                if (s(m, "time").compareTo(newest.getOrDefault(key, "")) > 0) newest.put(key, s(m, "time"));
                byKey.put(key, o);
            }
            for (JsonObject g : imGroups) if (contains(g, "members", account(user))) byKey.putIfAbsent("2:" + s(g, "id"), new JsonObject());
            List<String> keys = new ArrayList<>(byKey.keySet());
            keys.sort(Comparator.comparing((String k) -> newest.getOrDefault(k, "")).reversed());
            JsonArray out = new JsonArray();
            for (String key : keys) {
                JsonObject o = new JsonObject();
                String id = key.substring(2);
                if (key.startsWith("2:")) {
                    JsonObject g = imGroup(id);
                    o.addProperty("targetId", id);
                    o.addProperty("conversationType", 2);
                    o.addProperty("name", s(g, "name"));
                    o.addProperty("iconUrl", s(g, "imageUrl"));
                    o.addProperty("groupCount", g.getAsJsonArray("members").size());
                } else {
                    JsonObject u = b.byAccount(id);
                    o.addProperty("targetId", s(u, "userId"));
                    o.addProperty("conversationType", 1);
                    o.addProperty("name", s(u, "nickName"));
                    o.addProperty("iconUrl", s(u, "imageUrl"));
                }
                out.add(o);
            }
            r.ok(out);
        }
    }

    /** The userIds of the group members, but the sender, who have read the caller's group message. */
    void chatReaders(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject m = null;
            for (JsonObject x : imMessages) if (s(x, "id").equals(r.path.get("messageId"))) m = x;
            if (m == null || !"GROUP".equals(s(m, "type")) || !inConversation(user, m)) {
                throw new Http.Failure(404, "hipsmsg.im.messageNotFound", "No such message");
            }
            JsonArray out = new JsonArray();
            if (m.has("readers")) for (JsonElement e : m.getAsJsonArray("readers")) out.add(s(b.byAccount(e.getAsString()), "userId"));
            r.ok(out);
        }
    }

    // ---- test hooks

    /** Recalls a message (the sender's side of a recall). */
    void recall(String messageId) {
        synchronized (b) {
            for (JsonObject m : b.messages) if (s(m, "messageId").equals(messageId)) m.addProperty("recalled", true);
        }
    }

    /** The texts of a chat group's messages as the member account opens the chat (which reads them). */
    List<String> readChat(String account, String groupId) {
        synchronized (b) {
            List<String> out = new ArrayList<>();
            for (JsonObject m : imMessages) {
                if (!"GROUP".equals(s(m, "type")) || !groupId.equals(s(m, "to"))) continue;
                if (!account.equals(s(m, "from"))) {
                    if (!m.has("readers")) m.add("readers", new JsonArray());
                    if (!contains(m, "readers", account)) m.getAsJsonArray("readers").add(account);
                }
                out.add(s(m, "content"));
            }
            return out;
        }
    }

    /** A new message in a channel, as its publisher sends it; its id. */
    String publish(String groupId, String title, String content) {
        synchronized (b) {
            JsonObject m = addMessage(null, group(groupId), "TEXT", "SM", title, content);
            m.addProperty("messageType", "app");
            return s(m, "messageId");
        }
    }
}
