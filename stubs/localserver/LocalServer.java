// Stands in for every server the app calls (the vendor REST *.sr endpoints, the RMS OAuth token,
// the GraphQL recipe content server, labels, FAQ search, help manuals, bean-system questions and
// settings, app expiry, the sign-in OIDC REST and the cloud's shares): one JDK HTTP server on
// loopback, on a port chosen at start, answering from its own data set (data.json beside this
// file). The app reaches it through the one setting api.ServerUrls ("zensalio.server").
// The app-expiry endpoint always answers that this version has expired. The content server's
// images are small squares of one colour; the academy and legal pages are plain pages per locale, the
// service locator one plain page.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LocalServer {

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final JsonObject data;
    private final GraphQl graphQl;
    /** Access token -> user id (sign-in), authorization code -> user id, RMS tokens issued. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Machine data and alarms the app uploaded, and the device shares, held in memory. */
    private final List<JsonObject> uploads = new ArrayList<>();
    private final Map<Integer, JsonObject> shares = new LinkedHashMap<>();
    private int nextShareId = 1;
    private final Map<String, byte[]> helpZips = new HashMap<>();
    /** The first replacement's port; later ones take it again, since the app builds some server URLs once per run. */
    private static int port;

    private LocalServer() throws IOException {
        data = JsonParser.parseReader(new InputStreamReader(
                LocalServer.class.getResourceAsStream("/localserver/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        graphQl = new GraphQl(data.getAsJsonObject("graphql"));
        for (Map.Entry<String, JsonElement> locale : data.getAsJsonObject("help").entrySet()) {
            helpZips.put(locale.getKey(), zip(locale.getValue().getAsJsonObject()));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a replacement on a loopback port (a free one the first time). */
    public static LocalServer start() throws IOException {
        return new LocalServer();
    }

    /** Starts a replacement and points the app's server setting at it. */
    public static LocalServer startForApp() throws IOException {
        LocalServer server = start();
        System.setProperty(api.ServerUrls.PROPERTY, server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The machine data and alarms uploaded so far, each request with its service name. */
    public synchronized List<JsonObject> uploads() {
        return new ArrayList<>(uploads);
    }

    private static byte[] zip(JsonObject files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (body.contains("=") && !body.trim().startsWith("{")) query.putAll(params(body));
            synchronized (this) {
                route(exchange, method, path, query, body);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(e.toString()));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, Map<String, String> query, String body) throws IOException {
        if (path.endsWith("/graphql")) {
            send(ex, 200, graphQl.execute(JsonParser.parseString(body).getAsJsonObject()));
        } else if (path.endsWith("/oauth/token")) {
            rmsToken(ex, query);
        } else if (path.endsWith("/coffelink-api") || path.endsWith("/coffelink-api-staging")) {
            JsonObject expired = new JsonObject();
            expired.addProperty("forceRedirect", true);
            expired.addProperty("androidUrl", "market://details?id=" + query.getOrDefault("code", ""));
            send(ex, 200, expired);
        } else if (path.endsWith("/KbsearchDev/articles")) {
            send(ex, 200, searchFaq(query.getOrDefault("q", ""), query.get("lang")));
        } else if (path.contains("/KbsearchDev/categories")) {
            categories(ex, path, query.get("lang"));
        } else if (path.startsWith("/labels/") || path.startsWith("/strings/")) {
            labels(ex, path.substring(path.indexOf('/', 1) + 1));
        } else if (path.contains("/attachments/")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            sendBytes(ex, 200, image(path.split("/attachments/")[1].split("/")[0]));
        } else if (path.contains("/images/")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            sendBytes(ex, 200, image(path.substring(path.indexOf("/images/") + 8)));
        } else if (path.endsWith(".json") && path.contains("BeanSystemQuestions")) {
            JsonObject questions = new JsonObject();
            questions.add("questions", data.get("questions"));
            send(ex, 200, questions);
        } else if (path.endsWith("/getBeanSystem.sr") || path.endsWith("/getBeanSystemAdv.sr")) {
            beanSettings(ex, JsonParser.parseString(body).getAsJsonObject());
        } else if (path.endsWith("/getHelp.zip")) {
            JsonObject request = JsonParser.parseString(query.getOrDefault("data", "{}")).getAsJsonObject();
            String locale = request.has("locale") && helpZips.containsKey(request.get("locale").getAsString()) ? request.get("locale").getAsString() : "en_GB";
            byte[] zip = helpZips.get(locale);
            ex.getResponseHeaders().set("Content-Type", "application/zip");
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"hmmws." + locale + "-" + data.getAsJsonObject("versions").get("help").getAsInt() + ".zip\"");
            sendBytes(ex, 200, zip);
        } else if (path.endsWith(".sr")) {
            vendorRest(ex, path.substring(path.lastIndexOf('/') + 1), JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject());
        } else if (path.contains("/oidc/op/")) {
            oidc(ex, method, path, query);
        } else if (path.contains("/users/shares")) {
            shares(ex, method, path, body);
        } else if (path.endsWith("/api/v1/token_sign_in")) {
            cloudTokenSignIn(ex, JsonParser.parseString(body).getAsJsonObject());
        } else if (path.contains("/api/v1/")) {
            account(ex, path.substring(path.indexOf("/api/v1/") + 8), query);
        } else if (path.startsWith("/docs/") && data.getAsJsonObject("docs").has(path.substring(6))) {
            sendPage(ex, data.getAsJsonObject("docs").get(path.substring(6)));
        } else if (path.equals("/service-locator")) {
            sendPage(ex, data.get("serviceLocator"));
        } else if (data.getAsJsonObject("academy").has(path.substring(1))) {
            sendPage(ex, data.getAsJsonObject("academy").get(path.substring(1)));
        } else {
            // The label download asks for the session token as its URL: the labels of the signed-in user's language.
            String user = sessions.get(path.substring(1));
            labels(ex, user == null ? "en_GB" : labelLocale(user(user).get("locale").getAsString()));
        }
    }

    /** The locale the labels of a language are held under: "it" (as registration stores it) or "it_IT" gives "it_IT". */
    private String labelLocale(String language) {
        for (String locale : data.getAsJsonObject("labels").keySet()) {
            if (locale.equals(language) || locale.startsWith(language + "_")) return locale;
        }
        return language;
    }

    private void labels(HttpExchange ex, String locale) throws IOException {
        JsonObject labels = data.getAsJsonObject("labels");
        if (!labels.has(locale)) {
            send(ex, 404, error("no labels for " + locale));
        } else {
            send(ex, 200, labels.get(locale));
        }
    }

    /** A recipe image: a small square of one colour, told apart by the image id. */
    private static byte[] image(String id) throws IOException {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (id.hashCode() & 0xBFBFBF);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) picture.setRGB(x, y, colour);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", bytes);
        return bytes.toByteArray();
    }

    private JsonObject searchFaq(String text, String lang) {
        String[] words = text.toLowerCase(Locale.ROOT).split("\\W+");
        List<JsonObject> found = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("faq")) {
            JsonObject article = element.getAsJsonObject();
            if (lang != null && !lang.equalsIgnoreCase(article.get("lang").getAsString())) continue;
            String haystack = (article.get("article_title").getAsString() + " " + article.get("article_content").getAsString()).toLowerCase(Locale.ROOT);
            int score = 0;
            for (String word : words) if (word.length() > 2 && haystack.contains(word)) score++;
            if (score == 0) continue;
            int at = 0;
            while (at < scores.size() && scores.get(at) >= score) at++;
            found.add(at, article);
            scores.add(at, score);
        }
        JsonArray hits = new JsonArray();
        for (JsonObject article : found) {
            JsonObject hit = new JsonObject();
            hit.addProperty("_id", article.get("id").getAsString());
            hit.add("_source", article);
            hits.add(hit);
        }
        JsonObject shards = new JsonObject();
        shards.addProperty("total", 1);
        shards.addProperty("successful", 1);
        shards.addProperty("failed", 0);
        JsonObject hitsObject = new JsonObject();
        hitsObject.addProperty("total", hits.size());
        hitsObject.add("hits", hits);
        JsonObject reply = new JsonObject();
        reply.addProperty("took", 1);
        reply.addProperty("timed_out", false);
        reply.add("_shards", shards);
        reply.add("hits", hitsObject);
        return reply;
    }

    private void categories(HttpExchange ex, String path, String lang) throws IOException {
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        for (JsonElement element : data.getAsJsonArray("faq")) {
            JsonObject article = element.getAsJsonObject();
            if (lang != null && !lang.equalsIgnoreCase(article.get("lang").getAsString())) continue;
            JsonObject category = categories.computeIfAbsent(article.get("category_id").getAsString(), id -> {
                JsonObject c = new JsonObject();
                c.addProperty("category_id", id);
                c.addProperty("category_name", article.get("category_name").getAsString());
                c.add("articles", new JsonArray());
                return c;
            });
            category.getAsJsonArray("articles").add(article);
        }
        String id = path.substring(path.indexOf("/categories") + "/categories".length()).replace("/", "");
        JsonObject reply = new JsonObject();
        if (id.isEmpty()) {
            reply.add("data", GSON.toJsonTree(categories));
        } else if (categories.containsKey(id)) {
            reply.add("data", categories.get(id));
        } else {
            send(ex, 404, error("no category " + id));
            return;
        }
        send(ex, 200, reply);
    }

    /** The settings whose answers agree best with the chosen ones. */
    private void beanSettings(HttpExchange ex, JsonObject choice) throws IOException {
        Map<String, Integer> answers = new HashMap<>();
        for (JsonElement input : choice.getAsJsonArray("input")) {
            JsonObject in = input.getAsJsonObject();
            answers.put(in.getAsJsonObject("question").get("id").getAsString(), in.getAsJsonObject("answer").get("id").getAsInt());
        }
        JsonObject best = null;
        int bestScore = -1;
        for (JsonElement element : data.getAsJsonArray("beanSettings")) {
            JsonObject rule = element.getAsJsonObject();
            int score = 0;
            for (Map.Entry<String, JsonElement> wanted : rule.getAsJsonObject("answers").entrySet()) {
                Integer given = answers.get(wanted.getKey());
                if (given == null || given != wanted.getValue().getAsInt()) { score = -1; break; }
                score++;
            }
            if (score > bestScore) { best = rule; bestScore = score; }
        }
        if (best == null) {
            send(ex, 404, error("no settings for these answers"));
            return;
        }
        JsonObject result = new JsonObject();
        result.add("settings", best.get("settings"));
        result.add("tips", best.get("tips"));
        JsonObject reply = new JsonObject();
        reply.addProperty("json_settings", result.toString());
        send(ex, 200, reply);
    }

    private void vendorRest(HttpExchange ex, String service, JsonObject request) throws IOException {
        JsonObject versions = data.getAsJsonObject("versions");
        JsonObject reply = new JsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("code", 1);
        result.addProperty("message", "OK");
        reply.add("result", result);
        switch (service) {
            case "getCommonData.sr":
                reply.addProperty("appVersion", versions.get("app").getAsString());
                reply.addProperty("isUpdateAvailable", !versions.get("app").getAsString().equals(request.has("appVersion") ? request.get("appVersion").getAsString() : ""));
                reply.addProperty("isTableUpdateAvailable", !request.has("tableVersion") || !versions.get("table").getAsString().equals(request.get("tableVersion").getAsString()));
                reply.addProperty("isHelpUpdateAvailable", !request.has("helpVersion") || versions.get("help").getAsInt() > request.get("helpVersion").getAsInt());
                reply.addProperty("tableVersion", versions.get("table").getAsInt());
                reply.addProperty("helpVersion", versions.get("help").getAsInt());
                // the older splash reads the same answers nested, with the support contacts and the machine parameters
                JsonObject update = new JsonObject();
                update.addProperty("updateAvailable", reply.get("isUpdateAvailable").getAsBoolean());
                update.addProperty("isMandatory", false);
                update.addProperty("lastAppVersion", versions.get("app").getAsString());
                update.addProperty("updateUrl", "");
                update.addProperty("tableUpdateAvailable", reply.get("isTableUpdateAvailable").getAsBoolean());
                update.addProperty("helpUpdateAvailable", reply.get("isHelpUpdateAvailable").getAsBoolean());
                update.addProperty("lastHelpVersion", versions.get("help").getAsInt());
                reply.add("updateData", update);
                reply.add("messages", new JsonObject());
                for (Map.Entry<String, JsonElement> contact : data.getAsJsonObject("support").entrySet()) {
                    reply.add(contact.getKey(), contact.getValue());
                }
                reply.add("parameters", new JsonArray());
                break;
            case "getTranscodeTable.sr":
                reply.addProperty("tableVersion", versions.get("table").getAsInt());
                // the reply is the defaults table itself (name, version, machines), as TableResponse hands it on
                data.getAsJsonObject("transcodeTable").entrySet().forEach(entry -> reply.add(entry.getKey(), entry.getValue()));
                break;
            case "saveMachineData.sr":
            case "saveMachineAlarm.sr":
                request.addProperty("service", service);
                uploads.add(request);
                reply.addProperty("success", true);
                break;
            case "getAddictionalCommonData.sr":
                JsonObject countries = data.getAsJsonObject("countries");
                String country = request.has("countryCode") ? request.get("countryCode").getAsString().toUpperCase(Locale.ROOT) : "";
                if (!Arrays.asList(Locale.getISOCountries()).contains(country)) {
                    send(ex, 404, error("unknown country " + country));
                    return;
                }
                // the legal pages' links are full addresses of this server's own pages: those of the country's language where it holds them, else the English ones
                JsonObject entry = countries.getAsJsonObject(countries.has(country) ? country : "default");
                for (Map.Entry<String, JsonElement> e : entry.entrySet()) reply.addProperty(e.getKey(), (e.getKey().endsWith("Link") ? url() : "") + e.getValue().getAsString());
                break;
            default:
                send(ex, 404, error("unknown service " + service));
                return;
        }
        send(ex, 200, reply);
    }

    /** RMS OAuth password grant: a registered client gets a fresh access and refresh token. */
    private void rmsToken(HttpExchange ex, Map<String, String> form) throws IOException {
        boolean known = false;
        for (JsonElement element : data.getAsJsonArray("rmsClients")) {
            JsonObject client = element.getAsJsonObject();
            known |= client.get("clientId").getAsString().equals(form.get("client_id"))
                    && client.get("clientSecret").getAsString().equals(form.get("client_secret"));
        }
        // Only the client id, client secret and grant type are checked. The username and password
        // that an OAuth 2.0 password grant carries are not read, so the token is issued for any
        // user, and the scope is always profile whatever was asked.
        if (!known || !"password".equals(form.get("grant_type"))) {
            send(ex, 401, error("invalid_client"));
            return;
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", UUID.randomUUID().toString());
        token.addProperty("expires_in", 3600);
        token.addProperty("refresh_expires_in", 7200);
        token.addProperty("refresh_token", UUID.randomUUID().toString());
        token.addProperty("token_type", "bearer");
        token.addProperty("not-before-policy", 0);
        token.addProperty("session_state", UUID.randomUUID().toString());
        token.addProperty("scope", "profile");
        send(ex, 200, token);
    }

    private JsonObject user(String uid) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("uid").getAsString().equals(uid)) return element.getAsJsonObject();
        }
        return null;
    }

    private String login(String email, String password) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equalsIgnoreCase(email) && user.get("password").getAsString().equals(password)) {
                return user.get("uid").getAsString();
            }
        }
        return null;
    }

    private JsonObject tokensFor(String uid) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        sessions.put(access, uid);
        refreshTokens.put(refresh, uid);
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("refresh_token", refresh);
        return token;
    }

    /** Sign-in (OIDC) stand-in: a registered user's e-mail and password give a code, the code tokens. */
    private void oidc(HttpExchange ex, String method, String path, Map<String, String> form) throws IOException {
        if (path.endsWith("/authorize") && method.equals("GET")) {
            String page = "<form method=\"post\"><input name=\"email\"/><input name=\"password\" type=\"password\"/>"
                    + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + form.getOrDefault("redirect_uri", "") + "\"/></form>";
            ex.getResponseHeaders().set("Content-Type", "text/html");
            sendBytes(ex, 200, page.getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/authorize")) {
            String uid = login(form.get("email"), form.get("password"));
            if (uid == null) {
                send(ex, 401, error("invalid credentials"));
                return;
            }
            String code = UUID.randomUUID().toString();
            codes.put(code, uid);
            // The redirect URI is used as the form gives it, and client id and state are not read.
            // An OAuth 2.0 authorization server, by contrast, matches the redirect URI against the
            // client's registration and hands the request's state back beside the code.
            ex.getResponseHeaders().set("Location", form.getOrDefault("redirect_uri", "") + "?code=" + code);
            sendBytes(ex, 302, new byte[0]);
        } else if (path.endsWith("/token")) {
            // Any grant type other than authorization_code or password is looked up as a refresh
            // token, where OAuth 2.0 answers unsupported_grant_type. No client id or redirect URI
            // is compared when a code is redeemed.
            String uid = "authorization_code".equals(form.get("grant_type")) ? codes.remove(String.valueOf(form.get("code")))
                    : "password".equals(form.get("grant_type")) ? login(form.get("username"), form.get("password"))
                    : refreshTokens.get(String.valueOf(form.get("refresh_token")));
            // The reply built by tokensFor carries only the two tokens. It has no token_type,
            // which OAuth 2.0 requires, and no id_token, which an OpenID Connect code exchange
            // returns. A refresh token used on this path stays valid afterwards.
            if (uid == null) send(ex, 401, error("invalid_grant"));
            else send(ex, 200, tokensFor(uid));
        } else {
            send(ex, 404, error("unknown " + path));
        }
    }

    /** The cloud's sign-in by the sign-in service's token: the cloud user of that sign-in id gets the cloud's tokens. */
    private void cloudTokenSignIn(HttpExchange ex, JsonObject request) throws IOException {
        String uid = request.has("token") ? sessions.get(request.get("token").getAsString()) : null;
        if (uid == null) {
            send(ex, 401, error("invalid token"));
            return;
        }
        send(ex, 200, GSON.toJsonTree(com.mitenia.aylasdk.CloudStandIn.tokenSignIn(uid + "@gigyaintegration.com")));
    }

    /** The sign-in REST calls that need a signed-in user's token. */
    private void account(HttpExchange ex, String call, Map<String, String> form) throws IOException {
        if (call.equals("refresh")) {
            String uid = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (uid == null) { send(ex, 401, error("invalid refresh token")); return; }
            JsonObject refreshed = new JsonObject();
            refreshed.add("data", tokensFor(uid));
            JsonObject reply = new JsonObject();
            reply.add("response", refreshed);
            send(ex, 200, reply);
            return;
        }
        if (call.equals("register")) {
            for (JsonElement known : data.getAsJsonArray("users")) {
                if (known.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(form.get("email"))) { send(ex, 409, error("email already registered")); return; }
            }
            JsonObject user = new JsonObject();
            user.addProperty("uid", form.get("email"));
            if (form.containsKey("profile")) for (Map.Entry<String, JsonElement> e : JsonParser.parseString(form.get("profile")).getAsJsonObject().entrySet()) user.add(e.getKey(), e.getValue());
            user.addProperty("email", form.get("email"));
            user.addProperty("password", form.get("password"));
            user.addProperty("locale", form.getOrDefault("lang", "en_GB"));
            data.getAsJsonArray("users").add(user);
            send(ex, 200, user);
            return;
        }
        if (call.equals("search")) {
            JsonArray results = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("users")) {
                JsonObject user = element.getAsJsonObject();
                String query = String.valueOf(form.get("query"));
                if (query.contains(user.get("email").getAsString()) || query.contains("UID='" + user.get("uid").getAsString() + "'")) {
                    JsonObject found = new JsonObject();
                    found.addProperty("UID", user.get("uid").getAsString());
                    JsonObject profile = new JsonObject();
                    profile.add("email", user.get("email"));
                    found.add("profile", profile);
                    results.add(found);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("results", results);
            send(ex, 200, reply);
            return;
        }
        String uid = sessions.get(String.valueOf(form.get("token")));
        JsonObject user = uid == null ? null : user(uid);
        if (user == null) {
            send(ex, 401, error("not signed in"));
            return;
        }
        JsonObject reply = new JsonObject();
        JsonObject response = new JsonObject();
        switch (call) {
            case "get_country":
                response.addProperty("status", 200);
                response.addProperty("chosen_country", user.get("country").getAsString());
                break;
            case "accountInfo":
                JsonObject profile = new JsonObject();
                for (String key : new String[]{"email", "firstName", "lastName", "country"}) profile.add(key, user.get(key));
                JsonObject account = new JsonObject();
                account.add("profile", profile);
                account.add("data", user.has("data") ? user.get("data") : new JsonObject());
                response.add("user", account);
                break;
            case "setAccountInfo":
                if (form.containsKey("newPassword")) {
                    // A password change answers in the sign-in service's result shape: a wrong current password, the same one again, or done.
                    boolean right = user.get("password").getAsString().equals(form.get("password"));
                    boolean same = right && form.get("password").equals(form.get("newPassword"));
                    JsonObject result = new JsonObject();
                    result.addProperty("statusCode", !right ? 403 : same ? 401 : 200);
                    result.addProperty("errorCode", !right ? 403042 : same ? 401030 : 0);
                    if (!right) result.addProperty("errorDetails", "invalid loginID or password");
                    else if (same) result.addProperty("errorDetails", "Old Password Used");
                    else user.addProperty("password", form.get("newPassword"));
                    response.add("result", result);
                }
                if (form.containsKey("profile")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(form.get("profile")).getAsJsonObject().entrySet()) user.add(e.getKey(), e.getValue());
                }
                if (form.containsKey("data")) user.add("data", JsonParser.parseString(form.get("data")));
                response.addProperty("status", 200);
                break;
            case "logout":
                sessions.values().removeIf(uid::equals);
                response.addProperty("status", 200);
                break;
            case "deleteAccount":
                sessions.values().removeIf(uid::equals);
                data.getAsJsonArray("users").remove(user);
                JsonObject deleted = new JsonObject();
                deleted.addProperty("statusCode", 200);
                response.add("result", deleted);
                break;
            default:
                send(ex, 404, error("unknown call " + call));
                return;
        }
        reply.add("response", response);
        send(ex, 200, reply);
    }

    /** The cloud's device shares: listed, added and deleted in memory. */
    private void shares(HttpExchange ex, String method, String path, String body) throws IOException {
        if (method.equals("DELETE")) {
            int id = Integer.parseInt(path.replaceAll(".*/shares/(\\d+)\\.json$", "$1"));
            send(ex, shares.remove(id) == null ? 404 : 200, new JsonObject());
        } else if (method.equals("POST")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            JsonArray added = new JsonArray();
            JsonElement list = request.has("shares") ? request.get("shares") : request.get("share");
            for (JsonElement share : list.isJsonArray() ? list.getAsJsonArray() : singleton(list)) {
                // The cloud knows its users by their sign-in id, as <uid>@gigyaintegration.com.
                if (cloudUser(share.getAsJsonObject().get("user_email")) == null) { send(ex, 422, error("user not found")); return; }
                JsonObject copy = share.getAsJsonObject().deepCopy();
                copy.addProperty("id", nextShareId);
                shares.put(nextShareId++, copy);
                added.add(copy);
            }
            JsonObject reply = new JsonObject();
            reply.add("shares", added);
            send(ex, 201, reply);
        } else {
            JsonArray all = new JsonArray();
            for (JsonObject share : shares.values()) {
                JsonObject wrapped = new JsonObject();
                wrapped.add("share", share);
                all.add(wrapped);
            }
            send(ex, 200, all);
        }
    }

    private JsonObject cloudUser(JsonElement email) {
        String suffix = "@gigyaintegration.com";
        return email != null && email.getAsString().endsWith(suffix) ? user(email.getAsString().substring(0, email.getAsString().length() - suffix.length())) : null;
    }

    private static JsonArray singleton(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
            out.put(key, URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendBytes(ex, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A plain page of the data set. */
    private static void sendPage(HttpExchange ex, JsonElement page) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        sendBytes(ex, 200, page.getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
