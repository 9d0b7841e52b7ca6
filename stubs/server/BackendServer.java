/*
 * Stand-in for the app's backend server (which cannot be had here): a small HTTP server on
 * 127.0.0.1 that answers the app's REST calls as ../shared/api-contract.md and the app's
 * WebService classes describe them. Accounts, sync tokens, synced data, Twitter and Fitbit links
 * are kept in memory; restaurants come from restaurants.json beside this file. Every call is a
 * POST of one JSON object under baseUrl() and is answered with HTTP 200 and one JSON object, with
 * errors in the body. The Twitter, Fitbit and Facebook sign-in pages (and Facebook's logout page)
 * are the server's own (GET), and link back to the app's gomeals:// callbacks.
 *
 * Start it alone from the project root (restaurants.json is read from stubs/server/ there when it
 * is not on the class path): java -cp target/classes:<jackson-core-asl-1.9.13.jar>:
 * <jackson-mapper-asl-1.9.13.jar> server.BackendServer [port] (default 8089; 0 takes any free
 * port). It prints its base URL. target/classes must hold com.norvotro.itskit.util.StringCodec.
 */
package server;

import com.norvotro.itskit.util.StringCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class BackendServer {

    /**
     * The transmission key the app encrypts e-mail and password with (ApplicationSettings, PROD,
     * the mode GlobalConstants.getConstants fixes).
     */
    static final String TRANSMISSION_KEY = "YOUR_TRANSMISSION_KEY_PROD";

    /** The restaurant search key the app sends (ApplicationSettings, PROD). */
    static final String RESTAURANT_SEARCH_KEY = "YOUR_RESTAURANT_SEARCH_KEY_PROD";

    /** The Twitter login path the app appends to BASE_URL (ApplicationSettings, PROD). */
    static final String TWITTER_LOGIN_PATH = "Twitter/GetTwitterLoginUrl?clientType=2&outputType=0";

    /** GlobalSync ends the sync without an alert on exactly this Error text. */
    static final String INVALID_CREDENTIALS = "Invalid Credentials.";

    /** FitbitSyncManager's caller marks Fitbit as linked on exactly this Error text. */
    static final String FITBIT_ALREADY_LINKED = "User already authenticated for Fitbit";

    private static final long TOKEN_LIFETIME_MILLIS = 24L * 60 * 60 * 1000;

    private static class Account {
        String id;
        String profileLoginId;
        String email;
        String password;
        boolean fitbitLinked;
    }

    private static class Token {
        String text;
        String userId;
        String deviceId;
        long expires;
        String expiryDate;
    }

    private final HttpServer httpServer;
    private final ExecutorService executor;
    private final ObjectMapper mapper = new ObjectMapper();
    private final SyncStore syncStore;
    private final RestaurantSearch restaurantSearch;
    private final SecureRandom random = new SecureRandom();

    /** By e-mail in lower case. */
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Account> accountsById = new HashMap<String, Account>();
    /** Device (CID) to the SystemUserId signed in on it. */
    private final Map<String, String> devices = new HashMap<String, String>();
    /** Sync token to its account and device. */
    private final Map<String, Token> tokens = new HashMap<String, Token>();
    /** Account and device (tokenKey) to their current sync token; one per account and device. */
    private final Map<String, String> currentTokens = new HashMap<String, String>();
    /** Sign-in page session to "twitter", "facebook" or "fitbit:" + SystemUserId; used once. */
    private final Map<String, String> signInSessions = new HashMap<String, String>();
    /** Twitter access token handed out by the sign-in page to {UserKey, AccessTokenSecret}. */
    private final Map<String, String[]> twitterTokens = new HashMap<String, String[]>();
    private long twitterUsers = 0;
    private long facebookUsers = 0;

    private BackendServer(int port) throws IOException {
        syncStore = new SyncStore(this, mapper);
        restaurantSearch = new RestaurantSearch(mapper, RESTAURANT_SEARCH_KEY);
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4);
        httpServer.setExecutor(executor);
        httpServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.httpServer.start();
        return server;
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    /** What GlobalConstants.BASE_URL should be: it ends in "/", and the app's paths have none in front. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer server = start(port);
        System.out.println(server.baseUrl());
    }

    /* ------------------------------------------------------------------------------------------ */

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/api/")) {
                sendJson(exchange, 404, errorBody("ErrorInformation", "Not Found", "No service at " + path));
                return;
            }
            String route = path.substring("/api/".length());
            JsonNode request = readJson(exchange);
            String query = exchange.getRequestURI().getRawQuery();
            synchronized (this) {
                switch (route) {
                    case "GoMeals/Login":
                        sendJson(exchange, 200, login(request));
                        return;
                    case "GoMeals/AddNewUser":
                        sendJson(exchange, 200, addNewUser(request));
                        return;
                    case "Security/DeRegisterUserFromDevice":
                        sendJson(exchange, 200, deRegister(request));
                        return;
                    case "Security/GetSyncToken":
                        sendJson(exchange, 200, syncToken(request));
                        return;
                    case "Twitter/GetTwitterLoginUrl":
                        sendJson(exchange, 200, twitterLoginUrl());
                        return;
                    case "twitter/signin":
                        twitterSignInPage(exchange, queryParameter(query, "session"));
                        return;
                    case "twitter/authorize":
                        twitterAuthorize(exchange, queryParameter(query, "session"));
                        return;
                    case "Security/GetFitbitLoginUrl":
                        sendJson(exchange, 200, fitbitLoginUrl(request));
                        return;
                    case "Security/LogoutFitbitUser":
                        sendJson(exchange, 200, fitbitLogout(request));
                        return;
                    case "facebook/signin":
                        facebookSignInPage(exchange);
                        return;
                    case "facebook/authorize":
                        facebookAuthorize(exchange, queryParameter(query, "session"));
                        return;
                    case "facebook/logout":
                        redirect(exchange, "gomeals://facebook?RS=FBLogout");
                        return;
                    case "fitbit/signin":
                        fitbitSignInPage(exchange, queryParameter(query, "session"));
                        return;
                    case "fitbit/authorize":
                        fitbitAuthorize(exchange, queryParameter(query, "session"));
                        return;
                    case SyncStore.USER_JOB_STATUS:
                    case SyncStore.SETTINGS_JOB_STATUS:
                        sendJson(exchange, 200, syncStore.jobStatus(route, request));
                        return;
                    case "SettingsSync/GetApplicationSetting":
                        sendJson(exchange, 200, applicationSettings(request));
                        return;
                    case "RestaurantSearch/GetRestaurantCategories":
                        sendJson(exchange, 200, restaurantSearch.categories(request));
                        return;
                    case "RestaurantSearch/RestaurantByLocation":
                        sendJson(exchange, 200, restaurantSearch.byLocation(request));
                        return;
                    case "Social/PostMessage":
                        sendJson(exchange, 200, socialPost(request));
                        return;
                    default:
                        for (SyncStore.Group group : SyncStore.GROUPS) {
                            if (route.equals(group.postPath)) {
                                sendJson(exchange, 200, syncStore.post(group, request));
                                return;
                            }
                            if (route.equals(group.getPath)) {
                                sendJson(exchange, 200, syncStore.get(group, request));
                                return;
                            }
                        }
                        sendJson(exchange, 404, errorBody("ErrorInformation", "Not Found", "No service at " + path));
                }
            }
        } catch (Exception e) {
            sendJson(exchange, 500, errorBody("ErrorInformation", "Server Error", String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    /* ---------------------------------- accounts and tokens ----------------------------------- */

    /**
     * LoginResponse. InvalidCredentials is always sent ("true" for an unknown e-mail or a wrong
     * password: LoginManager shows "Email or password is incorrect"); on success the device is
     * registered to the account and gets a sync token.
     */
    private ObjectNode login(JsonNode request) {
        ObjectNode response = mapper.createObjectNode();
        Account account = accountFor(request);
        String deviceId = text(request, "ClientDeviceID");
        if (account == null) {
            response.put("IsValidUser", false);
            response.put("InvalidCredentials", "true");
            response.putNull("ErrorInformation");
            return response;
        }
        if (deviceId != null) {
            devices.put(deviceId, account.id);
        }
        Token token = issueToken(account, deviceId);
        response.put("IsValidUser", true);
        response.put("InvalidCredentials", "false");
        response.put("SystemUserID", account.id);
        response.put("UserProfileLoginID", account.profileLoginId);
        response.put("ClientDeviceID", deviceId);
        response.put("SyncAccessToken", token.text);
        response.put("SyncAccessTokenExpiryDate", token.expiryDate);
        response.putNull("ErrorInformation");
        return response;
    }

    /**
     * RegistrationResponse (strict: only its nine keys). A taken e-mail sets IsUserNameExists; an
     * e-mail or password the app's own rules (Common.isAValidEmail, Common.isValidPassword) would
     * refuse is an ErrorInformation. No e-mail is sent, so IsEmailSend and
     * IsVerificationEmailSend are false.
     */
    private ObjectNode addNewUser(JsonNode request) {
        String email = StringCodec.decryptToString(text(request, "UserEmail"), TRANSMISSION_KEY);
        String password = StringCodec.decryptToString(text(request, "Password"), TRANSMISSION_KEY);
        ObjectNode response = mapper.createObjectNode();
        response.putNull("ErrorInformation");
        response.put("IsEmailSend", false);
        response.put("IsUserAdded", false);
        response.put("IsUserNameExists", false);
        response.put("IsVerificationEmailSend", false);
        response.putNull("SyncAccessToken");
        response.putNull("SyncAccessTokenExpiryDate");
        response.putNull("SystemUserId");
        response.putNull("UserProfileLoginID");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            response.put("ErrorInformation", syncError(mapper, "Invalid Email", "Please enter a valid email address."));
            return response;
        }
        String emailKey = email.trim().toLowerCase(Locale.ROOT);
        if (accounts.containsKey(emailKey)) {
            response.put("IsUserNameExists", true);
            return response;
        }
        if (password == null || !isValidPassword(password)) {
            response.put("ErrorInformation", syncError(mapper, "Invalid Password",
                    "Please enter a password which meets the minimum requirements."));
            return response;
        }
        Account account = new Account();
        account.id = UUID.randomUUID().toString();
        account.profileLoginId = UUID.randomUUID().toString();
        account.email = email.trim();
        account.password = password;
        accounts.put(emailKey, account);
        accountsById.put(account.id, account);
        String deviceId = text(request, "ClientDeviceID");
        if (deviceId != null) {
            devices.put(deviceId, account.id);
        }
        Token token = issueToken(account, deviceId);
        response.put("IsUserAdded", true);
        response.put("SyncAccessToken", token.text);
        response.put("SyncAccessTokenExpiryDate", token.expiryDate);
        response.put("SystemUserId", account.id);
        response.put("UserProfileLoginID", account.profileLoginId);
        return response;
    }

    /**
     * DeRegisterRequest {CID, PreviousSystemUser}: the device is no longer that user's, and its
     * sync token for that user ends. The app only logs the answer.
     */
    private ObjectNode deRegister(JsonNode request) {
        String deviceId = text(request, "CID");
        String userId = text(request, "PreviousSystemUser");
        boolean removed = false;
        if (deviceId != null && userId != null && userId.equalsIgnoreCase(devices.get(deviceId))) {
            devices.remove(deviceId);
            removed = true;
        }
        if (deviceId != null && userId != null) {
            tokens.remove(currentTokens.remove(tokenKey(userId, deviceId)));
        }
        ObjectNode response = mapper.createObjectNode();
        response.put("IsDeRegistered", removed);
        if (removed) {
            response.putNull("ErrorInformation");
        } else {
            response.put("ErrorInformation", syncError(mapper, "DeRegister Error",
                    "The device is not registered to this user."));
        }
        return response;
    }

    /**
     * SyncTokenResponse (strict: only its five keys). Wrong e-mail or password answers
     * INVALID_CREDENTIALS, which GlobalSync treats as the user not existing.
     */
    private ObjectNode syncToken(JsonNode request) {
        ObjectNode response = mapper.createObjectNode();
        Account account = accountFor(request);
        if (account == null) {
            response.put("ErrorInformation", syncError(mapper, INVALID_CREDENTIALS, "Email or password is incorrect."));
            response.put("IsSyncAccessTokenExpired", false);
            response.put("IsValidSyncAccessToken", false);
            response.putNull("SyncAccessToken");
            response.putNull("SyncAccessTokenExpiryDate");
            return response;
        }
        Token token = issueToken(account, text(request, "ClientDeviceID"));
        response.putNull("ErrorInformation");
        response.put("IsSyncAccessTokenExpired", false);
        response.put("IsValidSyncAccessToken", true);
        response.put("SyncAccessToken", token.text);
        response.put("SyncAccessTokenExpiryDate", token.expiryDate);
        return response;
    }

    /**
     * The SystemUserId a sync call may act for: its SyncToken must be one this server issued, not
     * expired, for the SystemUserId and the device (CID) of the call. Null otherwise.
     */
    String userOfSyncCall(JsonNode request) {
        String tokenText = text(request, "SyncToken");
        String userId = text(request, "SystemUserId");
        String deviceId = text(request, "CID");
        if (tokenText == null || userId == null) {
            return null;
        }
        Token token = tokens.get(tokenText);
        if (token == null || token.expires < System.currentTimeMillis() || !token.userId.equalsIgnoreCase(userId)
                || (token.deviceId != null && !token.deviceId.equalsIgnoreCase(deviceId))) {
            return null;
        }
        return token.userId;
    }

    /** The error a sync call gets for a missing, unknown or expired token. */
    ObjectNode invalidSyncToken() {
        return syncError(mapper, INVALID_CREDENTIALS, "The sync token is not valid or has expired. Please sign in again.");
    }

    /** The account whose e-mail and password the request carries, encrypted with TRANSMISSION_KEY. */
    private Account accountFor(JsonNode request) {
        String email = StringCodec.decryptToString(text(request, "UserEmail"), TRANSMISSION_KEY);
        String password = StringCodec.decryptToString(text(request, "Password"), TRANSMISSION_KEY);
        if (email == null || password == null) {
            return null;
        }
        Account account = accounts.get(email.trim().toLowerCase(Locale.ROOT));
        if (account == null || !account.password.equals(password)) {
            return null;
        }
        return account;
    }

    /** A new token for the account on this device; the device's previous one ends. */
    private Token issueToken(Account account, String deviceId) {
        Token token = new Token();
        token.text = randomHex(16);
        token.userId = account.id;
        token.deviceId = deviceId;
        token.expires = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS;
        token.expiryDate = format(new Date(token.expires));
        tokens.remove(currentTokens.put(tokenKey(account.id, deviceId), token.text));
        tokens.put(token.text, token);
        return token;
    }

    private static String tokenKey(String userId, String deviceId) {
        return userId.toLowerCase(Locale.ROOT) + "|" + (deviceId == null ? "" : deviceId.toLowerCase(Locale.ROOT));
    }

    /** Common.isValidPassword: 8-20 characters, at least two of upper, lower, digit, symbol. */
    private static boolean isValidPassword(String password) {
        if (password.length() < 8 || password.length() > 20) {
            return false;
        }
        int kinds = (password.matches(".*\\p{Lu}.*") ? 1 : 0) + (password.matches(".*\\p{Ll}.*") ? 1 : 0)
                + (password.matches(".*\\p{Nd}.*") ? 1 : 0) + (password.matches("^.*[^a-zA-Z0-9 ].*$") ? 1 : 0);
        return kinds >= 2;
    }

    /* ----------------------------------------- Twitter ---------------------------------------- */

    /** TwitterLoginResponse (strict): the URL of this server's Twitter sign-in page. */
    private ObjectNode twitterLoginUrl() {
        String session = randomHex(16);
        signInSessions.put(session, "twitter");
        ObjectNode response = mapper.createObjectNode();
        response.put("Url", baseUrl() + "twitter/signin?session=" + session);
        response.putNull("ErrorInformation");
        return response;
    }

    private void twitterSignInPage(HttpExchange exchange, String session) throws IOException {
        if (!"twitter".equals(signInSessions.get(session))) {
            sendHtml(exchange, page("Twitter", "<p>This sign-in link is no longer valid.</p>"
                    + link(twitterError("Sign In Error", "This sign-in link is no longer valid."), "Back to GoMeals")));
            return;
        }
        sendHtml(exchange, page("Twitter", "<p>GoMeals asks to post to your Twitter account.</p>"
                + link(baseUrl() + "twitter/authorize?session=" + session, "Authorize app")
                + link(twitterError("Access denied", "The user denied access."), "Cancel")));
    }

    /**
     * Hands out a Twitter account key, access token and secret and sends the browser back to the
     * app: gomeals://twitter?RS=TW&UserKey=&AccessToken=&AccessTokenSecret= (FacebookTwitterLogin.parseURL).
     */
    private void twitterAuthorize(HttpExchange exchange, String session) throws IOException {
        String target;
        if ("twitter".equals(signInSessions.remove(session))) {
            twitterUsers++;
            String userKey = String.valueOf(100000000L + twitterUsers);
            String accessToken = userKey + "-" + randomHex(16);
            String secret = randomHex(20);
            twitterTokens.put(accessToken, new String[] {userKey, secret});
            target = "gomeals://twitter?RS=TW&UserKey=" + encode(userKey) + "&AccessToken=" + encode(accessToken)
                    + "&AccessTokenSecret=" + encode(secret);
        } else {
            target = twitterError("Sign In Error", "This sign-in link is no longer valid.");
        }
        redirect(exchange, target);
    }

    private static String twitterError(String error, String details) {
        return "gomeals://twitter?RS=TWError&Error=" + encode(error) + "&ErrorDetails=" + encode(details);
    }

    /* ---------------------------------------- Facebook ---------------------------------------- */

    /**
     * The page the app's stored Facebook login URL opens (its URL has "facebook" in it, which
     * WebViewActivity looks for), with a new sign-in session. The logout URL (facebook/logout, the
     * access token after it) only sends the browser back: gomeals://facebook?RS=FBLogout.
     */
    private void facebookSignInPage(HttpExchange exchange) throws IOException {
        String session = randomHex(16);
        signInSessions.put(session, "facebook");
        sendHtml(exchange, page("Facebook", "<p>GoMeals asks to post to your Facebook account.</p>"
                + link(baseUrl() + "facebook/authorize?session=" + session, "Allow")));
    }

    /**
     * Hands out a Facebook user key and access token and sends the browser back to the app:
     * gomeals://facebook?RS=FB&AccessToken=&UserKey=&expires= (seconds; FacebookTwitterLogin.parseURL).
     */
    private void facebookAuthorize(HttpExchange exchange, String session) throws IOException {
        if ("facebook".equals(signInSessions.remove(session))) {
            facebookUsers++;
            redirect(exchange, "gomeals://facebook?RS=FB&AccessToken=" + randomHex(24) + "&UserKey="
                    + (100000000000000L + facebookUsers) + "&expires=" + TOKEN_LIFETIME_MILLIS / 1000);
        } else {
            redirect(exchange, "gomeals://facebook?RS=FBError&Error=" + encode("Sign In Error")
                    + "&ErrorDetails=" + encode("This sign-in link is no longer valid."));
        }
    }

    /* ----------------------------------------- Fitbit ----------------------------------------- */

    /**
     * FitbitLoginPostResponse: the URL of this server's Fitbit sign-in page (it has "fitbit" in
     * it, which WebViewActivity looks for), or an Error: FITBIT_ALREADY_LINKED when the account is
     * linked already.
     */
    private ObjectNode fitbitLoginUrl(JsonNode request) {
        Account account = accountsById.get(text(request, "SystemUserId"));
        String deviceId = text(request, "CID");
        boolean validDevice = account != null && deviceId != null && account.id.equals(devices.get(deviceId));
        ObjectNode response = mapper.createObjectNode();
        response.put("IsValidDeviceId", validDevice);
        response.put("IsValidSystemUser", account != null);
        response.putNull("Url");
        if (account == null) {
            response.put("Error", syncError(mapper, "Invalid User", "The user is not known."));
        } else if (!validDevice) {
            response.put("Error", syncError(mapper, "Invalid Device", "The device is not registered to this user."));
        } else if (account.fitbitLinked) {
            response.put("Error", syncError(mapper, FITBIT_ALREADY_LINKED, "This account is linked to Fitbit already."));
        } else {
            String session = randomHex(16);
            signInSessions.put(session, "fitbit:" + account.id);
            response.put("Url", baseUrl() + "fitbit/signin?session=" + session);
            response.putNull("Error");
        }
        return response;
    }

    /** FitbitLogoutPostResponse: IsLogoutSuccess is always sent (the app unboxes it). */
    private ObjectNode fitbitLogout(JsonNode request) {
        Account account = accountsById.get(text(request, "SystemUserId"));
        ObjectNode response = mapper.createObjectNode();
        if (account == null) {
            response.put("IsLogoutSuccess", false);
            response.put("Error", syncError(mapper, "Invalid User", "The user is not known."));
        } else {
            account.fitbitLinked = false;
            response.put("IsLogoutSuccess", true);
            response.putNull("Error");
        }
        return response;
    }

    private void fitbitSignInPage(HttpExchange exchange, String session) throws IOException {
        String owner = signInSessions.get(session);
        if (owner == null || !owner.startsWith("fitbit:")) {
            sendHtml(exchange, page("Fitbit", "<p>This sign-in link is no longer valid.</p>"));
            return;
        }
        sendHtml(exchange, page("Fitbit", "<p>GoMeals asks to read your Fitbit activity, food and body data.</p>"
                + link(baseUrl() + "fitbit/authorize?session=" + session, "Allow")));
    }

    /** Links the account and sends the WebView back to the app: gomeals://fitbit?RS=Fitbit (FitbitLogin.parseURl). */
    private void fitbitAuthorize(HttpExchange exchange, String session) throws IOException {
        String owner = signInSessions.get(session);
        if (owner == null || !owner.startsWith("fitbit:")) {
            sendHtml(exchange, page("Fitbit", "<p>This sign-in link is no longer valid.</p>"));
            return;
        }
        signInSessions.remove(session);
        Account account = accountsById.get(owner.substring("fitbit:".length()));
        if (account != null) {
            account.fitbitLinked = true;
        }
        redirect(exchange, "gomeals://fitbit?RS=Fitbit");
    }

    /* ------------------------------------ settings, social ------------------------------------ */

    /**
     * ApplicationSettingsResponse: the service locations this server has for the app, as
     * key/values (ApplicationSettingsKeyValue, Key and Value).
     */
    private ObjectNode applicationSettings(JsonNode request) {
        ObjectNode response = mapper.createObjectNode();
        String deviceType = text(request, "DeviceType");
        response.put("DeviceType", deviceType);
        ArrayNode settings = response.putArray("ApplicationSetting");
        if (deviceType == null || deviceType.trim().length() == 0) {
            response.put("Error", syncError(mapper, "Bad Request", "DeviceType is required."));
            return response;
        }
        String[][] values = {
            {"TwitterLoginUrl", TWITTER_LOGIN_PATH},
            {"FitbitLoginUrl", baseUrl() + "Security/GetFitbitLoginUrl"},
            {"FitbitLogoutUrl", baseUrl() + "Security/LogoutFitbitUser"},
        };
        for (String[] value : values) {
            ObjectNode setting = settings.addObject();
            setting.put("Key", value[0]);
            setting.put("Value", value[1]);
        }
        response.putNull("Error");
        return response;
    }

    /**
     * SocialSharingPostResponse (strict): one SocialMediaMessageResponse per message posted and
     * network. A Twitter account must be one this server's sign-in page handed out; Facebook
     * cannot be reached from here, so any Facebook user id and token are taken.
     */
    private ObjectNode socialPost(JsonNode request) {
        ObjectNode response = mapper.createObjectNode();
        JsonNode messages = request.get("SocialMediaMessage");
        String twitterToken = text(request, "TwitterAccessToken");
        String facebookToken = text(request, "FacebookAccessToken");
        String error = null;
        if (messages == null || !messages.isArray() || messages.size() == 0) {
            error = "There is no message to share.";
        } else if (twitterToken == null && (facebookToken == null || text(request, "FacebookUserId") == null)) {
            error = "No social media account is linked.";
        } else if (twitterToken != null) {
            String[] account = twitterTokens.get(twitterToken);
            if (account == null || !account[0].equals(text(request, "TwitterUserId"))
                    || !account[1].equals(text(request, "TwitterAccessTokenSecret"))) {
                error = "Twitter sign-in is not valid. Please link your Twitter account again.";
            }
        }
        if (error != null) {
            response.put("ErrorInformation", syncError(mapper, "Share Error", error));
            response.putArray("SocialMediaMessageResponse");
            return response;
        }
        ArrayNode posted = response.putArray("SocialMediaMessageResponse");
        for (String network : new String[] {"Facebook", "Twitter"}) {
            if (network.equals("Facebook") ? facebookToken == null : twitterToken == null) {
                continue;
            }
            for (JsonNode message : messages) {
                int source = message.path("Source").asInt();
                ObjectNode entry = posted.addObject();
                // Sources 1 and 3 are the day's totals (GlobalConstants.SOURCE_TYPE_TOTAL_*).
                entry.put("IndividualType", source == 1 || source == 3 ? "Total" : "Individual");
                entry.put("MsgPostSuccess", true);
                entry.put("SocialMediaType", network);
                entry.put("Source", String.valueOf(source));
                entry.put("id", UUID.randomUUID().toString());
            }
        }
        response.putNull("ErrorInformation");
        return response;
    }

    /* ----------------------------------------- helpers ---------------------------------------- */

    /** SyncError as the app reads it: {"Error": title, "ErrorDetails": text}. */
    static ObjectNode syncError(ObjectMapper mapper, String error, String details) {
        ObjectNode node = mapper.createObjectNode();
        node.put("Error", error);
        node.put("ErrorDetails", details);
        return node;
    }

    private ObjectNode errorBody(String key, String error, String details) {
        ObjectNode body = mapper.createObjectNode();
        body.put(key, syncError(mapper, error, details));
        return body;
    }

    /** The field as text, or null when it is missing or null. */
    static String text(JsonNode node, String key) {
        JsonNode value = node == null ? null : node.get(key);
        return value == null || value.isNull() ? null : value.asText();
    }

    /** Server time as the app sorts it: "yyyy-MM-dd HH:mm:ss", UTC. */
    static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The body as a JSON object; a missing or non-object body reads as {}. Chunked bodies are fine. */
    private JsonNode readJson(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        JsonNode node = null;
        if (body.size() > 0) {
            try {
                node = mapper.readTree(body.toString("UTF-8"));
            } catch (IOException e) {
                node = null;
            }
        }
        return node != null && node.isObject() ? node : mapper.createObjectNode();
    }

    private void sendJson(HttpExchange exchange, int status, JsonNode body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", mapper.writeValueAsString(body));
    }

    private void sendHtml(HttpExchange exchange, String html) throws IOException {
        send(exchange, 200, "text/html; charset=UTF-8", html);
    }

    private void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        send(exchange, 302, "text/html; charset=UTF-8", page("GoMeals", link(location, "Back to GoMeals")));
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String link(String href, String text) {
        return "<p><a href=\"" + href.replace("&", "&amp;") + "\">" + text + "</a></p>";
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String queryParameter(String query, String name) throws UnsupportedEncodingException {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            }
        }
        return null;
    }
}
