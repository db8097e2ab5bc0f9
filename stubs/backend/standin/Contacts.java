// Stand-in for the app's backend, contacts part: organisations' units and employees (with their
// phones, managers and editable attributes), contact search, caller lookup, profile and company
// record edits with the SMS check of a new phone, master company, joining a company, business-card
// backgrounds, QR codes, countries and regions, linked accounts, uploads. Its state lives with
// Backend's (seeded from the same file) and every answer is computed from it.
//
// Ids: user ids go out encoded for "iam", employee, unit and organisation ids as they are. The app
// encodes ids again before it sends some of them, so incoming ids are decoded layer by layer.
//
// One call cannot be checked: the identity service's phone change carries the new number RSA-
// encrypted under a 512-bit key fixed in the app's code, whose private half this stand-in does not
// have. It is taken as given; the number itself is changed by the SMS-checked company record update
// that follows it.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Contacts {

    private static final String FILES = "https://files.example:9443/hfle/files/";
    private static final String APP = "https://app.example:9443/";

    private final Backend b;
    private JsonObject lovs;
    private List<JsonObject> countries;
    private List<JsonObject> regions;
    private List<JsonObject> businessCards;
    private List<JsonObject> qrCodes;
    private final Map<String, String> verifiedPhones = new HashMap<>();   // account -> new phone its SMS code confirmed
    private final Map<String, byte[]> uploads = new HashMap<>();         // "bucket/name" -> bytes
    private final Map<String, JsonObject> shares = new HashMap<>();      // share token -> shared employee

    Contacts(Backend b) {
        this.b = b;
    }

    void reset(JsonObject seed) {
        lovs = seed.has("lovs") ? seed.getAsJsonObject("lovs").deepCopy() : new JsonObject();
        countries = list(seed, "countries");
        regions = list(seed, "regions");
        businessCards = list(seed, "businessCards");
        qrCodes = list(seed, "qrCodes");
        verifiedPhones.clear();
        uploads.clear();
        shares.clear();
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

    private static int i(JsonObject o, String name, int def) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("failed", false);
        if (message != null) o.addProperty("message", message);
        return o;
    }

    List<JsonObject> businessCards() {
        return businessCards;
    }

    // ---- employees and units

    /** An employee record with the user it belongs to. */
    private static final class Staff {
        final JsonObject user;
        final JsonObject emp;

        Staff(JsonObject user, JsonObject emp) {
            this.user = user;
            this.emp = emp;
        }

        String tenantId() {
            return s(emp, "tenantId");
        }

        boolean joined() {
            return !"N".equals(s(emp, "haveJoin"));
        }
    }

    private List<Staff> staff() {
        List<Staff> out = new ArrayList<>();
        for (JsonObject u : b.users) {
            for (JsonElement e : u.getAsJsonArray("employees")) out.add(new Staff(u, e.getAsJsonObject()));
        }
        return out;
    }

    private List<Staff> staffOf(String tenantId) {
        List<Staff> out = new ArrayList<>();
        for (Staff st : staff()) if (st.tenantId().equals(tenantId)) out.add(st);
        return out;
    }

    private Staff employment(JsonObject user, String tenantId) {
        for (Staff st : staff()) if (st.user == user && st.tenantId().equals(tenantId)) return st;
        return null;
    }

    /** An employee by id (encoded or not) within a tenant, or anywhere when tenantId is null. */
    Staff staffById(String employeeId, String tenantId) {
        List<Staff> all = staff();
        String plain = Backend.peel(employeeId, id -> {
            for (Staff st : all) if (id.equals(s(st.emp, "employeeId"))) return true;
            return false;
        });
        for (Staff st : all) {
            if (s(st.emp, "employeeId").equals(plain) && (tenantId == null || tenantId.equals(st.tenantId()))) return st;
        }
        return null;
    }

    /** The user of an employee record named by id or number, within a tenant when given. */
    JsonObject employeeOwner(String employeeId, String employeeNum, String tenantId) {
        Staff st = employeeId != null ? staffById(employeeId, tenantId) : staffByNum(employeeNum, tenantId);
        return st == null ? null : st.user;
    }

    Staff staffByNum(String employeeNum, String tenantId) {
        for (Staff st : staff()) {
            if (s(st.emp, "employeeNum").equalsIgnoreCase(employeeNum) && (tenantId == null || tenantId.equals(st.tenantId()))) {
                return st;
            }
        }
        return null;
    }

    private JsonArray units(String tenantId) {
        JsonObject org = b.organizations.get(tenantId);
        JsonArray units = org == null ? null : org.getAsJsonArray("units");
        return units == null ? new JsonArray() : units;
    }

    private JsonObject unit(String tenantId, String unitId) {
        for (JsonElement e : units(tenantId)) if (s(e.getAsJsonObject(), "unitId").equals(unitId)) return e.getAsJsonObject();
        return null;
    }

    /** The units from the top of the organisation down to unitId. */
    private List<JsonObject> path(String tenantId, String unitId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u = unit(tenantId, unitId); u != null && out.size() < 20; u = unit(tenantId, s(u, "parentUnitId"))) {
            out.add(0, u);
        }
        return out;
    }

    private boolean within(String tenantId, String unitId, String topId) {
        for (JsonObject u : path(tenantId, unitId)) if (s(u, "unitId").equals(topId)) return true;
        return false;
    }

    private static List<JsonObject> memberships(Staff st) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray units = st.emp.getAsJsonArray("units");
        if (units != null) for (JsonElement e : units) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject unitJson(String tenantId, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("unitId", s(u, "unitId"));
        o.addProperty("unitName", s(u, "unitName"));
        o.addProperty("parentUnitId", s(u, "parentUnitId"));
        int count = 0;
        for (Staff st : staffOf(tenantId)) {
            for (JsonObject m : memberships(st)) {
                if (within(tenantId, s(m, "unitId"), s(u, "unitId"))) {
                    count++;
                    break;
                }
            }
        }
        o.addProperty("totalStaffNumber", count);
        return o;
    }

    private JsonArray pathJson(String tenantId, String unitId) {
        JsonArray out = new JsonArray();
        for (JsonObject u : path(tenantId, unitId)) out.add(unitJson(tenantId, u));
        return out;
    }

    private String unitPathName(Staff st) {
        StringBuilder out = new StringBuilder(s(b.organizations.get(st.tenantId()), "tenantName"));
        for (JsonObject m : memberships(st)) {
            if (i(m, "primary", 0) == 1) {
                for (JsonObject u : path(st.tenantId(), s(m, "unitId"))) out.append('-').append(s(u, "unitName"));
            }
        }
        return out.toString();
    }

    private String phone(JsonObject user) {
        return s(user, "phone");
    }

    // ---- an employee's record at a company, as the profile screens show it

    private static JsonObject property(String key, String label, String type, int editable) {
        JsonObject p = new JsonObject();
        p.addProperty("key", key);
        p.addProperty("propertyKey", label);
        p.addProperty("propertyType", type);
        p.addProperty("valueType", "singleText");
        p.addProperty("editableFlag", editable);
        p.add("propertyValue", new JsonArray());
        return p;
    }

    private static JsonObject value(JsonObject property, String value, String name, String unitId, int primary) {
        JsonObject v = new JsonObject();
        v.addProperty("value", value);
        v.addProperty("name", name);
        if (unitId != null) v.addProperty("unitId", unitId);
        v.addProperty("primary", primary);
        property.getAsJsonArray("propertyValue").add(v);
        return property;
    }

    private String meaning(String lovCode, String value) {
        JsonArray items = lovCode == null ? null : lovs.getAsJsonArray(lovCode);
        if (items != null) {
            for (JsonElement e : items) {
                if (s(e.getAsJsonObject(), "value").equals(value)) return s(e.getAsJsonObject(), "meaning");
            }
        }
        return value;
    }

    /** The tenant record of an employee; its properties are computed when the seed gives its units. */
    JsonObject record(JsonObject owner, JsonObject emp) {
        JsonObject o = emp.deepCopy();
        o.addProperty("tenantName", s(b.organizations.get(s(emp, "tenantId")), "tenantName"));
        o.addProperty("userId", b.en(s(owner, "userId"), "iam"));
        if (!emp.has("units")) return o;
        o.remove("units");
        o.remove("extras");
        o.remove("managerEmployeeNum");
        Staff st = new Staff(owner, emp);
        JsonArray props = new JsonArray();
        props.add(value(property("name", "Name", "BASE", 0), s(emp, "employeeName"), s(emp, "employeeName"), null, 1));
        props.add(value(property("employeeNum", "Employee number", "BASE", 0), s(emp, "employeeNum"), s(emp, "employeeNum"), null, 1));
        if (s(emp, "jobLevel") != null) {
            props.add(value(property("jobLevel", "Job level", "BASE", 0), s(emp, "jobLevel"), s(emp, "jobLevel"), null, 1));
        }
        if (s(emp, "email") != null) {
            props.add(value(property("email", "Email", "BASE", 0), s(emp, "email"), s(emp, "email"), null, 1));
        }
        if (phone(owner) != null) {
            props.add(value(property("mobile", "Mobile", "BASE", 1), phone(owner), phone(owner), null, 1));
        }
        Staff manager = s(emp, "managerEmployeeNum") == null ? null : staffByNum(s(emp, "managerEmployeeNum"), st.tenantId());
        if (manager != null) {
            String v = s(manager.emp, "employeeName") + "|" + s(manager.emp, "employeeNum");
            props.add(value(property("managerEmpNo", "Manager", "BASE", 0), v, v, null, 1));
        }
        JsonObject unitProp = property("unit", "Department/Position", "BASE", 0);
        JsonObject positionProp = property("position", "Position", "BASE", 0);
        for (JsonObject m : memberships(st)) {
            JsonObject u = unit(st.tenantId(), s(m, "unitId"));
            if (u == null) continue;
            value(unitProp, s(u, "unitId"), s(u, "unitName"), s(u, "unitId"), i(m, "primary", 0));
            if (s(m, "position") != null) value(positionProp, s(m, "position"), s(m, "position"), s(u, "unitId"), i(m, "primary", 0));
        }
        props.add(unitProp);
        props.add(positionProp);
        JsonArray extras = emp.getAsJsonArray("extras");
        if (extras != null) {
            for (JsonElement e : extras) {
                JsonObject x = e.getAsJsonObject();
                JsonObject p = property(s(x, "key"), s(x, "propertyKey"), "EXTRATTR", i(x, "editableFlag", 0));
                p.addProperty("valueType", s(x, "valueType"));
                if (s(x, "lovNode") != null) p.addProperty("lovNode", s(x, "lovNode"));
                if (s(x, "value") != null) value(p, s(x, "value"), meaning(s(x, "lovNode"), s(x, "value")), null, 1);
                props.add(p);
            }
        }
        o.add("propertyList", props);
        return o;
    }

    // ---- contacts tab

    /** The organisations the user has joined, each with the paths to the user's departments. */
    void mailList(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonArray out = new JsonArray();
            for (Staff st : staff()) {
                if (st.user != user || !st.joined()) continue;
                JsonObject org = b.organizations.get(st.tenantId());
                JsonObject o = new JsonObject();
                o.addProperty("organizationId", st.tenantId());
                o.addProperty("organizationName", s(org, "tenantName"));
                o.addProperty("orgLogoUrl", s(org, "logoUrl"));
                o.addProperty("masterOrganization", i(st.emp, "masterOrganization", 0));
                o.addProperty("visibleFlag", 1);
                JsonArray paths = new JsonArray();
                for (JsonObject m : memberships(st)) {
                    JsonArray p = pathJson(st.tenantId(), s(m, "unitId"));
                    if (p.size() > 0) paths.add(p);
                }
                o.add("units", paths);
                out.add(o);
            }
            r.ok(out);
        }
    }

    private JsonObject employeeJson(Staff st, JsonObject membership) {
        JsonObject o = new JsonObject();
        o.addProperty("name", s(st.emp, "employeeName"));
        o.addProperty("avatar", s(st.user, "imageUrl"));
        o.addProperty("userId", b.en(s(st.user, "userId"), "iam"));
        o.addProperty("employeeId", s(st.emp, "employeeId"));
        o.addProperty("employeeNum", s(st.emp, "employeeNum"));
        o.addProperty("tenantId", st.tenantId());
        o.addProperty("primaryPositionFlag", i(membership, "primary", 0));
        o.addProperty("activeFlag", i(st.emp, "activeFlag", 1));
        return o;
    }

    /** One unit of an organisation the user has joined: the path to it, its sub-units, its people. */
    void units(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String tenantId = r.path.get("organizationId");
            String unitId = r.query("unitId");
            Staff me = employment(user, tenantId);
            if (me == null || !me.joined()) {
                r.ok(Http.failure("hipspfm.contact.notMember", "You are not a member of this organization"));
                return;
            }
            if (unitId != null && unit(tenantId, unitId) == null) {
                r.ok(Http.failure("hipspfm.contact.unitNotFound", "No such department"));
                return;
            }
            JsonObject o = ok(null);
            o.addProperty("organizationName", s(b.organizations.get(tenantId), "tenantName"));
            o.add("parentUnits", pathJson(tenantId, unitId));
            JsonArray children = new JsonArray();
            for (JsonElement e : units(tenantId)) {
                JsonObject u = e.getAsJsonObject();
                if (java.util.Objects.equals(s(u, "parentUnitId"), unitId)) children.add(unitJson(tenantId, u));
            }
            o.add("childUnits", children);
            JsonArray employees = new JsonArray();
            if (unitId != null) {
                List<Staff> members = staffOf(tenantId);
                members.sort(Comparator.comparing(st -> s(st.emp, "employeeName")));
                for (Staff st : members) {
                    for (JsonObject m : memberships(st)) {
                        if (unitId.equals(s(m, "unitId"))) employees.add(employeeJson(st, m));
                    }
                }
            }
            o.add("employeeList", employees);
            r.ok(o);
        }
    }

    /** Colleagues in the user's organisations whose name, number, account name, phone or department has the key. */
    void search(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String key = r.query("key") == null ? "" : r.query("key").toLowerCase(Locale.ROOT);
            int page = r.query("page") == null ? 0 : Integer.parseInt(r.query("page"));
            int size = r.query("size") == null ? 10 : Integer.parseInt(r.query("size"));
            Set<String> orgs = new LinkedHashSet<>();
            for (Staff st : staff()) if (st.user == user && st.joined()) orgs.add(st.tenantId());
            List<JsonObject> hits = new ArrayList<>();
            for (Staff st : staff()) {
                if (!orgs.contains(st.tenantId())) continue;
                String unitPath = unitPathName(st);
                String text = String.join(" ", s(st.emp, "employeeName"), s(st.emp, "employeeNum"),
                        String.valueOf(s(st.user, "nickName")), String.valueOf(phone(st.user)), unitPath).toLowerCase(Locale.ROOT);
                if (key.isEmpty() || !text.contains(key)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("userId", b.en(s(st.user, "userId"), "iam"));
                o.addProperty("tenantId", st.tenantId());
                o.addProperty("employeeId", s(st.emp, "employeeId"));
                o.addProperty("employeeName", s(st.emp, "employeeName"));
                o.addProperty("employeeNum", s(st.emp, "employeeNum"));
                o.addProperty("realName", s(st.user, "nickName"));
                o.addProperty("nickName", s(st.user, "nickName"));
                o.addProperty("unitPath", unitPath);
                o.addProperty("avatar", s(st.user, "imageUrl"));
                hits.add(o);
            }
            hits.sort(Comparator.comparing(o -> s(o, "employeeName")));
            JsonArray content = new JsonArray();
            for (int k = page * size; k < Math.min(hits.size(), (page + 1) * size); k++) content.add(hits.get(k));
            JsonObject o = ok(null);
            o.add("content", content);
            o.addProperty("totalElements", hits.size());
            r.ok(o);
        }
    }

    /** The colleague of the organisation a calling number belongs to; {} for a stranger. */
    void identification(Http.Request r) throws IOException {
        synchronized (b) {
            b.user(r);
            String asked = r.query("phone");
            // the app encodes the number once more than the query string needs
            while (asked != null && asked.contains("%")) asked = URLDecoder.decode(asked, StandardCharsets.UTF_8);
            // "+8613800000002" is the national number 13800000002 with its country code
            String number = Backend.number(asked);
            JsonObject o = new JsonObject();
            for (Staff st : staffOf(r.query("organizationId") == null ? "" : r.query("organizationId"))) {
                String known = phone(st.user);
                if (number == null || known == null || !number.endsWith(known)) continue;
                o.addProperty("name", s(st.emp, "employeeName"));
                o.addProperty("mobile", asked);
                o.addProperty("email", s(st.emp, "email"));
                o.addProperty("employeeId", s(st.emp, "employeeId"));
                JsonArray positions = new JsonArray();
                for (JsonObject m : memberships(st)) {
                    JsonObject u = unit(st.tenantId(), s(m, "unitId"));
                    JsonObject p = new JsonObject();
                    p.addProperty("unitName", u == null ? null : s(u, "unitName"));
                    p.addProperty("positionName", s(m, "position"));
                    positions.add(p);
                }
                o.add("list", positions);
                break;
            }
            r.ok(o);
        }
    }

    /** A link to a colleague's calling card, for a colleague of one of the user's organisations. */
    void shareCard(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject p = r.json();
            Staff st = staffById(s(p, "employeeId"), s(p, "tenantId"));
            Staff me = st == null ? null : employment(user, st.tenantId());
            if (me == null || !me.joined()) {
                r.ok(Http.failure("hipspfm.contact.notFound", "No such colleague"));
                return;
            }
            String token = Long.toHexString(Double.doubleToLongBits(Math.random()) ^ System.nanoTime());
            shares.put(token, st.emp);
            JsonObject o = ok(null);
            o.addProperty("shareUrl", "https://portal.example:9443/card/" + token);
            r.ok(o);
        }
    }

    // ---- my profile

    private JsonObject region(String regionId) {
        for (JsonObject g : regions) if (s(g, "regionId").equals(regionId)) return g;
        return null;
    }

    private JsonObject country(String countryId) {
        for (JsonObject c : countries) if (s(c, "countryId").equals(countryId)) return c;
        return null;
    }

    /** The last two names of country, region, sub-region: "Shanghai|Pudong", "Japan|Tokyo". */
    private String regionPath(JsonObject region) {
        List<String> names = new ArrayList<>();
        for (JsonObject g = region; g != null && names.size() < 5; g = region(s(g, "parentRegionId"))) {
            names.add(0, s(g, "regionName"));
        }
        JsonObject country = country(s(region, "countryId"));
        if (country != null) names.add(0, s(country, "countryName"));
        return String.join("|", names.subList(Math.max(0, names.size() - 2), names.size()));
    }

    /** One field of the user's profile: realName (the nickname), gender, birthday, imageUrl or regionId. */
    void updateUser(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject p = r.json();
            String key = s(p, "propertyKey");
            String value = s(p, "propertyValue");
            if ("realName".equals(key) || "nickName".equals(key)) {
                if (value == null || value.trim().isEmpty()) {
                    r.ok(Http.failure("hipspfm.user.nameEmpty", "The name cannot be empty"));
                    return;
                }
                user.addProperty("nickName", value.trim());
            } else if ("gender".equals(key)) {
                if (!"0".equals(value) && !"1".equals(value)) {
                    r.ok(Http.failure("hipspfm.user.genderInvalid", "Unknown gender"));
                    return;
                }
                user.addProperty("gender", value);
            } else if ("birthday".equals(key)) {
                try {
                    if (LocalDate.parse(value).isAfter(LocalDate.now())) throw new DateTimeParseException("future", value, 0);
                } catch (DateTimeParseException | NullPointerException e) {
                    r.ok(Http.failure("hipspfm.user.birthdayInvalid", "The birthday is not a past date"));
                    return;
                }
                user.addProperty("birthday", value);
            } else if ("imageUrl".equals(key)) {
                user.addProperty("imageUrl", value);
            } else if ("regionId".equals(key)) {
                JsonObject region = region(value);
                if (region == null) {
                    r.ok(Http.failure("hipspfm.user.regionNotFound", "No such region"));
                    return;
                }
                user.addProperty("regionId", value);
                user.addProperty("countryId", s(region, "countryId"));
                user.addProperty("regionPathName", regionPath(region));
            } else {
                r.ok(Http.failure("hipspfm.user.keyInvalid", "This field cannot be changed: " + key));
                return;
            }
            r.ok(ok("Saved"));
        }
    }

    /** A picture sent as the "file" part: kept and served back at the URL the answer names. */
    void upload(Http.Request r) throws IOException {
        synchronized (b) {
            b.user(r);
            String bucket = r.query("bucketName") == null ? "public" : r.query("bucketName");
            byte[] file = filePart(r);
            if (file == null || file.length == 0) {
                r.error(400, "hfle.file.empty", "No file was sent");
                return;
            }
            String name = "upload-" + (uploads.size() + 1) + ".jpg";
            uploads.put(bucket + "/" + name, file);
            r.ok(FILES + bucket + "/" + name);
        }
    }

    private static byte[] filePart(Http.Request r) throws IOException {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(r.body(), StandardCharsets.ISO_8859_1);
        for (String chunk : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0 || !chunk.substring(0, split).contains("filename=")) continue;
            String value = chunk.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            return value.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    byte[] uploaded(String bucket, String name) {
        synchronized (b) {
            return uploads.get(bucket + "/" + name);
        }
    }

    void region(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject region = region(r.query("regionId"));
            if (region == null || !s(region, "countryId").equals(r.query("countryId"))) {
                r.ok(Http.failure("hipspfm.region.notFound", "No such region"));
                return;
            }
            JsonObject o = region.deepCopy();
            o.addProperty("failed", false);
            o.addProperty("regionPathName", regionPath(region));
            r.ok(o);
        }
    }

    /** The countries by first letter; "#" first, with the pinned ones. */
    void countries(Http.Request r) throws IOException {
        synchronized (b) {
            Map<String, JsonArray> groups = new java.util.TreeMap<>((x, y) -> "#".equals(x) ? -1 : "#".equals(y) ? 1 : x.compareTo(y));
            for (JsonObject c : countries) groups.computeIfAbsent(s(c, "quickIndex"), k -> new JsonArray()).add(c.deepCopy());
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("index", g.getKey());
                o.add("countryList", g.getValue());
                out.add(o);
            }
            r.ok(out);
        }
    }

    /** The regions of a country under regionId (the top ones without it). */
    void listRegions(Http.Request r) throws IOException {
        synchronized (b) {
            String parent = r.query("regionId");
            JsonArray out = new JsonArray();
            for (JsonObject g : regions) {
                if (s(g, "countryId").equals(r.query("countryId")) && java.util.Objects.equals(s(g, "parentRegionId"), parent)) {
                    out.add(g.deepCopy());
                }
            }
            r.ok(out);
        }
    }

    // ---- my records at the companies

    /** A property of the user's own record at a company: the mobile (after its SMS check) or an editable attribute. */
    void updateStaff(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            Staff st = staffById(r.path.get("staffId"), r.path.get("tenantId"));
            if (st == null || st.user != user) {
                r.ok(Http.failure("hipspfm.contact.notYours", "This is not your record"));
                return;
            }
            if (!st.joined()) {
                r.ok(Http.failure("hipspfm.contact.notJoined", "Join the company first"));
                return;
            }
            JsonObject p = r.json();
            String key = s(p, "key");
            String value = s(p, "propertyValue");
            if ("mobile".equals(key)) {
                String verified = verifiedPhones.get(s(user, "account"));
                if (verified == null || !verified.equals(Backend.number(value))) {
                    r.ok(Http.failure("hipspfm.contact.phoneNotVerified", "Confirm the new number with the SMS code first"));
                    return;
                }
                verifiedPhones.remove(s(user, "account"));
                user.addProperty("phone", verified);
                r.ok(ok("Saved"));
                return;
            }
            JsonArray extras = st.emp.getAsJsonArray("extras");
            if (extras != null) {
                for (JsonElement e : extras) {
                    JsonObject x = e.getAsJsonObject();
                    if (!s(x, "key").equals(key)) continue;
                    if (i(x, "editableFlag", 0) != 1) break;
                    if ("singleChoice".equals(s(x, "valueType")) && meaning(s(x, "lovNode"), value).equals(value)) {
                        r.ok(Http.failure("hipspfm.contact.valueInvalid", "Not one of the choices: " + value));
                        return;
                    }
                    if ("time".equals(s(x, "valueType"))) {
                        try {
                            LocalDate.parse(value);
                        } catch (DateTimeParseException | NullPointerException ex) {
                            r.ok(Http.failure("hipspfm.contact.valueInvalid", "Not a date: " + value));
                            return;
                        }
                    }
                    x.addProperty("value", value);
                    r.ok(ok("Saved"));
                    return;
                }
            }
            r.ok(Http.failure("hipspfm.contact.notEditable", "This field cannot be changed: " + key));
        }
    }

    void lov(Http.Request r) throws IOException {
        synchronized (b) {
            b.user(r);
            JsonArray items = r.query("lovCode") == null ? null : lovs.getAsJsonArray(r.query("lovCode"));
            r.ok(items == null ? new JsonArray() : items.deepCopy());
        }
    }

    /** Joins a company the user has a record at; 204 once joined. */
    void joinTenant(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject p = r.json();
            Staff st = staffById(s(p, "employeeId"), s(p, "tenantId"));
            if (st == null || st.user != user) {
                r.error(400, "hipspfm.tenant.notYours", "This is not your record");
            } else if (st.joined()) {
                r.error(400, "hipspfm.tenant.joined", "You have already joined this company");
            } else {
                st.emp.addProperty("haveJoin", "Y");
                r.send(204, null, null);
            }
        }
    }

    /** Makes a joined company the user's main one; 204 when set. */
    void setMasterTenant(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            if (b.byUserId(r.path.get("userId")) != user) {
                r.error(403, "hipspfm.tenant.otherUser", "You can only set your own main company");
                return;
            }
            Staff st = employment(user, r.path.get("organizationId"));
            if (st == null || !st.joined()) {
                r.error(400, "hipspfm.tenant.notJoined", "You have not joined this company");
                return;
            }
            for (Staff other : staff()) {
                if (other.user == user) other.emp.addProperty("masterOrganization", other.emp == st.emp ? 1 : 0);
            }
            r.send(204, null, null);
        }
    }

    // ---- the SMS check of a new phone number

    /** Sends a code to a number no other account uses. */
    void sendPhoneCode(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String phone = r.query("phone");
            JsonObject owner = b.byPhone(phone);
            if (Backend.number(phone) == null) {
                r.ok(Http.failure("hipspfm.user.phoneNull", "Enter a phone number"));
            } else if (owner == user) {
                r.ok(Http.failure("hipspfm.user.phoneSame", "This is already your number"));
            } else if (owner != null) {
                r.ok(Http.failure("hipspfm.user.phoneUsed", "This phone number is used by another account"));
            } else {
                JsonObject failure = b.smsImageCheck(r);
                r.ok(failure != null ? failure : b.sendSms(phone));
            }
        }
    }

    /** Checks the code; the number it was sent to may then become the user's. */
    void authenticate(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String key = r.query("captchaKey");
            String[] sent = key == null ? null : b.smsCaptchas.get(key);
            if (sent == null || !b.takeSms(key, r.query("captcha"), null)) {
                r.error(400, "hipspfm.user.captchaWrong", "The SMS code is wrong or has expired");
                return;
            }
            verifiedPhones.put(s(user, "account"), sent[0]);
            r.send(204, null, null);
        }
    }

    /** The account's phone becomes the number its last code confirmed. */
    void updatePhone(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String phone = Backend.number(r.query("phone"));
            String verified = verifiedPhones.get(s(user, "account"));
            if (!s(user, "account").equalsIgnoreCase(String.valueOf(r.query("employeeNum")))) {
                r.error(403, "hipspfm.user.otherUser", "You can only change your own number");
            } else if (verified == null || !verified.equals(phone)) {
                r.error(400, "hipspfm.user.phoneNotVerified", "Confirm the new number with the SMS code first");
            } else {
                verifiedPhones.remove(s(user, "account"));
                user.addProperty("phone", phone);
                user.addProperty("internationalTelCode", r.query("internationalTelCode") == null ? "+86" : r.query("internationalTelCode"));
                r.send(204, null, null);
            }
        }
    }

    void userType(Http.Request r) throws IOException {
        synchronized (b) {
            b.user(r);
            JsonObject u = r.query("userName") == null ? null : b.byAccount(r.query("userName"));
            JsonObject o = new JsonObject();
            o.addProperty("success", u != null);
            if (u != null) o.addProperty("userType", s(u, "userType") == null ? "P" : s(u, "userType"));
            r.ok(o);
        }
    }

    /** The identity service's side of a phone change (see the note at the top). */
    void identityPhone(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject p = r.json();
            JsonObject o = new JsonObject();
            if (!s(user, "account").equalsIgnoreCase(String.valueOf(s(p, "loginName")))) {
                o.addProperty("status", 1);
                o.addProperty("message", "You can only change your own number");
            } else {
                o.addProperty("status", 0);
            }
            r.ok(o);
        }
    }

    // ---- business-card backgrounds

    private JsonObject card(String id) {
        for (JsonObject c : businessCards) if (s(c, "id").equals(id)) return c;
        return null;
    }

    void cards(Http.Request r) throws IOException {
        synchronized (b) {
            b.user(r);
            JsonArray out = new JsonArray();
            for (JsonObject c : businessCards) out.add(c.deepCopy());
            r.ok(out);
        }
    }

    void savedCard(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject card = card(String.valueOf(s(b.user(r), "cardId")));
            r.ok(card == null ? new JsonObject() : card.deepCopy());
        }
    }

    void saveCard(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            if (card(String.valueOf(r.query("cardId"))) == null) {
                r.error(400, "hipsam.card.notFound", "No such background");
                return;
            }
            user.addProperty("cardId", r.query("cardId"));
            r.send(204, null, null);
        }
    }

    void deleteCard(Http.Request r) throws IOException {
        synchronized (b) {
            b.user(r).remove("cardId");
            r.send(204, null, null);
        }
    }

    // ---- QR codes

    /** The QR codes of a company, for a member it gives QR codes to. */
    void qrCodes(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            String tenantId = r.path.get("tenantId");
            Staff st = employment(user, tenantId);
            JsonArray out = new JsonArray();
            if (st != null && st.joined() && i(st.emp, "haveQrCode", 0) == 1) {
                for (JsonObject q : qrCodes) {
                    if (!s(q, "tenantId").equals(tenantId)) continue;
                    JsonObject o = q.deepCopy();
                    o.remove("kind");
                    o.addProperty("apiUrl", APP + "hipspfm/hippius/v1/qrCode/" + s(q, "kind"));
                    out.add(o);
                }
            }
            r.ok(out);
        }
    }

    /**
     * The payload of one of the user's QR codes, from the filled-in template: a contact card
     * ("card") or a badge number ("badge"), under "content".
     */
    void qrPayload(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject body = r.json();
            JsonObject params;
            try {
                params = JsonParser.parseString(String.valueOf(s(body, "payload"))).getAsJsonObject();
            } catch (RuntimeException e) {
                r.error(400, "hipspfm.qrCode.payloadInvalid", "The payload is not JSON");
                return;
            }
            Staff st = staffByNum(String.valueOf(s(params, "employeeNum")), null);
            if (st == null || st.user != user) {
                r.error(403, "hipspfm.qrCode.notYours", "This is not your QR code");
                return;
            }
            String content;
            if ("card".equals(r.path.get("kind"))) {
                content = "BEGIN:VCARD\nVERSION:3.0\nFN:" + s(st.emp, "employeeName") + "\nORG:"
                        + s(b.organizations.get(st.tenantId()), "tenantName") + "\nTITLE:" + s(st.emp, "masterPosition")
                        + (phone(user) == null ? "" : "\nTEL:" + phone(user))
                        + (s(st.emp, "email") == null ? "" : "\nEMAIL:" + s(st.emp, "email")) + "\nEND:VCARD";
            } else {
                content = "BADGE:" + st.tenantId() + ":" + s(st.emp, "employeeNum");
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("content", content);
            JsonObject o = new JsonObject();
            o.addProperty("payload", payload.toString());
            r.ok(o);
        }
    }

    // ---- linked third-party accounts

    private static String version(JsonObject binding) {
        return Integer.toHexString((s(binding, "provider") + ":" + s(binding, "openId")).hashCode());
    }

    void openAccounts(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonArray out = new JsonArray();
            for (JsonObject binding : b.bindings) {
                if (!s(binding, "account").equals(s(user, "account"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("openAccountId", s(binding, "openId"));
                o.addProperty("openName", s(binding, "openName"));
                o.addProperty("providerType", s(binding, "provider"));
                o.addProperty("channel", "android");
                o.addProperty("_token", version(binding));
                out.add(o);
            }
            r.ok(out);
        }
    }

    void unbind(Http.Request r) throws IOException {
        synchronized (b) {
            JsonObject user = b.user(r);
            JsonObject p = r.json();
            for (JsonObject binding : b.bindings) {
                if (s(binding, "account").equals(s(user, "account")) && s(binding, "openId").equals(s(p, "openAccountId"))) {
                    if (!version(binding).equals(s(p, "_token"))) {
                        r.error(400, "hoth.social.tokenChanged", "The account changed meanwhile, reload it");
                        return;
                    }
                    b.bindings.remove(binding);
                    r.send(204, null, null);
                    return;
                }
            }
            r.error(400, "hoth.social.notBound", "This account is not linked");
        }
    }
}
