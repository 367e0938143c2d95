/*
 * Stand-in for the app's server, the AppService API whose endpoints Model_Url names, which cannot be
 * had here. A small working replacement on the JDK's HTTP server at 127.0.0.1 and a port chosen at
 * start: it answers PUT <base>/<Endpoint>/ with one line of JSON in the shapes the app reads. Its
 * data lives in memory, seeded from data.json beside it (institutes with their config, theme,
 * labels, menus, banners and offline data; users with passwords). Sign-in opens a session, the only
 * one of its user, so signing in again ends the earlier one; a call with a user and a session that
 * are not the user's open session is answered with error 500007, which the app handles by signing
 * out; an institute's single sign-on page at /sso/<InstituteID> hands the app a one-time token
 * for GetUserDetailsBasedOnSSO. Writes (push token, favourites, agreed terms) change what later
 * reads return.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * A local replacement for the app's server, built on the JDK HTTP server. Every request goes
 * through handle, which routes single sign-on pages and files itself and passes all other requests
 * to answer under the object's lock. answer picks a helper by endpoint name, and the helpers read
 * and change the parsed seed in data and the per-user maps below. Each reply is a JsonObject that
 * starts from ok() or error(), and with() and pairs() add fields to it.
 */
public class AppServer {

    /**
     * Sent when a request names a user whose open session is not the one it gives, and also by
     * signInFirst when an endpoint needs a user but the request names none.
     */
    static final int SESSION_EXPIRED = 500007;
    /**
     * Used for a failed sign-on, for a single sign-on token that is unknown or already used, and
     * by changePassword when the old password is wrong or the new one is empty.
     */
    static final int WRONG_SIGN_IN = 500001;
    /**
     * Despite its name, this is the general failure code: missing or invalid input, unknown ids
     * and unknown endpoints all get it.
     */
    static final int NOT_FOUND = 500010;
    /**
     * Only SubmitPayment4Process returns it, and only while acceptingPayments is false.
     */
    static final int PAYMENT_DECLINED = 500020;

    /**
     * The seed parsed from data.json, changed in place by writes: profiles, passwords,
     * prerequisites, forum topics, chat threads and appointment slots all live in it. Nothing here
     * writes it back to the file, so each start begins from the seed again.
     */
    final JsonObject data;
    /**
     * Bound to port 0, so the system picks a free port; baseUrl reads the actual port back from
     * the server's address.
     */
    final HttpServer http;
    /** The open session of each user. */
    final Map<String, String> sessions = new HashMap<>();
    /** The push token each user registered. */
    final Map<String, String> pushTokens = new HashMap<>();
    /** The favourite menu ids of each user. */
    final Map<String, Set<String>> favourites = new HashMap<>();
    /** The checklist entries each user has done. */
    final Map<String, Set<String>> done = new HashMap<>();
    /**
     * What the server only keeps, by endpoint, oldest first: feedback, queries, appointment
     * requests, chat reports and the app's error reports.
     */
    public final Map<String, JsonArray> kept = new HashMap<>();
    /** Each user's consents changed from their defaults, by "institute/code" (code "Chat" or "Notification"). */
    final Map<String, Map<String, Boolean>> consents = new HashMap<>();
    /** Each user's answers to workshop invitations, by workshop. */
    final Map<String, Map<String, String>> rsvps = new HashMap<>();
    /** The answers each user gave to the institute's forms, by "form/link type/link id", by FieldID. */
    final Map<String, Map<String, JsonObject>> formAnswers = new HashMap<>();
    /** The file each user last uploaded for a checklist entry or a page, by its id. */
    final Map<String, Map<String, String>> userFiles = new HashMap<>();
    /** Who attended each workshop, by workshop. */
    final Map<String, Set<String>> attended = new HashMap<>();
    /** The workshops each user has paid for. */
    final Map<String, Set<String>> paid = new HashMap<>();
    /**
     * Whether the card processor, a billing service that is not rebuilt here, takes payments: it
     * declines each one until a test's own call to acceptPayments().
     */
    private boolean acceptingPayments;
    /** The airport arrival each user gave. */
    final Map<String, JsonObject> arrivals = new HashMap<>();
    /** The files uploaded, by name, served at <base>files/<name>. */
    final Map<String, byte[]> files = new HashMap<>();
    /** The body of the request being answered, which an upload keeps as a file. */
    byte[] upload;
    /** The user each single sign-on access token was given for, until it is used. */
    final Map<String, String> ssoTokens = new HashMap<>();
    /** When each user agreed to each of the terms, by TC_ID. */
    final Map<String, Map<String, String>> agreedTerms = new HashMap<>();

    /** For a test: the card processor accepts the payments that follow. */
    public void acceptPayments() {
        // Once set, the flag stays set for the rest of the server's life. Only
        // SubmitPayment4Process reads it.
        acceptingPayments = true;
    }

    /**
     * Keeps a reference to the given JSON object rather than a copy, so the caller's object is the
     * one that writes change. The server answers requests as soon as the constructor returns.
     */
    AppServer(JsonObject data) throws IOException {
        this.data = data;
        // Port 0 lets the system choose an ephemeral port, and a backlog of 0 asks HttpServer for
        // its system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every request path, so handle does all routing itself: single
        // sign-on pages, files and endpoints.
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server seeded from stubs/server/data.json. */
    public static AppServer start() throws IOException {
        // The path is relative, so it resolves against the working directory; the server must be
        // started from the folder that holds stubs/. A missing file raises IOException, and a
        // top-level value that is not a JSON object makes getAsJsonObject throw.
        try (Reader seed = Files.newBufferedReader(Paths.get("stubs/server/data.json"), StandardCharsets.UTF_8)) {
            return new AppServer(JsonParser.parseReader(seed).getAsJsonObject());
        }
    }

    /** The base URL the app joins endpoint names to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/AppService.svc/";
    }

    public void stop() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        http.stop(0);
    }

    /**
     * Picks one of three routes by path: single sign-on pages, files, and otherwise a JSON
     * endpoint. For an endpoint it merges the body and the query into one request object and sends
     * back answer's JSON with HTTP 200.
     */
    void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        // String.split drops trailing empty strings, so "/AppService.svc/SignOn/" splits into ["",
        // "AppService.svc", "SignOn"] and the endpoint is "SignOn". The path "/" splits into an
        // empty array, and the guard turns that into "".
        String endpoint = path.length > 0 ? path[path.length - 1] : "";
        // Checked first. For a path such as /sso/7, the "endpoint" is the last segment, "7", and
        // it is passed on as the institute id.
        if (exchange.getRequestURI().getPath().startsWith("/sso/")) {
            ssoPage(exchange, endpoint);
            return;
        }
        // The check matches "/files/" anywhere in the path, so the base prefix does not matter.
        // The last segment is the file name, which means a name can never hold a slash.
        if (exchange.getRequestURI().getPath().contains("/files/")) {
            byte[] file;
            // The files map is written inside answer under the same lock, so reading it here needs
            // that lock too.
            synchronized (this) {
                file = files.get(endpoint);
            }
            // the seed's own files lie in stubs/server/files
            if (file == null && Files.isRegularFile(Paths.get("stubs/server/files", endpoint))) {
                // An uploaded file is looked up first, so it wins over a seed file of the same
                // name. Both paths are relative to the working directory.
                file = Files.readAllBytes(Paths.get("stubs/server/files", endpoint));
            }
            // A length of -1 tells HttpExchange there is no body, which is used for the 404. A 200
            // sends exactly the file's length.
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file == null ? new byte[0] : file);
            }
            return;
        }
        // The whole body is read before parsing, because an upload's body is the raw file bytes.
        // Those bytes are kept in upload below.
        byte[] body = exchange.getRequestBody().readAllBytes();
        JsonObject request;
        // Anything that is not a JSON object becomes an empty request: a body that fails to parse,
        // such as raw image bytes, or a JSON array. The fields of such a request then come only
        // from the query.
        try {
            JsonElement parsed = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            request = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            request = new JsonObject();
        }
        // an upload names its user, session and institute in the query and sends the file as the body
        if (exchange.getRequestURI().getRawQuery() != null) {
            // Each query pair is decoded and added as a string, replacing a body field of the same
            // name. For example, ?UserID=5&SessionID=abc&Extension=jpg gives three string fields.
            // A key with no "=" gets the value "".
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] field = pair.split("=", 2);
                request.addProperty(URLDecoder.decode(field[0], StandardCharsets.UTF_8), field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
        }
        byte[] reply;
        // Requests are answered one at a time under the lock. upload is set just before answer
        // runs, so the upload endpoints see this request's body. Every JSON request sets upload,
        // whether or not it carries a file.
        synchronized (this) {
            upload = body;
            reply = answer(endpoint, request).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The HTTP status is 200 even for errors. A failure is carried in the body as Status false
        // with ErrorType.
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    JsonObject answer(String endpoint, JsonObject request) {
        // SignOn and GetUserDetailsBasedOnSSO are answered before the session check, because the
        // caller has no session yet.
        if (endpoint.equals("SignOn")) {
            return signOn(request);
        }
        if (endpoint.equals("GetUserDetailsBasedOnSSO")) {
            // Removing the token is what makes it single-use: a second call with the same token
            // finds null and fails. A request without an AccessToken looks up "", which no issued
            // UUID equals.
            String ssoUser = ssoTokens.remove(text(request, "AccessToken", ""));
            return ssoUser == null ? error(WRONG_SIGN_IN, "The sign-on has expired. Please sign in again.") : openSession(user(ssoUser));
        }
        // Both casings of the key are read. When both are present, UserID wins because UserId is
        // only the fallback.
        String userId = text(request, "UserID", text(request, "UserId", ""));
        String sessionId = text(request, "SessionID", text(request, "SessionId", ""));
        // The check runs only when a user is named. For example, if user "5" signed in twice, the
        // first SessionID no longer equals sessions.get("5") and gets 500007. A user who never
        // signed in has a null entry, which never equals a SessionID, so the result is the same.
        // Requests without a UserID skip the check entirely.
        if (!userId.isEmpty() && !sessionId.equals(sessions.get(userId))) {
            return error(SESSION_EXPIRED, "Your session has expired. Please sign in again.");
        }
        // Sessions are only opened for seeded users, and users are never removed. So past the
        // check, user is null exactly when no UserID was given.
        JsonObject user = userId.isEmpty() ? null : user(userId);
        // Null when no institute id is given or no seeded institute has that id. The endpoints
        // that need an institute answer noInstitute in that case.
        JsonObject institute = institute(text(request, "InstituteID", text(request, "InstituteId", "")));
        switch (endpoint) {
            case "SignOff":
                // Only the stored session is removed. Later calls with the old SessionID fail the
                // check above with 500007.
                sessions.remove(userId);
                return ok();
            case "GetInstituteTCData":
                return institute == null || user == null ? noInstitute() : terms(institute, userId);
            case "UpdateUserTCStatus":
                return institute == null || user == null ? noInstitute() : agreeToTerms(institute, user, request.getAsJsonArray("TC_ID_List"));
            case "GetUserProfile":
                return institute == null || user == null ? noInstitute() : profile(institute, user);
            case "UpdateUserProfile":
                return institute == null || user == null ? noInstitute() : saveProfile(institute, user, request);
            case "GetCountryList":
                return with(ok(), "countryList", data.get("Countries"));
            case "GetStateList":
                // A country code missing from the States map gives an empty list rather than an
                // error.
                return with(ok(), "stateList", data.getAsJsonObject("States").has(text(request, "CountryCode", ""))
                        ? data.getAsJsonObject("States").get(text(request, "CountryCode", "")) : new JsonArray());
            case "GetUserQRCode":
                // Each call renders a fresh PNG and stores it under a new file name, so the number
                // of kept files grows with every call.
                return user == null || institute == null ? noInstitute() : with(ok(), "QRCodePath", new JsonPrimitive(userQrCode(user, institute)));
            case "GetInstituteAnnouncement":
                return institute == null ? noInstitute() : with(ok(), "announcements", institute.get("Announcements"));
            case "GetInstituteNews":
                return institute == null ? noInstitute() : with(ok(), "instituteNews", institute.get("News"));
            case "GetInstituteFAQ":
                return institute == null ? noInstitute() : with(ok(), "faq", institute.get("FAQ"));
            case "GetInstituteStaff":
                // served turns relative "files/..." photo addresses into full addresses on this
                // server. The same is done for video URLs below.
                return institute == null ? noInstitute() : with(ok(), "staff", served(institute.getAsJsonArray("InstituteStaff"), "PhotoURL"));
            case "GetInstituteVideos":
                return institute == null ? noInstitute() : with(ok(), "videos", served(institute.getAsJsonArray("Videos"), "Url"));
            case "GetInstituteCalendarEvents":
                return institute == null ? noInstitute() : events(institute);
            case "GetInstituteCampusList":
                return institute == null ? noInstitute() : with(ok(), "campusList", institute.get("Campuses"));
            case "GetInstituteProgramList":
                if (institute == null) {
                    return noInstitute();
                }
                JsonArray programs = new JsonArray();
                for (JsonElement program : institute.getAsJsonArray("Programs")) {
                    // An empty CampusIDList returns every program. Otherwise a program is kept
                    // when its LinkedCampusID is in the list. JsonArray.contains compares JSON
                    // values, so the string "3" does not match the number 3.
                    if (request.getAsJsonArray("CampusIDList").size() == 0
                            || request.getAsJsonArray("CampusIDList").contains(program.getAsJsonObject().get("LinkedCampusID"))) {
                        programs.add(program);
                    }
                }
                return with(ok(), "programList", programs);
            case "RegisterGCMPushNotification":
                // Each registration replaces the user's earlier token. A request without a UserID
                // stores the token under "".
                pushTokens.put(userId, text(request, "DeviceRegistrationID", ""));
                return ok();
            case "GetInstituteConfig":
                // Without a user, config returns only the institute's own fields.
                return institute == null ? noInstitute() : config(institute, user);
            case "GetInstituteTheme":
                return institute == null ? noInstitute() : pairs(ok(), "UIComponent",
                        institute.getAsJsonObject(request.has("IsDayTheme") && !request.get("IsDayTheme").getAsBoolean() ? "NightTheme" : "Theme"));
            case "UpdateUserStatus":
                if (user == null || text(request, "UserStatus", "").isEmpty()) {
                    return error(NOT_FOUND, "A status is needed.");
                }
                // The status is stored on the seeded user object. Profiles, chat user lists and
                // forum replies read it from there.
                user.add("UserStatus", request.get("UserStatus"));
                return ok();
            case "UpdateProfilePicture":
                // A zero-length body means no picture was sent.
                if (user == null || upload.length == 0) {
                    return error(NOT_FOUND, "A picture is needed.");
                }
                // keep gives every upload a new name, so the address of an earlier picture still
                // serves the old image.
                user.addProperty("ProfilePicture", keep("profile-" + userId, text(request, "Extension", "png")));
                return with(ok(), "profile_picture", user.get("ProfilePicture"));
            case "GetDynamicLabels":
                return institute == null ? noInstitute() : pairs(ok(), "DynamicLabel", institute.getAsJsonObject("Labels"));
            case "GetInstituteBannerList":
                return institute == null ? noInstitute() : with(ok(), "BannerList", institute.get("Banners"));
            case "GetOfflineDataList":
                // With no user, every institute's offline data is listed.
                return offlineData(user);
            case "GetUserSwitchDashboardList":
                return user == null ? signInFirst() : dashboards(user);
            case "GetPrerequisiteChecklist":
                return user == null ? signInFirst() : with(ok(), "PrerequisiteChecklist", user.get("Prerequisites"));
            case "GetUserPrerequisiteStatus":
                // Looked up by the institute's encoded id, not by the user or session.
                return prerequisiteStatus(text(request, "AuthorizationKey", ""));
            case "GetInstituteMenu":
                return institute == null ? noInstitute() : menus(institute, userId, request);
            case "UpdateUserFavoriteList":
                return updateFavourites(userId, request);
            case "ChangePassword":
                return user == null ? signInFirst() : changePassword(user, request);
            case "GetForumCategoryList":
                return institute == null ? noInstitute() : with(ok(), "CategoryList", institute.get("ForumCategories"));
            case "GetForumTopicList":
                return institute == null ? noInstitute() : forumTopics(institute, userId);
            case "CreateUpdateForumTopic":
                return institute == null || user == null ? noInstitute() : saveTopic(institute, user, request);
            case "GetForumTopicList4Category":
            case "GetForumTopicList4User":
            case "GetForumTopicInfo":
            case "GetMoreForumReply":
            case "PostForumLikeDislike":
            case "DeleteForumLikeDislike":
            case "DeleteForumTopic":
            case "PostForumReply":
            case "DeleteForumTopicReply":
                return institute == null || user == null ? noInstitute() : forum(endpoint, institute, user, request);
            case "UploadForumTopicAttachment":
                return uploaded(user, "forum-" + userId, request);
            case "UploadUserFile":
                // The file is kept per ChildMenuID. checklist later shows it as the ImageUrl of
                // the entry with that id, but only when the upload succeeded, which is when a
                // FilePath came back.
                JsonObject file = uploaded(user, "user-" + userId + "-" + text(request, "ChildMenuID", ""), request);
                if (file.has("FilePath")) {
                    userFiles.computeIfAbsent(userId, k -> new HashMap<>()).put(text(request, "ChildMenuID", ""), text(file, "FilePath", ""));
                }
                return file;
            case "UploadInstituteAdhocFormFile":
                return uploaded(user, "form-" + text(request, "FormID", "") + "-" + text(request, "FieldID", "") + "-" + userId, request);
            case "UploadChatGroupLogo":
                return uploaded(user, "grouplogo-" + userId, request);
            case "GetOnlineUsers4Chat":
                return user == null ? signInFirst() : chatHome(user, institute);
            case "GetUserChatHistory":
            case "SendChatMessage":
            case "UpdateChatThreadReadStatus":
            case "DeleteChatMessages":
                return user == null ? signInFirst() : chat(endpoint, user, request);
            case "InitiateChat":
                return user == null ? signInFirst() : initiateChat(user, text(request, "InstituteID", ""), request);
            case "ForwardChatMessage":
                return user == null ? signInFirst() : forward(user, text(request, "InstituteID", ""), request);
            case "AddChatGroupMember":
            case "RemoveChatGroupMember":
            case "MakeChatGroupAdmin":
            case "UpdateChatGroupName":
            case "UpdateChatGroupLogo":
                return user == null ? signInFirst() : group(endpoint, user, request);
            case "UpdateUserChatBlock":
                // The target must be a seeded user. The blocked map is keyed by the blocking user,
                // so the block applies only in that user's lists.
                if (user == null || user(text(request, "TargetUserID", "")) == null) {
                    return error(NOT_FOUND, "There is no such person.");
                }
                blocked.computeIfAbsent(userId, k -> new HashSet<>());
                // Block true adds the target to the user's set and false removes it. Repeating
                // either one changes nothing.
                if (request.get("Block").getAsBoolean()) {
                    blocked.get(userId).add(text(request, "TargetUserID", ""));
                } else {
                    blocked.get(userId).remove(text(request, "TargetUserID", ""));
                }
                return ok();
            case "UpdateChatReadStatus":
            case "UpdateChatDeliveryStatus":
                // The endpoint name picks the list: the Read endpoint adds the user to each
                // message's ReadBy, and the Delivery one adds the user to DeliveredTo.
                return user == null ? signInFirst() : messageStatus(user, request.getAsJsonArray("MessageIDList"), endpoint.contains("Read") ? "ReadBy" : "DeliveredTo");
            case "GetAppointmentDataList":
                return institute == null ? noInstitute() : appointmentData(institute.getAsJsonObject("Appointments"));
            case "GetAppointmentSlots":
            case "GetAppointmentSlots4Date":
            case "GetMyAppointmentSlots":
                return institute == null ? noInstitute() : slots(endpoint, institute.getAsJsonObject("Appointments"), userId, request);
            case "UpdateAppointmentSlotBlockStatus":
            case "BookAppointmentSlot":
            case "CancelAppointmentSlot":
            case "RescheduleAppointmentSlot":
                return institute == null || user == null ? noInstitute() : bookSlot(endpoint, institute.getAsJsonObject("Appointments"), userId, request);
            case "GetAirportArrival":
                return institute == null || user == null ? noInstitute() : arrival(institute.getAsJsonObject("Airport"), userId);
            case "UpdateAirportArrival":
                return user == null ? signInFirst() : saveArrival(user, request.getAsJsonObject("DataList"));
            case "GetAppUserList":
                return institute == null || user == null ? noInstitute() : appUsers(institute, user, text(request, "UserListCode", ""));
            case "GetUserConsentList":
                return user == null ? signInFirst() : consentList(user);
            case "UpdateUserConsent":
                if (user == null || !request.has("InstituteIDList")) {
                    return error(NOT_FOUND, "Nothing to change.");
                }
                // Stores one consent per listed institute, keyed "institute/code". For example,
                // InstituteIDList [2,4] with ConsentCode "Chat" and HasAgreed false stores
                // "2/Chat" and "4/Chat" as false. getAsString turns the number 2 into "2".
                for (JsonElement id : request.getAsJsonArray("InstituteIDList")) {
                    consents.computeIfAbsent(userId, k -> new HashMap<>())
                            .put(id.getAsString() + "/" + text(request, "ConsentCode", ""), request.get("HasAgreed").getAsBoolean());
                }
                return ok();
            case "GetAllWorkshop":
                return institute == null ? noInstitute() : workshops(institute, userId, request);
            case "UpdateWorkshopRSVP":
                // The answer is stored as given, with no check of the workshop or the status, and
                // it replaces any earlier answer. The latest answer is what workshops and
                // workshopUsers show.
                rsvps.computeIfAbsent(userId, k -> new HashMap<>()).put(text(request, "WorkshopID", ""), text(request, "RSVPStatus", ""));
                return ok();
            case "GetInstituteAdhocForm":
            case "UpdateInstituteAdhocForm":
                return institute == null || user == null ? noInstitute() : form(endpoint, institute, userId, request);
            case "UpdateWorkshopAttendance":
                if (institute == null || user == null || find(institute.getAsJsonArray("Workshops"), "Id", text(request, "WorkshopID", "")) == null) {
                    return error(NOT_FOUND, "There is no such workshop.");
                }
                Set<String> present = attended.computeIfAbsent(text(request, "WorkshopID", ""), k -> new HashSet<>());
                // Attendance true marks each listed id present and false unmarks it. The ids are
                // not checked against the users.
                for (JsonElement id : request.getAsJsonArray("UserIDList")) {
                    if (request.get("Attendance").getAsBoolean()) {
                        present.add(id.getAsString());
                    } else {
                        present.remove(id.getAsString());
                    }
                }
                return ok();
            case "SubmitPayment4Process":
                if (institute == null || user == null || find(institute.getAsJsonArray("Workshops"), "Id", text(request, "WorkshopEventID", "")) == null) {
                    return error(NOT_FOUND, "There is no such workshop.");
                }
                // Until acceptPayments has been called, every payment for a real workshop is
                // declined, and nothing is recorded.
                if (!acceptingPayments) {
                    return error(PAYMENT_DECLINED, "The card was declined.");
                }
                // Being in the set is what workshops reports as PaymentStatus for that workshop.
                paid.computeIfAbsent(userId, k -> new HashSet<>()).add(text(request, "WorkshopEventID", ""));
                return with(ok(), "Message", new JsonPrimitive("Payment received, thank you."));
            case "GetWorkshopUserList":
                if (institute == null || user == null || find(institute.getAsJsonArray("Workshops"), "Id", text(request, "WorkshopID", "")) == null) {
                    return error(NOT_FOUND, "There is no such workshop.");
                }
                return workshopUsers(institute, request);
            case "GetUserNotifications":
                return user == null ? signInFirst() : with(ok(), "Notifications", notifications(user, institute));
            case "UpdateNotificationSentStatus":
                // The single NotificationID is wrapped in a one-item array so the same helper as
                // the list endpoints can set IsSent.
                JsonArray sent = new JsonArray();
                sent.add(request.get("NotificationID"));
                return user == null ? signInFirst() : notificationStatus(user, sent, "IsSent");
            case "UpdateNotificationDeliveryStatus":
            case "UpdateNotificationReadStatus":
                return user == null ? signInFirst()
                        : notificationStatus(user, request.getAsJsonArray("NotificationIDList"), endpoint.contains("Read") ? "IsRead" : "IsDelivered");
            case "GetSpamReasonList":
                return institute == null ? noInstitute() : with(ok(), "SpamReasonList", institute.get("SpamReasons"));
            case "ReportSpamContent":
                // The reason must be one of the institute's SpamReasons, compared as text, and
                // SuspectID must not be empty.
                if (institute == null || user == null || find(institute.getAsJsonArray("SpamReasons"), "ReasonID", text(request, "ReasonID", "")) == null
                        || text(request, "SuspectID", "").isEmpty()) {
                    return error(NOT_FOUND, "A report needs a reason and whom it is about.");
                }
                kept.computeIfAbsent(endpoint, k -> new JsonArray()).add(request);
                return ok();
            case "AddStudentLOA":
                // String.matches must match the whole string, so "1" to "9" and "10" pass, while
                // "0", "11" and "01" fail.
                if (user == null || institute == null || !text(request, "CopiesCount", "").matches("[1-9]|10")) {
                    return error(NOT_FOUND, "From 1 to 10 copies can be asked for.");
                }
                kept.computeIfAbsent(endpoint, k -> new JsonArray()).add(request);
                return ok();
            case "AddFeedBack":
            case "AddDropQuery":
            case "AddAppointments":
            case "AppExceptionLog":
                // AppExceptionLog skips the user and subject checks, so an error report is kept
                // even from a caller who is not signed in.
                if (!endpoint.equals("AppExceptionLog") && (user == null || text(request, "Subject", "").isEmpty())) {
                    return error(NOT_FOUND, "A subject is needed.");
                }
                // The request object itself is stored, with any query fields already merged into
                // it.
                kept.computeIfAbsent(endpoint, k -> new JsonArray()).add(request);
                return ok();
            case "UpdateUserGeoLocation":
                // Only Latitude is checked for being present.
                if (user == null || institute == null || text(request, "Latitude", "").isEmpty()) {
                    return error(NOT_FOUND, "A location is needed.");
                }
                kept.computeIfAbsent(endpoint, k -> new JsonArray()).add(request);
                return ok();
            case "GetDescription":
                return institute == null ? noInstitute() : description(institute, text(request, "DescriptionID", ""));
            case "GetInstituteCheckListWithUserStatus":
                return institute == null ? noInstitute() : checklist(institute, userId, text(request, "MenuID", ""));
            case "GetUserEmergencyProfile":
                if (user == null) {
                    return signInFirst();
                }
                // The stored contact is copied, so the UserID and main-user names added next do
                // not end up saved on the user.
                JsonObject contact = user.has("EmergencyContact") ? user.getAsJsonObject("EmergencyContact").deepCopy() : new JsonObject();
                contact.add("UserID", user.get("UserID"));
                contact.add("MainUserFirstName", user.get("FirstName"));
                contact.add("MainUserLastName", user.get("LastName"));
                return with(ok(), "emergencyUserProfile", contact);
            case "UpdateUserEmergencyContact":
                if (user == null || text(request, "FirstName", "").isEmpty() || text(request, "PhoneNo", "").isEmpty()) {
                    return error(NOT_FOUND, "A contact needs a first name and a phone number.");
                }
                JsonObject saved = new JsonObject();
                for (String key : new String[]{"FirstName", "LastName", "Email", "PhoneNo", "CountryCode", "StateCode", "Address", "ZipCode", "RelationShip", "primaryLanguage", "secondaryLanguage"}) {
                    // A field missing from the request is stored as JSON null, because
                    // JsonObject.add stores a null value as JsonNull.
                    saved.add(key, request.get(key));
                }
                // The request's AlternatePhoneNo is saved under a different key,
                // AlternatePhoneNumber.
                saved.add("AlternatePhoneNumber", request.get("AlternatePhoneNo"));
                user.add("EmergencyContact", saved);
                return ok();
            case "UpdateUserCheckListStatus":
                // Only the text "1" marks the entry done; any other value, or none, marks it not
                // done.
                return checklistStatus(userId, text(request, "CheckListID", ""), "1".equals(text(request, "CheckListStatus", "")));
            default:
                // An endpoint not listed here gets NOT_FOUND, with a message that names it.
                return error(NOT_FOUND, "The server has no " + endpoint + ".");
        }
    }

    JsonObject signOn(JsonObject request) {
        // The InstituteID limits sign-on to members of that institute. The same email and password
        // fail for an institute the user does not belong to.
        JsonObject user = member(text(request, "EmailID", ""), text(request, "Password", ""), text(request, "InstituteID", ""));
        return user == null ? error(WRONG_SIGN_IN, "The email address or the password is not right.") : openSession(user);
    }

    /** The member of the institute with this email address and password; null when there is none. */
    JsonObject member(String email, String password, String instituteId) {
        for (JsonElement each : data.getAsJsonArray("Users")) {
            JsonObject user = each.getAsJsonObject();
            // The email is compared ignoring case, and the password exactly. The first seeded user
            // that matches both and belongs to the institute is returned.
            if (text(user, "EmailID", "").equalsIgnoreCase(email) && text(user, "Password", "").equals(password) && memberOf(user, instituteId)) {
                return user;
            }
        }
        return null;
    }

    /** Opens the user's one session (ending an earlier one) and answers as SignOn does. */
    JsonObject openSession(JsonObject user) {
        String sessionId = UUID.randomUUID().toString();
        // put replaces the user's earlier session id, so from now on any request carrying the old
        // one fails the session check.
        sessions.put(text(user, "UserID", ""), sessionId);
        JsonObject reply = ok();
        for (String key : new String[]{"UserID", "FirstName", "LastName", "EmailID", "UserRole", "StudentID"}) {
            // A key the user lacks is sent as JSON null, because user.get returns null and add
            // stores that as JsonNull.
            reply.add(key, user.get(key));
        }
        reply.addProperty("SessionID", sessionId);
        return reply;
    }

    /**
     * An institute's single sign-on page at /sso/<InstituteID>: GET shows its sign-in form; the
     * form posted with a member's email and password redirects to the GetUserDetailsBasedOnSSO
     * address, which the app's web view watches for, with the user and a one-time access token.
     */
    void ssoPage(HttpExchange exchange, String instituteId) throws IOException {
        String message = "";
        // Only a POST checks credentials. Every other method, and a POST that fails, gets the form
        // page.
        if (exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = new HashMap<>();
            // The form body is parsed the same way handle parses a query: pairs split on "&" and
            // "=", then URL-decoded.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            // member and ssoTokens are shared with answer, which runs under the same lock.
            synchronized (this) {
                JsonObject user = member(form.getOrDefault("email", ""), form.getOrDefault("password", ""), instituteId);
                if (user != null) {
                    String token = UUID.randomUUID().toString();
                    ssoTokens.put(token, text(user, "UserID", ""));
                    // The Location is, for example,
                    // <base>GetUserDetailsBasedOnSSO?UserID=5&AccessToken=<uuid>&SSOType=INSTSSO.
                    // When that address is requested, handle merges the query into the request, so
                    // answer finds AccessToken. A UUID holds only hex digits and dashes, so it
                    // needs no encoding.
                    exchange.getResponseHeaders().set("Location", baseUrl() + "GetUserDetailsBasedOnSSO?UserID=" + text(user, "UserID", "")
                            + "&AccessToken=" + token + "&SSOType=INSTSSO");
                    // A length of -1 sends the 302 without a body. close ends the exchange,
                    // because no body stream is opened.
                    exchange.sendResponseHeaders(302, -1);
                    exchange.close();
                    return;
                }
            }
            // A failed sign-in shows the same form again with this message above the fields.
            message = "<p>The email address or the password is not right.</p>";
        }
        byte[] page = ("<html><body><form method=\"post\">" + message + "<input name=\"email\"><input name=\"password\" type=\"password\">"
                + "<button>Sign in</button></form></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    JsonObject config(JsonObject institute, JsonObject user) {
        JsonObject reply = ok();
        // A key the institute lacks comes out as JSON null.
        for (String key : new String[]{"InstituteName", "InstituteCountryName", "DefaultLanguageCode", "EncodedInstituteID", "LanguageList"}) {
            reply.add(key, institute.get(key));
        }
        // Points the app's cloud base address at this same server.
        reply.addProperty("ApiCloudBaseUrl", baseUrl());
        pairs(reply, "InstituteConfigList", institute.getAsJsonObject("Config"));
        pairs(reply, "DynamicLabel", institute.getAsJsonObject("Labels"));
        // Consent, dashboard switching, unread counts and program profile are added only for a
        // signed-in user.
        if (user != null) {
            reply.addProperty("UserChatEnabled", consent(user, institute, "Chat"));
            reply.addProperty("UserNotificationEnabled", consent(user, institute, "Notification"));
            // True when the user belongs to more than one institute.
            reply.addProperty("SwitchDashboardEnabled", user.getAsJsonArray("Institutes").size() > 1);
            unread(reply, user, institute);
            JsonObject profile = new JsonObject();
            profile.add("UserRole", user.get("UserRole"));
            profile.add("StudentID", user.get("StudentID"));
            profile.add("CampusID", user.get("CampusID"));
            profile.add("ProgramID", user.get("ProgramID"));
            profile.add("UserCategoryID", user.get("UserCategoryID"));
            reply.add("ProgramProfile", profile);
        }
        return reply;
    }

    JsonObject offlineData(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement each : data.getAsJsonArray("Institutes")) {
            JsonObject institute = each.getAsJsonObject();
            // With a user, only the institutes the user belongs to are listed.
            if (user == null || memberOf(user, text(institute, "InstituteID", ""))) {
                JsonObject entry = new JsonObject();
                entry.add("InstituteID", institute.get("InstituteID"));
                entry.add("InstituteName", institute.get("InstituteName"));
                entry.add("ContentList", institute.get("OfflineData"));
                list.add(entry);
            }
        }
        return with(ok(), "OfflineDataList", list);
    }

    JsonObject dashboards(JsonObject user) {
        JsonArray list = new JsonArray();
        // One dashboard entry for each institute id on the user, in the order the user's
        // Institutes list holds them.
        for (JsonElement id : user.getAsJsonArray("Institutes")) {
            JsonObject institute = institute(id.getAsString());
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"InstituteID", "InstituteName", "InstituteLogo", "InstituteDescription"}) {
                entry.add(key, institute.get(key));
            }
            entry.add("OfflineData", institute.get("OfflineData"));
            entry.addProperty("UserChatEnabled", consent(user, institute, "Chat"));
            entry.addProperty("UserNotificationEnabled", consent(user, institute, "Notification"));
            unread(entry, user, institute);
            list.add(entry);
        }
        return with(ok(), "DashboardList", list);
    }

    JsonObject prerequisiteStatus(String encodedInstituteId) {
        for (JsonElement each : data.getAsJsonArray("Institutes")) {
            JsonObject institute = each.getAsJsonObject();
            // A matching institute always reports the prerequisite as completed, with an empty
            // config status. No key matches an unknown institute, which gets noInstitute.
            if (text(institute, "EncodedInstituteID", "").equals(encodedInstituteId)) {
                JsonObject reply = ok();
                reply.addProperty("UserCompletedPrerequisite", true);
                reply.add("PrerequisiteConfigStatus", new JsonArray());
                return reply;
            }
        }
        return noInstitute();
    }

    /** The profile's own fields, and the request key of each field code an institute asks for. */
    static final String[] PROFILE_KEYS = {"PhoneNo", "CountryCode", "Address", "StateCode", "ZipCode", "City", "DateOfBirth",
            "SecondaryEmail", "SecondaryPhoneNo", "Gender", "CitizenShip", "EnglishName"};
    /**
     * Maps an institute's FieldCode to the request key saveProfile reads for it. For example, DOB
     * is read from DateOfBirth and PrimaryPhoneNo from PhoneNo. Map.of makes the map unmodifiable.
     */
    static final Map<String, String> FIELD_KEYS = Map.of("PrimaryPhoneNo", "PhoneNo", "Citizenship", "CitizenShip", "DOB", "DateOfBirth",
            "Gender", "Gender", "EnglishName", "EnglishName", "SecondaryEmail", "SecondaryEmail", "SecondaryPhoneNo", "SecondaryPhoneNo");

    /** The user's profile with the fields the institute asks for (DynamicFieldList). */
    JsonObject profile(JsonObject institute, JsonObject user) {
        // A user who has never saved a profile gets an empty object here, so every PROFILE_KEYS
        // field below comes out as "".
        JsonObject saved = savedProfile(user);
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"UserID", "FirstName", "LastName"}) {
            profile.add(key, user.get(key));
        }
        profile.add("Email", user.get("EmailID"));
        // The role is sent as text under RoleID, while the seed keeps it as UserRole.
        profile.addProperty("RoleID", text(user, "UserRole", ""));
        profile.add("InstituteID", institute.get("InstituteID"));
        for (String key : PROFILE_KEYS) {
            profile.addProperty(key, text(saved, key, ""));
        }
        profile.addProperty("UserStatus", text(user, "UserStatus", ""));
        profile.addProperty("ProfilePicture", text(user, "ProfilePicture", ""));
        JsonObject reply = with(ok(), "UserProfile", profile);
        reply.add("DynamicFieldList", institute.get("ProfileFields"));
        // Read from the user's Prerequisites, which saveProfile sets to true.
        reply.add("UserProfileFilled", user.getAsJsonObject("Prerequisites").get("UserProfileFilled"));
        return reply;
    }

    /** Saves the profile once the names and every mandatory field the institute asks for are given. */
    JsonObject saveProfile(JsonObject institute, JsonObject user, JsonObject request) {
        // Both names are checked before any institute field.
        if (text(request, "FirstName", "").isEmpty() || text(request, "LastName", "").isEmpty()) {
            return error(NOT_FOUND, "The first and the last name are needed.");
        }
        // Each mandatory field is looked up under its request key. For example, a mandatory DOB
        // needs a non-empty DateOfBirth. The first missing one is named in the error, and nothing
        // is saved in that case.
        for (JsonElement each : institute.getAsJsonArray("ProfileFields")) {
            JsonObject field = each.getAsJsonObject();
            if (field.get("IsMandate").getAsBoolean() && text(request, FIELD_KEYS.get(text(field, "FieldCode", "")), "").isEmpty()) {
                return error(NOT_FOUND, "The " + text(field, "FieldCode", "") + " is needed.");
            }
        }
        // The Profile object is made on the first save.
        if (!user.has("Profile")) {
            user.add("Profile", new JsonObject());
        }
        for (String key : PROFILE_KEYS) {
            // Only keys present in the request are overwritten. An absent key keeps its earlier
            // saved value.
            if (request.has(key)) {
                user.getAsJsonObject("Profile").add(key, request.get(key));
            }
        }
        user.add("FirstName", request.get("FirstName"));
        user.add("LastName", request.get("LastName"));
        // A successful save is what marks the profile prerequisite as met.
        user.getAsJsonObject("Prerequisites").addProperty("UserProfileFilled", true);
        return ok();
    }

    /** The institute's terms, each with whether and when the user agreed to it. */
    JsonObject terms(JsonObject institute, String userId) {
        // getOrDefault does not add an entry, so reading terms leaves the map unchanged.
        Map<String, String> agreed = agreedTerms.getOrDefault(userId, new HashMap<String, String>());
        JsonArray list = new JsonArray();
        for (JsonElement each : institute.getAsJsonArray("Terms")) {
            // Each term is copied, so Agreed and AgreedOn go into the reply only and not into the
            // seed.
            JsonObject term = each.getAsJsonObject().deepCopy();
            String id = text(term, "TC_ID", "");
            term.addProperty("Agreed", agreed.containsKey(id));
            term.addProperty("AgreedOn", agreed.getOrDefault(id, ""));
            list.add(term);
        }
        return with(ok(), "InstituteTCDataList", list);
    }

    /** The user agrees to the terms named; with every mandatory one agreed, the prerequisite is met. */
    JsonObject agreeToTerms(JsonObject institute, JsonObject user, JsonArray ids) {
        if (ids == null || ids.size() == 0) {
            return error(NOT_FOUND, "There are no terms to agree to.");
        }
        Map<String, String> agreed = agreedTerms.computeIfAbsent(text(user, "UserID", ""), k -> new HashMap<>());
        // The time is the month abbreviation, day, year and a 12-hour time with AM/PM, in the
        // JVM's default time zone.
        String now = new SimpleDateFormat("MMM-dd-yyyy h:mm a", Locale.ENGLISH).format(new Date());
        for (JsonElement id : ids) {
            // Agreeing again overwrites the time. The ids are not checked against the institute's
            // terms.
            agreed.put(id.getAsString(), now);
        }
        boolean all = true;
        for (JsonElement each : institute.getAsJsonArray("Terms")) {
            // Recomputed over all terms on each call, and optional terms do not count. For
            // example, with A mandatory and B optional, agreeing to A alone sets
            // TermsConditionAgreed to true. Agreements are never removed, so once true it stays
            // true.
            all &= !each.getAsJsonObject().get("Mandate").getAsBoolean() || agreed.containsKey(text(each.getAsJsonObject(), "TC_ID", ""));
        }
        user.getAsJsonObject("Prerequisites").addProperty("TermsConditionAgreed", all);
        return ok();
    }

    /**
     * Without a MenuID, all the institute's menus (every level; the dashboard sorts them by
     * ParentID "0" and IsLive); with one, its children, the draft ones apart. Each carries the
     * user's favourite mark.
     */
    JsonObject menus(JsonObject institute, String userId, JsonObject request) {
        // A null fallback is what tells "no MenuID" apart from an empty one.
        String parent = text(request, "MenuID", null);
        Set<String> marked = favourites.getOrDefault(userId, new HashSet<String>());
        JsonArray live = new JsonArray();
        JsonArray drafts = new JsonArray();
        for (JsonElement each : institute.getAsJsonArray("Menus")) {
            JsonObject menu = each.getAsJsonObject().deepCopy();
            // With a MenuID, only the menus whose ParentID equals it are kept.
            if (parent != null && !parent.equals(text(menu, "ParentID", ""))) {
                continue;
            }
            menu.addProperty("InstituteID", text(institute, "InstituteID", ""));
            menu.addProperty("IsFavorite", marked.contains(text(menu, "Id", "")));
            (parent != null && !menu.get("IsLive").getAsBoolean() ? drafts : live).add(menu);
        }
        // Drafts are split off only when a MenuID was given. Without one, every menu goes into
        // MenuArray, live or not.
        JsonObject reply = with(ok(), "MenuArray", live);
        return with(reply, "DraftMenuArray", drafts);
    }

    /** Marks or unmarks the menus of MenuIDList, or the checklist entry ChecklistID (kept as "checklist/<id>"). */
    JsonObject updateFavourites(String userId, JsonObject request) {
        // The app's list is taken from the request itself, so the checklist id added next also
        // lands in that request array.
        JsonArray ids = request.has("MenuIDList") ? request.getAsJsonArray("MenuIDList") : new JsonArray();
        if (request.has("ChecklistID")) {
            // A checklist entry is stored with a "checklist/" prefix in the same set as menu ids,
            // so a menu and a checklist entry with the same Id stay apart.
            ids.add("checklist/" + text(request, "ChecklistID", ""));
        }
        if (userId.isEmpty() || ids.size() == 0) {
            return error(NOT_FOUND, "Nothing to change.");
        }
        Set<String> marked = favourites.computeIfAbsent(userId, k -> new HashSet<>());
        // Only the Operation "add" marks. Any other value, or none, unmarks the listed ids.
        boolean add = "add".equals(text(request, "Operation", ""));
        for (JsonElement id : ids) {
            if (add) {
                marked.add(id.getAsString());
            } else {
                marked.remove(id.getAsString());
            }
        }
        return ok();
    }

    /** A user's upload kept under a name that starts with the prefix, answered with its FilePath; none without a user or a file. */
    JsonObject uploaded(JsonObject user, String prefix, JsonObject request) {
        // The Extension field sets the stored file's extension and defaults to png.
        return user == null || upload.length == 0 ? error(NOT_FOUND, "A file is needed.")
                : with(ok(), "FilePath", new JsonPrimitive(keep(prefix, text(request, "Extension", "png"))));
    }

    /** Keeps the uploaded file under a new name and answers the address it is served at. */
    String keep(String prefix, String extension) {
        // The name is the prefix, a dash, the count of kept files and the extension; for example,
        // the third file with the prefix "forum-5" becomes "forum-5-2.png". Files are never
        // removed, so the count only grows and each call gets a new name.
        String name = prefix + "-" + files.size() + "." + extension;
        // The stored bytes are the current upload array: the request body, or the PNG that
        // userQrCode put there.
        files.put(name, upload);
        return baseUrl() + "files/" + name;
    }

    /** A topic as the user sees it: vote counts, the user's own vote, and the first page of replies. */
    JsonObject shownTopic(JsonObject topic, String userId, boolean withReplies) {
        // The stored topic is copied, so the counts added below never change the seed.
        JsonObject shown = topic.deepCopy();
        // Votes are removed from the copy, so the reply shows only counts and the caller's own
        // vote, not who voted.
        JsonObject votes = shown.has("Votes") ? shown.remove("Votes").getAsJsonObject() : new JsonObject();
        int likes = 0;
        for (Map.Entry<String, JsonElement> vote : votes.entrySet()) {
            // For example, votes {"5":"Liked","7":"Disliked","9":"Liked"} give 2 likes and 1
            // dislike, and user 7 sees UserTopicStatus "Disliked".
            likes += vote.getValue().getAsString().equals("Liked") ? 1 : 0;
        }
        shown.addProperty("TopicLikes", String.valueOf(likes));
        shown.addProperty("TopicDislikes", String.valueOf(votes.size() - likes));
        shown.addProperty("UserTopicStatus", text(votes, userId, ""));
        JsonArray replies = shown.getAsJsonArray("TopicReplyList");
        shown.addProperty("TopicReplies", String.valueOf(replies.size()));
        // Only the first page of replies is sent, and GetMoreForumReply serves the rest.
        shown.add("TopicReplyList", withReplies ? page(replies, 0) : new JsonArray());
        shown.addProperty("ReplyMoreButtonDisplay", withReplies && replies.size() > FORUM_PAGE);
        return shown;
    }

    /** How many items a page holds, in the forum and the workshop lists. */
    static final int FORUM_PAGE = 10;

    /** Page p (from 0) of a list, FORUM_PAGE items a page. */
    static JsonArray page(JsonArray list, int p) {
        JsonArray shown = new JsonArray();
        // For example, 23 items with p 1 give indices 10 to 19, p 2 gives 20 to 22, and a p past
        // the end gives an empty page.
        for (int i = p * FORUM_PAGE; i < Math.min(list.size(), (p + 1) * FORUM_PAGE); i++) {
            shown.add(list.get(i));
        }
        return shown;
    }

    /**
     * The forum's reads and writes for a user: a category's or the user's own topics (newest first,
     * by page from 1), a topic with its replies and more of them, voting on a topic and taking the
     * vote back, replying, and deleting an own topic or reply.
     */
    JsonObject forum(String endpoint, JsonObject institute, JsonObject user, JsonObject request) {
        String userId = text(user, "UserID", "");
        JsonArray topics = institute.getAsJsonArray("ForumTopics");
        // Both list endpoints come here. The request decides which list is meant: with a
        // ForumCategoryID it is that category's topics, without one it is the caller's own.
        if (endpoint.startsWith("GetForumTopicList4")) {
            String category = text(request, "ForumCategoryID", null);
            JsonArray found = new JsonArray();
            // Walks backwards, so topics added later come first.
            for (int i = topics.size() - 1; i >= 0; i--) {
                JsonObject topic = topics.get(i).getAsJsonObject();
                if (category == null ? text(topic, "TopicPostedUserID", "").equals(userId) : text(topic, "TopicCategoryID", "").equals(category)) {
                    found.add(shownTopic(topic, userId, false));
                }
            }
            // PageNumber counts from 1; 0, a negative number or none gives the first page. For
            // example, 23 topics with PageNumber 2 give p 1, items 10 to 19, and MorButtonDisplay
            // true because 23 > 20.
            int p = Math.max(1, request.has("PageNumber") ? request.get("PageNumber").getAsInt() : 1) - 1;
            JsonObject reply = with(ok(), category == null ? "TopicList" : "CategoryTopicList", page(found, p));
            reply.addProperty("MorButtonDisplay", found.size() > (p + 1) * FORUM_PAGE);
            return reply;
        }
        JsonObject topic = find(topics, "TopicID", text(request, "TopicID", ""));
        if (topic == null) {
            return error(NOT_FOUND, "There is no such topic.");
        }
        JsonArray replies = topic.getAsJsonArray("TopicReplyList");
        switch (endpoint) {
            case "GetForumTopicInfo":
                return with(ok(), "TopicInfo", shownTopic(topic, userId, true));
            case "GetMoreForumReply":
                // Here PageNumber is used as given, from 0: PageNumber 1 returns replies 10 to 19,
                // the page after the one GetForumTopicInfo sent.
                JsonObject more = with(ok(), "ReplyList", page(replies, request.get("PageNumber").getAsInt()));
                more.addProperty("ReplyMoreButtonDisplay", replies.size() > (request.get("PageNumber").getAsInt() + 1) * FORUM_PAGE);
                return more;
            case "PostForumLikeDislike":
                if (!topic.has("Votes")) {
                    topic.add("Votes", new JsonObject());
                }
                // One vote per user: voting again replaces the earlier vote.
                topic.getAsJsonObject("Votes").addProperty(userId, request.get("Liked").getAsBoolean() ? "Liked" : "Disliked");
                return ok();
            case "DeleteForumLikeDislike":
                if (topic.has("Votes")) {
                    topic.getAsJsonObject("Votes").remove(userId);
                }
                return ok();
            case "PostForumReply":
                // A reply needs either words or at least one attachment.
                if (text(request, "ReplyDescription", "").isEmpty() && request.getAsJsonArray("ReplyAttachmentList").size() == 0) {
                    return error(NOT_FOUND, "A reply needs words or an attachment.");
                }
                JsonObject reply = new JsonObject();
                // For example, topic 4 with 2 replies while 6 files are kept gives ReplyID
                // "4-3-6".
                reply.addProperty("ReplyID", text(topic, "TopicID", "") + "-" + (replies.size() + 1) + "-" + files.size());
                reply.add("ReplyDescription", request.get("ReplyDescription"));
                reply.add("ReplyAttachmentList", request.get("ReplyAttachmentList"));
                reply.addProperty("ReplyPostedUserID", userId);
                reply.addProperty("ReplyPostedUserName", name(user));
                reply.addProperty("ReplyPostedUserPic", text(user, "ProfilePicture", ""));
                reply.addProperty("ReplyPostedOn", new SimpleDateFormat("MMM-dd-yyyy hh:mm aa", Locale.ENGLISH).format(new Date()));
                reply.addProperty("ReplyLikes", "0");
                reply.addProperty("ReplyDislikes", "0");
                reply.addProperty("Reply4Replies", "0");
                reply.addProperty("UserReplyStatus", "");
                reply.addProperty("ReplyPostedUserStatus", text(user, "UserStatus", ""));
                reply.add("Reply4ReplyList", new JsonArray());
                replies.add(reply);
                return with(ok(), "ReplyID", reply.get("ReplyID"));
            default:
                JsonArray list = endpoint.equals("DeleteForumTopic") ? topics : replies;
                JsonObject mine = endpoint.equals("DeleteForumTopic") ? topic : find(replies, "ReplyID", text(request, "ReplyID", ""));
                // The author check covers both cases: a topic must be the caller's own, and so
                // must a reply, which must also exist.
                if (mine == null || !text(mine, endpoint.equals("DeleteForumTopic") ? "TopicPostedUserID" : "ReplyPostedUserID", "").equals(userId)) {
                    return error(600020, "Only its author can delete it.");
                }
                // JsonArray.remove(element) removes the first element equal to it.
                list.remove(mine);
                return ok();
        }
    }

    /** The institute's forum by category, newest topic first. */
    JsonObject forumTopics(JsonObject institute, String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement each : institute.getAsJsonArray("ForumCategories")) {
            JsonObject category = each.getAsJsonObject().deepCopy();
            JsonArray topics = new JsonArray();
            for (JsonElement topic : institute.getAsJsonArray("ForumTopics")) {
                // A topic is grouped under the category whose CategoryID equals its
                // TopicCategoryID, both compared as text.
                if (text(topic.getAsJsonObject(), "TopicCategoryID", "").equals(text(category, "CategoryID", ""))) {
                    topics.add(shownTopic(topic.getAsJsonObject(), userId, false));
                }
            }
            JsonArray newestFirst = new JsonArray();
            // Reversed, so the newest topic of each category comes first.
            for (int i = topics.size() - 1; i >= 0; i--) {
                newestFirst.add(topics.get(i));
            }
            category.addProperty("DisplayStyle", "List");
            category.addProperty("MorButtonDisplay", false);
            category.add("CategoryTopicList", newestFirst);
            list.add(category);
        }
        return with(ok(), "TopicList", list);
    }

    /** A new topic (no TopicID) by the user, or the user's own topic changed. */
    JsonObject saveTopic(JsonObject institute, JsonObject user, JsonObject request) {
        JsonArray topics = institute.getAsJsonArray("ForumTopics");
        String topicId = text(request, "TopicID", "");
        JsonObject topic = find(topics, "TopicID", topicId);
        // A TopicID that names no topic is an error. An empty TopicID creates a new topic.
        if (topic == null && !topicId.isEmpty()) {
            return error(NOT_FOUND, "There is no such topic.");
        }
        // Only the author may change an existing topic.
        if (topic != null && !text(topic, "TopicPostedUserID", "").equals(text(user, "UserID", ""))) {
            return error(600020, "Only its author can change a topic.");
        }
        String categoryId = text(request, "TopicCategoryID", "");
        JsonObject category = find(institute.getAsJsonArray("ForumCategories"), "CategoryID", categoryId);
        if (category == null || text(request, "TopicSubject", "").isEmpty()) {
            return error(NOT_FOUND, "A topic needs a category and a subject.");
        }
        if (topic == null) {
            topic = new JsonObject();
            // The new id is one more than the topic count; for example, 3 topics give "4".
            topic.addProperty("TopicID", String.valueOf(topics.size() + 1));
            topic.add("TopicPostedUserID", user.get("UserID"));
            topic.addProperty("TopicPostedUserName", name(user));
            topic.addProperty("TopicPostedUserPic", "");
            topic.addProperty("PostedOn", new SimpleDateFormat("MMM-dd-yyyy hh:mm aa", Locale.ENGLISH).format(new Date()));
            topic.addProperty("TopicLikes", "0");
            topic.addProperty("TopicDislikes", "0");
            topic.addProperty("TopicReplies", "0");
            topic.addProperty("IsTopicApproved", true);
            topic.addProperty("AllowReply", true);
            topic.add("TopicReplyList", new JsonArray());
            topic.add("TopicAudienceList", new JsonArray());
            topics.add(topic);
        }
        // These fields are set for both new and changed topics, and the stored topic is returned
        // as TopicInfo.
        topic.addProperty("TopicCategoryID", categoryId);
        topic.add("TopicCategory", category.get("CategoryName"));
        topic.add("TopicSubject", request.get("TopicSubject"));
        topic.add("TopicDescription", request.get("TopicDescription"));
        topic.add("TopicAttachmentList", request.has("TopicAttachmentList") ? request.get("TopicAttachmentList") : new JsonArray());
        return with(ok(), "TopicInfo", topic);
    }

    /**
     * The chat home of a user at an institute: the user's threads (with the last message and the
     * count of the others' messages the user has not read) and the institute's other users.
     */
    JsonObject chatHome(JsonObject user, JsonObject institute) {
        String userId = text(user, "UserID", "");
        String instituteId = institute == null ? "" : text(institute, "InstituteID", "");
        JsonArray conversations = new JsonArray();
        for (JsonElement each : data.getAsJsonArray("ChatThreads")) {
            JsonObject thread = each.getAsJsonObject();
            // A thread is listed only when it belongs to this institute and the user is a member.
            // With no institute, instituteId is "" and only threads without an InstituteID match.
            if (!text(thread, "InstituteID", "").equals(instituteId) || !thread.getAsJsonArray("Members").contains(user.get("UserID"))) {
                continue;
            }
            JsonObject conversation = new JsonObject();
            conversation.add("ThreadID", thread.get("ThreadID"));
            conversation.add("ThreadType", thread.get("ThreadType"));
            JsonObject other = null;
            // Ends with the last member who is not the user. In a one-to-one thread that is the
            // other person.
            for (JsonElement member : thread.getAsJsonArray("Members")) {
                if (!member.getAsString().equals(userId)) {
                    other = user(member.getAsString());
                }
            }
            boolean group = "GROUP".equals(text(thread, "ThreadType", ""));
            conversation.addProperty("ConversationName", group || other == null ? text(thread, "GroupName", "") : name(other));
            conversation.addProperty("ConversationPic", group ? text(thread, "GroupPic", "") : other == null ? "" : text(other, "ProfilePicture", ""));
            conversation.addProperty("ConversationStatus", "");
            conversation.addProperty("UserID", group || other == null ? "" : text(other, "UserID", ""));
            conversation.addProperty("StudentID", group || other == null ? "" : text(other, "StudentID", ""));
            conversation.addProperty("UserType", group || other == null ? "STUDENT" : userType(other));
            conversation.addProperty("IsBlocked", !group && other != null && blocks(userId, text(other, "UserID", "")));
            conversation.addProperty("LastMessage", "");
            conversation.addProperty("LastMessageOn", text(thread, "CreatedOn", ""));
            conversation.addProperty("MessageType", "Text");
            int unread = 0;
            // Messages are walked in stored order, so the last one not deleted sets LastMessage.
            // The unread count takes the others' messages whose ReadBy lacks the user.
            for (JsonElement message : thread.getAsJsonArray("Messages")) {
                JsonObject m = message.getAsJsonObject();
                if (m.has("IsDeleted")) {
                    continue;
                }
                conversation.add("LastMessage", m.get("Message"));
                conversation.add("LastMessageOn", m.get("SentOn"));
                conversation.add("MessageType", m.get("MessageType"));
                if (!text(m, "SenderID", "").equals(userId) && !m.getAsJsonArray("ReadBy").contains(user.get("UserID"))) {
                    unread++;
                }
            }
            conversation.addProperty("UnReadMessageCount", unread);
            conversations.add(conversation);
        }
        JsonArray users = new JsonArray();
        for (JsonElement each : data.getAsJsonArray("Users")) {
            JsonObject other = each.getAsJsonObject();
            // Lists every other member of the institute, with fields from their saved profile.
            if (!text(other, "UserID", "").equals(userId) && memberOf(other, instituteId)) {
                JsonObject entry = new JsonObject();
                entry.add("UserID", other.get("UserID"));
                entry.addProperty("InstituteID", instituteId);
                entry.addProperty("UserName", name(other));
                JsonObject profile = savedProfile(other);
                entry.add("EmailID", other.get("EmailID"));
                entry.addProperty("SecondaryEmailID", text(profile, "SecondaryEmail", ""));
                entry.addProperty("Phone", text(profile, "PhoneNo", ""));
                entry.addProperty("StudentID", text(other, "StudentID", ""));
                entry.addProperty("UserType", userType(other));
                entry.addProperty("UserStatus", text(other, "UserStatus", ""));
                entry.addProperty("ProfilePic", text(other, "ProfilePicture", ""));
                entry.addProperty("CampusID", text(other, "CampusID", ""));
                entry.addProperty("ProgramID", text(other, "ProgramID", ""));
                entry.addProperty("CitizenshipCode", text(profile, "CitizenShip", ""));
                entry.addProperty("IsBlocked", blocks(userId, text(other, "UserID", "")));
                users.add(entry);
            }
        }
        JsonObject reply = with(ok(), "ConversationList", conversations);
        return with(reply, "UsersList", users);
    }

    /**
     * A page of ten of the institute's students for a workshop's attendance: those marked present
     * (OnlyMarkedUsers) or not (OnlyNotMarkedUsers), whose name, e-mail or student id hold
     * SearchKeyword, on the campuses, programs and RSVP answers that FilterProperty names (an
     * empty list names all).
     */
    JsonObject workshopUsers(JsonObject institute, JsonObject request) {
        String workshopId = text(request, "WorkshopID", "");
        Set<String> present = attended.getOrDefault(workshopId, new HashSet<String>());
        String search = text(request, "SearchKeyword", "").toLowerCase(Locale.ENGLISH);
        Map<String, JsonArray> filters = new HashMap<>();
        // Each filter is keyed by its FilterCategory; the ones read below are "Campus", "Program"
        // and "rsvp".
        for (JsonElement each : request.getAsJsonArray("FilterProperty")) {
            filters.put(text(each.getAsJsonObject(), "FilterCategory", ""), each.getAsJsonObject().getAsJsonArray("FilterCategoryIDList"));
        }
        JsonArray found = new JsonArray();
        for (JsonElement each : data.getAsJsonArray("Users")) {
            JsonObject student = each.getAsJsonObject();
            String id = text(student, "UserID", "");
            String words = (name(student) + " " + text(student, "EmailID", "") + " " + text(student, "StudentID", "")).toLowerCase(Locale.ENGLISH);
            String rsvp = rsvps.getOrDefault(id, new HashMap<String, String>()).getOrDefault(workshopId, "");
            // A user is skipped when any of these holds: not a member, staff, no match for the
            // search, wrong marked state, or outside a filter. Marked users are dropped when
            // OnlyNotMarkedUsers is true and unmarked users when OnlyMarkedUsers is true; with
            // both false, everyone stays.
            if (!memberOf(student, text(institute, "InstituteID", "")) || userType(student).equals("ADMIN") || !words.contains(search)
                    || (present.contains(id) ? request.get("OnlyNotMarkedUsers").getAsBoolean() : request.get("OnlyMarkedUsers").getAsBoolean())
                    || !among(filters.get("Campus"), text(student, "CampusID", "")) || !among(filters.get("Program"), text(student, "ProgramID", ""))
                    || !among(filters.get("rsvp"), rsvp)) {
                continue;
            }
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"UserID", "FirstName", "LastName", "StudentID"}) {
                entry.add(key, student.get(key));
            }
            entry.add("Email", student.get("EmailID"));
            entry.addProperty("Phone", text(savedProfile(student), "PhoneNo", ""));
            entry.addProperty("ProfilePic", text(student, "ProfilePicture", ""));
            entry.addProperty("AttendanceMarked", present.contains(id));
            found.add(entry);
        }
        // PageNumber counts from 1, and PageLoadMore is true when items lie beyond this page.
        int number = Math.max(1, request.get("PageNumber").getAsInt());
        JsonObject reply = with(ok(), "UserList", page(found, number - 1));
        reply.addProperty("PageLoadMore", found.size() > number * FORUM_PAGE);
        return reply;
    }

    /** Whether a filter's list of ids holds the value; no list, or an empty one, holds every value. */
    static boolean among(JsonArray ids, String value) {
        // The value is compared as a JSON string, so ids sent as numbers never match.
        return ids == null || ids.size() == 0 || ids.contains(new JsonPrimitive(value));
    }

    /** A person's kind in chat: staff (role 3) are ADMIN, everyone else a STUDENT. */
    static String userType(JsonObject user) {
        // A user without a UserRole counts as role "1", a STUDENT.
        return text(user, "UserRole", "1").equals("3") ? "ADMIN" : "STUDENT";
    }

    /** The user's unread chat messages and notifications at the institute (chat is on at every institute here). */
    void unread(JsonObject reply, JsonObject user, JsonObject institute) {
        int chats = 0;
        // Builds the full chat home only to add up its unread counts.
        for (JsonElement conversation : chatHome(user, institute).getAsJsonArray("ConversationList")) {
            chats += conversation.getAsJsonObject().get("UnReadMessageCount").getAsInt();
        }
        int notes = 0;
        for (JsonElement notification : notifications(user, institute)) {
            // Each notification without IsRead set counts as one.
            notes += notification.getAsJsonObject().get("IsRead").getAsBoolean() ? 0 : 1;
        }
        reply.addProperty("ChatFeatureEnabled", true);
        // Both counts are sent as text.
        reply.addProperty("UnreadChatCount", String.valueOf(chats));
        reply.addProperty("UnreadNotificationCount", String.valueOf(notes));
    }

    /** The people of one of the institute's directories, by name. */
    JsonObject appUsers(JsonObject institute, JsonObject user, String code) {
        // The directory code names an array of user ids in the institute's UserLists.
        JsonElement ids = institute.getAsJsonObject("UserLists").get(code);
        if (ids == null) {
            return error(NOT_FOUND, "There is no such directory.");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject member = user(id.getAsString());
            JsonObject entry = new JsonObject();
            entry.add("UserID", member.get("UserID"));
            entry.add("FirstName", member.get("FirstName"));
            entry.add("LastName", member.get("LastName"));
            entry.add("PrimaryEmail", member.get("EmailID"));
            entry.addProperty("PrimaryPhone", "");
            entry.addProperty("Extension", "");
            entry.addProperty("UserBio", text(member, "UserBio", ""));
            entry.addProperty("ProfilePic", text(member, "ProfilePicture", ""));
            // A user counts as online while holding an open session.
            entry.addProperty("IsUserOnline", sessions.containsKey(text(member, "UserID", "")));
            entry.addProperty("UserChatEnabled", consent(member, institute, "Chat"));
            list.add(entry);
        }
        JsonObject reply = with(ok(), "UserList", list);
        reply.addProperty("ChatFeatureEnabled", consent(user, institute, "Chat"));
        return reply;
    }

    /** Whether the user takes chat or notifications from the institute: as last set, else as the data has it. */
    boolean consent(JsonObject user, JsonObject institute, String code) {
        // A consent set through UpdateUserConsent wins. Otherwise the user's seed field is read,
        // such as ChatEnabled for the code "Chat".
        Boolean set = consents.getOrDefault(text(user, "UserID", ""), new HashMap<String, Boolean>()).get(text(institute, "InstituteID", "") + "/" + code);
        return set != null ? set : user.get(code + "Enabled").getAsBoolean();
    }

    JsonObject consentList(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("Institutes")) {
            JsonObject institute = institute(id.getAsString());
            JsonObject entry = new JsonObject();
            entry.add("InstituteID", institute.get("InstituteID"));
            entry.add("InstituteName", institute.get("InstituteName"));
            // Chat is reported as offered by every institute.
            entry.addProperty("ChatFeatureEnabled", true);
            entry.addProperty("UserChatEnabled", consent(user, institute, "Chat"));
            entry.addProperty("UserNotificationEnabled", consent(user, institute, "Notification"));
            list.add(entry);
        }
        return with(ok(), "UserConsentList", list);
    }

    /**
     * A page of ten of the institute's workshops (PageNumber from 1), or the one WorkshopID names,
     * whose subject, venue or presenter hold SearchBy, each with the user's answer to it.
     */
    JsonObject workshops(JsonObject institute, String userId, JsonObject request) {
        String search = text(request, "SearchBy", "").toLowerCase(Locale.ENGLISH);
        String only = text(request, "WorkshopID", "");
        JsonArray found = new JsonArray();
        for (JsonElement each : institute.getAsJsonArray("Workshops")) {
            JsonObject workshop = each.getAsJsonObject().deepCopy();
            String words = (text(workshop, "Subject", "") + " " + text(workshop, "Venue", "") + " " + text(workshop, "Presenter", "")).toLowerCase(Locale.ENGLISH);
            // An empty WorkshopID keeps every workshop. SearchBy is matched case-insensitively
            // against subject, venue and presenter together.
            if ((only.isEmpty() || only.equals(text(workshop, "Id", ""))) && words.contains(search)) {
                workshop.addProperty("RSVPResponse", rsvps.getOrDefault(userId, new HashMap<String, String>()).getOrDefault(text(workshop, "Id", ""), ""));
                workshop.addProperty("PaymentStatus", paid.getOrDefault(userId, new HashSet<String>()).contains(text(workshop, "Id", "")));
                workshop.addProperty("AttendanceMarked", attended.getOrDefault(text(workshop, "Id", ""), new HashSet<String>()).contains(userId));
                Map<String, JsonObject> answers = formAnswers.getOrDefault(userId, new HashMap<String, JsonObject>());
                // The key is built as formKey builds it. Filling the questionnaire form with the
                // link type WorkshopQuestionnaire and the workshop's Id as the link id makes this
                // true.
                workshop.addProperty("IsQuestionnaireFilled", answers.containsKey(text(workshop, "QuestionnaireAdhocFormID", "") + "/WorkshopQuestionnaire/" + text(workshop, "Id", "")));
                workshop.addProperty("IsFeedbackFilled", answers.containsKey(text(workshop, "FeedbackAdhocFormID", "") + "/WorkshopFeedback/" + text(workshop, "Id", "")));
                found.add(workshop);
            }
        }
        // PageNumber counts from 1; none or less than 1 gives the first page.
        int number = Math.max(1, request.has("PageNumber") ? request.get("PageNumber").getAsInt() : 1);
        JsonObject reply = with(ok(), "workshopList", page(found, number - 1));
        reply.addProperty("PageLoadMore", found.size() > number * FORUM_PAGE);
        return reply;
    }

    /**
     * The user's QR code as a picture kept with the files: the code holds, in Base64, the JSON
     * that a scanner in the app reads (PageURL UserQRCode, the user and the institute).
     */
    String userQrCode(JsonObject user, JsonObject institute) {
        JsonObject content = new JsonObject();
        content.addProperty("PageURL", "UserQRCode");
        content.add("UserID", user.get("UserID"));
        content.add("InstituteID", institute.get("InstituteID"));
        try {
            // The text put in the code is the Base64 of the JSON content, drawn at 240 by 240
            // pixels.
            BitMatrix code = new QRCodeWriter().encode(Base64.getEncoder().encodeToString(content.toString().getBytes(StandardCharsets.UTF_8)),
                    BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage picture = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) {
                    // Set modules are black and the rest white.
                    picture.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            // The PNG replaces upload, because keep stores whatever upload holds. This must come
            // before keep below.
            upload = png.toByteArray();
        } catch (WriterException | IOException e) {
            // Turns the checked exceptions into an unchecked one.
            throw new IllegalStateException(e);
        }
        return keep("qr-" + text(user, "UserID", ""), "png");
    }

    /** A copy of the list whose entries name a seed file ("files/...") by its address here. */
    JsonArray served(JsonArray list, String key) {
        JsonArray shown = list.deepCopy();
        for (JsonElement each : shown) {
            // Only values that start with "files/" are rewritten, to <base>files/...; full
            // addresses are left alone. The list is a copy, so the seed keeps the relative form.
            if (text(each.getAsJsonObject(), key, "").startsWith("files/")) {
                each.getAsJsonObject().addProperty(key, baseUrl() + text(each.getAsJsonObject(), key, ""));
            }
        }
        return shown;
    }

    /** The institute's events, those ended before today apart from the others. */
    static JsonObject events(JsonObject institute) {
        JsonArray past = new JsonArray();
        JsonArray upcoming = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("MMM-dd-yyyy", Locale.ENGLISH);
        for (JsonElement each : institute.getAsJsonArray("Events")) {
            try {
                // ToDate is read as "MMM-dd-yyyy". Today is cut to midnight by formatting and
                // parsing it, so an event ending today is still upcoming. An unparsable date is
                // treated as upcoming too.
                Date end = day.parse(text(each.getAsJsonObject(), "ToDate", ""));
                (end.before(day.parse(day.format(new Date()))) ? past : upcoming).add(each);
            } catch (java.text.ParseException e) {
                upcoming.add(each);
            }
        }
        return with(with(ok(), "PastEvents", past), "UpcomingEvents", upcoming);
    }

    /** Where a user's answers to a form are kept: the form and what it was filled for. */
    static String formKey(JsonObject request) {
        // For example, FormID 12, link type WorkshopFeedback and link id 3 give
        // "12/WorkshopFeedback/3".
        return text(request, "FormID", "") + "/" + text(request, "AdhocFormLinkType", "") + "/" + text(request, "AdhocFormLinkTypeID", "");
    }

    /** One of the institute's forms with the user's earlier answers, or the user's answers saved. */
    JsonObject form(String endpoint, JsonObject institute, String userId, JsonObject request) {
        JsonObject form = find(institute.getAsJsonArray("AdhocForms"), "FormID", text(request, "FormID", ""));
        if (form == null) {
            return error(NOT_FOUND, "There is no such form.");
        }
        Map<String, JsonObject> answers = formAnswers.computeIfAbsent(userId, k -> new HashMap<>());
        if (endpoint.equals("UpdateInstituteAdhocForm")) {
            JsonObject given = new JsonObject();
            // The first mandatory field sent empty fails the whole save, and nothing is stored. A
            // FieldID the form does not define is still saved.
            for (JsonElement field : request.getAsJsonArray("Fields")) {
                String id = text(field.getAsJsonObject(), "FieldID", "");
                JsonObject asked = find(form.getAsJsonArray("Fields"), "FieldID", id);
                if (asked != null && asked.get("IsMandate").getAsBoolean() && text(field.getAsJsonObject(), "FieldValue", "").isEmpty()) {
                    return error(NOT_FOUND, text(asked, "FieldName", "") + " is required.");
                }
                given.add(id, field.getAsJsonObject().get("FieldValue"));
            }
            // Replaces all earlier answers under this key.
            answers.put(formKey(request), given);
            return ok();
        }
        // The form is copied, so the FieldValue filled in below stays out of the seed.
        JsonObject shown = form.deepCopy();
        JsonObject given = answers.getOrDefault(formKey(request), new JsonObject());
        for (JsonElement field : shown.getAsJsonArray("Fields")) {
            JsonObject each = field.getAsJsonObject();
            each.addProperty("FieldValue", given.has(text(each, "FieldID", "")) ? text(given, text(each, "FieldID", ""), "") : "");
        }
        JsonObject reply = ok();
        // The form's own keys are copied to the top level of the reply, next to Status.
        for (String key : shown.keySet()) {
            reply.add(key, shown.get(key));
        }
        return reply;
    }

    /** The notifications sent to the user by the institute, newest first. */
    JsonArray notifications(JsonObject user, JsonObject institute) {
        JsonArray list = new JsonArray();
        for (JsonElement each : user.getAsJsonArray("Notifications")) {
            // Only notifications of the given institute are kept, in the order of the user's list.
            // With no institute, the list is empty.
            if (institute != null && text(each.getAsJsonObject(), "InstituteID", "").equals(text(institute, "InstituteID", ""))) {
                list.add(each);
            }
        }
        return list;
    }

    JsonObject notificationStatus(JsonObject user, JsonArray ids, String flag) {
        for (JsonElement each : user.getAsJsonArray("Notifications")) {
            // Sets the flag to true on each notification the list names. Nothing here clears it
            // again. A null list changes nothing.
            if (ids != null && ids.contains(each.getAsJsonObject().get("NotificationID"))) {
                each.getAsJsonObject().addProperty(flag, true);
            }
        }
        return ok();
    }

    /** What a member does in one thread: read its history, send, read it, delete own messages. */
    JsonObject chat(String endpoint, JsonObject user, JsonObject request) {
        JsonObject thread = find(data.getAsJsonArray("ChatThreads"), "ThreadID", text(request, "ThreadID", ""));
        // Only members of the thread can reach it.
        if (thread == null || !thread.getAsJsonArray("Members").contains(user.get("UserID"))) {
            return error(NOT_FOUND, "There is no such conversation.");
        }
        JsonArray messages = thread.getAsJsonArray("Messages");
        switch (endpoint) {
            case "SendChatMessage":
                JsonObject message = new JsonObject();
                // For example, the fifth message of thread 9001 gets the id "9001-5". Deleted
                // messages stay in the list, so the numbers keep rising.
                message.addProperty("MessageID", text(thread, "ThreadID", "") + "-" + (messages.size() + 1));
                message.add("ThreadID", thread.get("ThreadID"));
                message.add("SenderID", user.get("UserID"));
                message.addProperty("SenderName", name(user));
                message.add("Message", request.get("Message"));
                message.add("MessageType", request.get("MessageType"));
                // The time is sent in UTC, with milliseconds.
                SimpleDateFormat utc = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS", Locale.ENGLISH);
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                message.addProperty("SentOn", utc.format(new Date()));
                message.add("ReadBy", new JsonArray());
                messages.add(message);
                return with(with(ok(), "MessageID", message.get("MessageID")), "SentOn", message.get("SentOn"));
            case "UpdateChatThreadReadStatus":
                // Collects every message id of the thread. messageStatus skips the caller's own
                // messages.
                JsonArray all = new JsonArray();
                for (JsonElement each : messages) {
                    all.add(each.getAsJsonObject().get("MessageID"));
                }
                return messageStatus(user, all, "ReadBy");
            case "DeleteChatMessages":
                for (JsonElement id : request.getAsJsonArray("MessageIDList")) {
                    for (JsonElement each : messages) {
                        JsonObject m = each.getAsJsonObject();
                        // Only the sender can delete a message, and it is only flagged, not
                        // removed, so the readers below skip it.
                        if (m.get("MessageID").equals(id) && m.get("SenderID").equals(user.get("UserID"))) {
                            m.addProperty("IsDeleted", true);
                        }
                    }
                }
                return ok();
            default:
                JsonArray shown = new JsonArray();
                for (JsonElement each : messages) {
                    JsonObject m = each.getAsJsonObject().deepCopy();
                    if (!m.has("IsDeleted")) {
                        // Seed attachments stored as "files/..." are sent as full addresses on
                        // this server.
                        if (text(m, "Message", "").startsWith("files/")) {
                            m.addProperty("Message", baseUrl() + text(m, "Message", ""));
                        }
                        // A message counts as read once anyone has read it. It counts as delivered
                        // once it is read or delivered to anyone.
                        m.addProperty("IsRead", m.getAsJsonArray("ReadBy").size() > 0);
                        m.addProperty("IsDelivered", m.getAsJsonArray("ReadBy").size() > 0 || (m.has("DeliveredTo") && m.getAsJsonArray("DeliveredTo").size() > 0));
                        shown.add(m);
                    }
                }
                JsonArray members = new JsonArray();
                for (JsonElement id : thread.getAsJsonArray("Members")) {
                    JsonObject member = user(id.getAsString());
                    JsonObject entry = new JsonObject();
                    entry.add("UserID", member.get("UserID"));
                    entry.add("InstituteID", thread.get("InstituteID"));
                    entry.addProperty("UserName", name(member));
                    entry.add("StudentID", member.get("StudentID"));
                    // The thread's creator always counts as an admin, even before group() creates
                    // the Admins list.
                    entry.addProperty("IsAdmin", id.equals(thread.get("CreatedBy")) || thread.has("Admins") && thread.getAsJsonArray("Admins").contains(id));
                    members.add(entry);
                }
                JsonObject reply = with(ok(), "MessageList", shown);
                reply.add("MemberList", members);
                reply.add("ThreadCreatedOn", thread.get("CreatedOn"));
                reply.addProperty("ThreadCreatedBy", name(user(text(thread, "CreatedBy", ""))));
                reply.add("ThreadCreatedByID", thread.get("CreatedBy"));
                reply.addProperty("IsUserAvailable", true);
                reply.addProperty("LoadMoreMessage", false);
                return reply;
        }
    }

    /** Whom each user blocked in chat. */
    final Map<String, Set<String>> blocked = new HashMap<>();

    boolean blocks(String userId, String otherId) {
        // Only the one direction is checked: whether userId blocked otherId.
        return blocked.getOrDefault(userId, new HashSet<String>()).contains(otherId);
    }

    /**
     * Opens a conversation: a one-to-one thread with the other person is found again if the two
     * have one at the institute, else made; a group is always new, with the user as its admin.
     */
    JsonObject initiateChat(JsonObject user, String instituteId, JsonObject request) {
        JsonArray members = new JsonArray();
        members.add(user.get("UserID"));
        for (JsonElement id : request.getAsJsonArray("ReceiverList")) {
            // Every receiver must be a seeded member of the institute, or nothing is created.
            if (user(id.getAsString()) == null || !memberOf(user(id.getAsString()), instituteId)) {
                return error(NOT_FOUND, "There is no such person.");
            }
            // Duplicates are dropped, so members.get(1) is the first receiver.
            if (!members.contains(id)) {
                members.add(id);
            }
        }
        String type = text(request, "ThreadType", "ONE2ONE");
        JsonObject thread = null;
        for (JsonElement each : data.getAsJsonArray("ChatThreads")) {
            JsonObject existing = each.getAsJsonObject();
            // A one-to-one thread is reused only when it has exactly these two members at this
            // institute. A group never matches, so it is always new.
            if (type.equals("ONE2ONE") && type.equals(text(existing, "ThreadType", "")) && text(existing, "InstituteID", "").equals(instituteId)
                    && existing.getAsJsonArray("Members").size() == 2 && existing.getAsJsonArray("Members").contains(members.get(1))
                    && existing.getAsJsonArray("Members").contains(user.get("UserID"))) {
                thread = existing;
            }
        }
        boolean isNew = thread == null;
        if (isNew) {
            thread = newThread(instituteId, type, members, user);
            // In a one-to-one thread these are the request's Name and ThreadPic, or JSON null when
            // absent.
            thread.add("GroupName", request.get("Name"));
            thread.add("GroupPic", request.get("ThreadPic"));
        }
        JsonObject reply = with(ok(), "ThreadID", thread.get("ThreadID"));
        reply.addProperty("IsNewThread", isNew);
        reply.addProperty("DoesChatHistoryExist", thread.getAsJsonArray("Messages").size() > 0);
        reply.addProperty("IsBlocked", type.equals("ONE2ONE")
                && blocks(text(user, "UserID", ""), members.get(1).getAsString()));
        return reply;
    }

    JsonObject newThread(String instituteId, String type, JsonArray members, JsonObject creator) {
        JsonObject thread = new JsonObject();
        // For example, 3 threads give the new thread "9004".
        thread.addProperty("ThreadID", String.valueOf(9001 + data.getAsJsonArray("ChatThreads").size()));
        thread.addProperty("InstituteID", instituteId);
        thread.addProperty("ThreadType", type);
        thread.add("Members", members);
        thread.add("CreatedBy", creator.get("UserID"));
        SimpleDateFormat utc = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        thread.addProperty("CreatedOn", utc.format(new Date()));
        thread.add("Messages", new JsonArray());
        // The thread goes straight into the seed's list, so chatHome and chat find it at once.
        data.getAsJsonArray("ChatThreads").add(thread);
        return thread;
    }

    /**
     * Sends the messages of MessageList to each thread of ThreadID the user is in and to each
     * person of UserIDList, in a new one-to-one thread where the two have none (NewThreadList).
     */
    JsonObject forward(JsonObject user, String instituteId, JsonObject request) {
        // The list is copied, so the thread ids opened below are not added to the request.
        JsonArray threads = request.has("ThreadID") ? request.getAsJsonArray("ThreadID").deepCopy() : new JsonArray();
        JsonArray newThreads = new JsonArray();
        for (JsonElement id : request.getAsJsonArray("UserIDList")) {
            JsonObject one = new JsonObject();
            JsonArray receiver = new JsonArray();
            receiver.add(id);
            one.add("ReceiverList", receiver);
            // initiateChat reuses an existing one-to-one thread, yet the person still appears in
            // NewThreadList.
            JsonObject opened = initiateChat(user, instituteId, one);
            // Stops at the first failure. Threads opened before it stay open.
            if (!opened.get("Status").getAsBoolean()) {
                return opened;
            }
            threads.add(opened.get("ThreadID"));
            JsonObject entry = new JsonObject();
            entry.add("UserID", id);
            entry.add("ThreadID", opened.get("ThreadID"));
            newThreads.add(entry);
        }
        for (JsonElement threadId : threads) {
            for (JsonElement message : request.getAsJsonArray("MessageList")) {
                JsonObject send = message.getAsJsonObject().deepCopy();
                send.add("ThreadID", threadId);
                // Each message is sent through chat as a SendChatMessage, which also checks that
                // the user belongs to the thread.
                JsonObject sent = chat("SendChatMessage", user, send);
                if (!sent.get("Status").getAsBoolean()) {
                    return sent;
                }
            }
        }
        return with(ok(), "NewThreadList", newThreads);
    }

    /** A group's admin adds, removes or promotes members, renames it or sets its picture (uploaded). */
    JsonObject group(String endpoint, JsonObject user, JsonObject request) {
        JsonObject thread = find(data.getAsJsonArray("ChatThreads"), "ThreadID", text(request, "ThreadID", ""));
        if (thread == null || !"GROUP".equals(text(thread, "ThreadType", ""))) {
            return error(NOT_FOUND, "There is no such group.");
        }
        // On the first change, the Admins list is made holding only the creator.
        if (!thread.has("Admins")) {
            JsonArray admins = new JsonArray();
            admins.add(thread.get("CreatedBy"));
            thread.add("Admins", admins);
        }
        if (!thread.getAsJsonArray("Admins").contains(user.get("UserID"))) {
            return error(600030, "Only the group's admins can change it.");
        }
        JsonArray members = thread.getAsJsonArray("Members");
        switch (endpoint) {
            case "AddChatGroupMember":
                for (JsonElement id : request.getAsJsonArray("AddingMemberIDList")) {
                    // Only seeded users who are not already members are added.
                    if (user(id.getAsString()) != null && !members.contains(id)) {
                        members.add(id);
                    }
                }
                return ok();
            case "RemoveChatGroupMember":
                for (JsonElement id : request.getAsJsonArray("RemovingMemberIDList")) {
                    // Removing a member also removes them from the admins.
                    members.remove(id);
                    thread.getAsJsonArray("Admins").remove(id);
                }
                return ok();
            case "MakeChatGroupAdmin":
                if (!members.contains(request.get("MemberID"))) {
                    return error(NOT_FOUND, "Not a member of the group.");
                }
                // Adding an admin who is already one puts a second copy of the id in the list.
                thread.getAsJsonArray("Admins").add(request.get("MemberID"));
                return ok();
            case "UpdateChatGroupName":
                if (text(request, "GroupName", "").isEmpty()) {
                    return error(NOT_FOUND, "A group needs a name.");
                }
                thread.add("GroupName", request.get("GroupName"));
                return ok();
            default:
                // The remaining endpoint, UpdateChatGroupLogo, needs a picture in the body.
                if (upload.length == 0) {
                    return error(NOT_FOUND, "A picture is needed.");
                }
                thread.addProperty("GroupPic", keep("group-" + text(thread, "ThreadID", ""), text(request, "Extension", "png")));
                return with(ok(), "FilePath", thread.get("GroupPic"));
        }
    }

    /** Marks the messages read by the user (list ReadBy) or delivered to them (list DeliveredTo). */
    JsonObject messageStatus(JsonObject user, JsonArray ids, String list) {
        for (JsonElement each : data.getAsJsonArray("ChatThreads")) {
            for (JsonElement message : each.getAsJsonObject().getAsJsonArray("Messages")) {
                JsonObject m = message.getAsJsonObject();
                // Looks across all threads. The user's own messages are skipped, and the user is
                // added to each list at most once.
                if (ids != null && ids.contains(m.get("MessageID")) && !m.get("SenderID").equals(user.get("UserID"))) {
                    if (!m.has(list)) {
                        m.add(list, new JsonArray());
                    }
                    if (!m.getAsJsonArray(list).contains(user.get("UserID"))) {
                        m.getAsJsonArray(list).add(user.get("UserID"));
                    }
                }
            }
        }
        return ok();
    }

    static String name(JsonObject user) {
        // A missing name part gives "", so the result always holds the space.
        return text(user, "FirstName", "") + " " + text(user, "LastName", "");
    }

    JsonObject appointmentData(JsonObject appointments) {
        JsonObject reply = with(ok(), "AppointmentReasons", appointments.get("Reasons"));
        reply.add("CampusList", appointments.get("Campuses"));
        reply.add("StaffList", appointments.get("Staff"));
        reply.add("AppointmentBlockMinutes", appointments.get("BlockMinutes"));
        return reply;
    }

    /**
     * The slots of a reason with a staff member at a campus: the dates that have any (and whether
     * all or none of a date's are booked by the user), or the slots of one date; or the user's
     * booked slots. IsBooked marks the user's own bookings; others' bookings are left out.
     * Slots start at "MM/dd/yyyy hh:mm:ss a".
     */
    JsonObject slots(String endpoint, JsonObject appointments, String userId, JsonObject request) {
        Map<String, int[]> days = new LinkedHashMap<>();
        JsonArray list = new JsonArray();
        for (JsonElement each : appointments.getAsJsonArray("Slots")) {
            JsonObject slot = each.getAsJsonObject();
            // The first 10 characters of "MM/dd/yyyy hh:mm:ss a" are the date.
            String day = text(slot, "StartDateTime", "").substring(0, 10);
            boolean booked = !text(slot, "BookedBy", "").isEmpty();
            // For GetMyAppointmentSlots, a slot matches when the user booked it. Otherwise it must
            // have this staff member, campus and reason, and for the date endpoint also the given
            // date.
            boolean mine = endpoint.equals("GetMyAppointmentSlots") ? userId.equals(text(slot, "BookedBy", ""))
                    : text(slot, "AdminID", "").equals(text(request, "AdminID", "")) && text(slot, "CampusID", "").equals(text(request, "CampusID", ""))
                    && text(slot, "ReasonID", "").equals(text(request, "ReasonID", ""))
                    && (!endpoint.equals("GetAppointmentSlots4Date") || day.equals(text(request, "AppointmentDate", "")));
            // a slot another user booked is neither free nor the user's: the app does not see it
            if (!mine || booked && !userId.equals(text(slot, "BookedBy", "")) || !booked && !free(slot, userId)) {
                continue;
            }
            // Per date, count[0] holds the free slots shown and count[1] the user's bookings.
            int[] count = days.computeIfAbsent(day, k -> new int[2]);
            count[booked ? 1 : 0]++;
            JsonObject shown = slot.deepCopy();
            shown.addProperty("IsBooked", booked);
            // a booking may be moved once
            shown.addProperty("AllowReschedule", !slot.has("Rescheduled"));
            // These internal keys are removed, so the reply never shows who booked or holds a
            // slot.
            shown.remove("Rescheduled");
            shown.remove("BookedBy");
            shown.remove("HeldBy");
            shown.remove("HeldUntil");
            shown.add("AdminName", named(appointments.getAsJsonArray("Staff"), "ID", text(slot, "AdminID", ""), "StaffName"));
            shown.add("CampusName", named(appointments.getAsJsonArray("Campuses"), "ID", text(slot, "CampusID", ""), "Name"));
            shown.add("Reason", named(appointments.getAsJsonArray("Reasons"), "ID", text(slot, "ReasonID", ""), "Reason"));
            list.add(shown);
        }
        if (!endpoint.equals("GetAppointmentSlots")) {
            return with(ok(), "AppointmentSlots", list);
        }
        JsonArray dates = new JsonArray();
        for (Map.Entry<String, int[]> day : days.entrySet()) {
            JsonObject date = new JsonObject();
            date.addProperty("AppointmentDate", day.getKey());
            // For example, a date with 3 free slots and 1 own booking gives IsOnlyAvailable false
            // and IsOnlyBooked false.
            date.addProperty("IsOnlyAvailable", day.getValue()[1] == 0);
            date.addProperty("IsOnlyBooked", day.getValue()[0] == 0);
            dates.add(date);
        }
        return with(ok(), "AppointmentSlots", dates);
    }

    /**
     * Holding a free slot for some minutes (or letting it go), booking a free or own held slot,
     * cancelling an own booking, and moving an own booking to another slot.
     */
    JsonObject bookSlot(String endpoint, JsonObject appointments, String userId, JsonObject request) {
        JsonArray slots = appointments.getAsJsonArray("Slots");
        // Holding takes the slot from AppointmentSlotID, and the other endpoints take it from
        // BookingSlotID.
        JsonObject slot = find(slots, "ID", text(request, endpoint.equals("UpdateAppointmentSlotBlockStatus") ? "AppointmentSlotID" : "BookingSlotID", ""));
        if (slot == null) {
            return error(NOT_FOUND, "There is no such slot.");
        }
        switch (endpoint) {
            case "UpdateAppointmentSlotBlockStatus":
                if (!request.get("IsBlocked").getAsBoolean()) {
                    // Only the user's own hold is released. Releasing anyone else's hold still
                    // answers ok and changes nothing.
                    if (userId.equals(text(slot, "HeldBy", ""))) {
                        slot.remove("HeldBy");
                        slot.remove("HeldUntil");
                    }
                    return ok();
                }
                if (!free(slot, userId)) {
                    return error(600040, "This slot has just been taken.");
                }
                slot.addProperty("HeldBy", userId);
                // HeldUntil is in milliseconds; for example, BlockMinutes 5 holds the slot until
                // now plus 300000 ms.
                slot.addProperty("HeldUntil", System.currentTimeMillis() + 60000L * request.get("BlockMinutes").getAsInt());
                return ok();
            case "CancelAppointmentSlot":
                if (!userId.equals(text(slot, "BookedBy", ""))) {
                    return error(NOT_FOUND, "This is not your appointment.");
                }
                slot.addProperty("BookedBy", "");
                slot.addProperty("Description", "");
                // Cancelling clears the mark, so the next booking of this slot may be moved again.
                slot.remove("Rescheduled");
                return ok();
            default:
                JsonObject old = endpoint.equals("RescheduleAppointmentSlot") ? find(slots, "ID", text(request, "ScheduledBookingSlotID", "")) : null;
                // A reschedule needs an old slot that the user booked.
                if (endpoint.equals("RescheduleAppointmentSlot") && (old == null || !userId.equals(text(old, "BookedBy", "")))) {
                    return error(NOT_FOUND, "This is not your appointment.");
                }
                if (!free(slot, userId)) {
                    return error(600040, "This slot has just been taken.");
                }
                // The old slot is freed and the new one marked Rescheduled, so slots reports
                // AllowReschedule false for it.
                if (old != null) {
                    old.addProperty("BookedBy", "");
                    old.addProperty("Description", "");
                    slot.addProperty("Rescheduled", true);
                }
                slot.addProperty("BookedBy", userId);
                slot.add("Description", request.get("Description"));
                // Booking ends any hold on the slot, including the user's own.
                slot.remove("HeldBy");
                slot.remove("HeldUntil");
                return ok();
        }
    }

    /** Neither booked nor held for another user. */
    static boolean free(JsonObject slot, String userId) {
        // A hold blocks only other users, and only until HeldUntil has passed; the holder can
        // still book.
        boolean heldByOther = slot.has("HeldBy") && !userId.equals(text(slot, "HeldBy", ""))
                && slot.get("HeldUntil").getAsLong() > System.currentTimeMillis();
        return text(slot, "BookedBy", "").isEmpty() && !heldByOther;
    }

    static JsonElement named(JsonArray list, String idKey, String id, String nameKey) {
        JsonObject found = find(list, idKey, id);
        // Returns null when no entry has the id, and with() then adds it as JSON null.
        return found == null ? null : found.get(nameKey);
    }

    /** The user's arrival (empty until given) with the institute's choices for the form. */
    JsonObject arrival(JsonObject airport, String userId) {
        // The saved arrival is copied, so the institute's choices added below stay out of it.
        JsonObject form = arrivals.containsKey(userId) ? arrivals.get(userId).deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : airport.entrySet()) {
            // The airport's keys overwrite saved fields of the same name.
            form.add(entry.getKey(), entry.getValue());
        }
        return with(ok(), "DataList", form);
    }

    JsonObject saveArrival(JsonObject user, JsonObject form) {
        if (form == null || text(form, "ArrivalDate", "").isEmpty() || text(form, "FlightNumber", "").isEmpty()) {
            return error(NOT_FOUND, "The arrival date and the flight number are needed.");
        }
        // The form is kept as given, and saving it meets the arrival prerequisite.
        arrivals.put(text(user, "UserID", ""), form);
        user.getAsJsonObject("Prerequisites").addProperty("ArrivalInfoFilled", true);
        return ok();
    }

    JsonObject changePassword(JsonObject user, JsonObject request) {
        // The old password must match exactly.
        if (!text(user, "Password", "").equals(text(request, "OldPassword", ""))) {
            return error(WRONG_SIGN_IN, "The current password is not right.");
        }
        String password = text(request, "NewPassword", "");
        if (password.isEmpty()) {
            return error(WRONG_SIGN_IN, "The new password is empty.");
        }
        user.addProperty("Password", password);
        return ok();
    }

    JsonObject description(JsonObject institute, String descriptionId) {
        // Descriptions is keyed by DescriptionID, and the language is always reported as "1".
        JsonElement text = institute.getAsJsonObject("Descriptions").get(descriptionId);
        if (text == null) {
            return error(NOT_FOUND, "There is no such description.");
        }
        JsonObject description = new JsonObject();
        description.addProperty("Id", descriptionId);
        description.add("InstituteID", institute.get("InstituteID"));
        description.add("Description", text);
        description.addProperty("LanguageID", "1");
        return with(ok(), "description", description);
    }

    /** A checklist menu's entries, each with the user's status ("True" once done). */
    JsonObject checklist(JsonObject institute, String userId, String menuId) {
        // The CheckLists object is keyed by the checklist menu's id.
        JsonElement entries = institute.getAsJsonObject("CheckLists").get(menuId);
        if (entries == null) {
            return error(NOT_FOUND, "There is no such checklist.");
        }
        Set<String> userDone = done.getOrDefault(userId, new HashSet<String>());
        Set<String> marked = favourites.getOrDefault(userId, new HashSet<String>());
        JsonArray list = new JsonArray();
        for (JsonElement each : entries.getAsJsonArray()) {
            JsonObject entry = each.getAsJsonObject().deepCopy();
            entry.addProperty("MenuID", menuId);
            entry.add("InstituteID", institute.get("InstituteID"));
            entry.addProperty("Status", userDone.contains(text(entry, "Id", "")) ? "True" : "False");
            // The address is the user's last UploadUserFile whose ChildMenuID equals this entry's
            // Id, or "" when there is none.
            entry.addProperty("ImageUrl", userFiles.getOrDefault(userId, new HashMap<String, String>()).getOrDefault(text(entry, "Id", ""), ""));
            // Read under the "checklist/" prefix that updateFavourites adds.
            entry.addProperty("IsFavorite", marked.contains("checklist/" + text(entry, "Id", "")));
            list.add(entry);
        }
        JsonObject reply = with(ok(), "checkList", list);
        return with(reply, "DraftCheckList", new JsonArray());
    }

    JsonObject checklistStatus(String userId, String checklistId, boolean isDone) {
        // Neither a UserID nor a CheckListID may be empty. The id is not checked against any
        // checklist.
        if (userId.isEmpty() || checklistId.isEmpty()) {
            return error(NOT_FOUND, "There is no such checklist entry.");
        }
        Set<String> userDone = done.computeIfAbsent(userId, k -> new HashSet<>());
        if (isDone) {
            userDone.add(checklistId);
        } else {
            userDone.remove(checklistId);
        }
        return ok();
    }

    JsonObject user(String userId) {
        return find(data.getAsJsonArray("Users"), "UserID", userId);
    }

    JsonObject institute(String instituteId) {
        return find(data.getAsJsonArray("Institutes"), "InstituteID", instituteId);
    }

    /** The first object of the list whose key holds the value; null when none does. */
    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement each : list) {
            // Values are compared as text, so a number 5 in the seed matches "5". A missing key
            // reads as "", which matches an empty search value.
            if (text(each.getAsJsonObject(), key, "").equals(value)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean memberOf(JsonObject user, String instituteId) {
        // Ids are compared as text, so the numbers and strings in Institutes both work.
        for (JsonElement id : user.getAsJsonArray("Institutes")) {
            if (id.getAsString().equals(instituteId)) {
                return true;
            }
        }
        return false;
    }

    /** A map of codes to values as the list of {Code, Value} the app reads. */
    static JsonObject pairs(JsonObject reply, String key, JsonObject map) {
        JsonArray list = new JsonArray();
        // For example, {"Title":"Home"} becomes [{"Code":"Title","Value":"Home"}], in the map's
        // order.
        for (Map.Entry<String, JsonElement> entry : map.entrySet()) {
            JsonObject pair = new JsonObject();
            pair.addProperty("Code", entry.getKey());
            pair.add("Value", entry.getValue());
            list.add(pair);
        }
        return with(reply, key, list);
    }

    static JsonObject with(JsonObject reply, String key, JsonElement value) {
        // Changes the given object and returns it, so calls can be chained, as in with(with(ok(),
        // ...), ...).
        reply.add(key, value);
        return reply;
    }

    /** The profile fields the user has saved; none until they save some. */
    static JsonObject savedProfile(JsonObject user) {
        // When the user has a profile, the stored object itself is returned, so a caller that
        // changes it changes the user.
        return user.has("Profile") ? user.getAsJsonObject("Profile") : new JsonObject();
    }

    static String text(JsonObject object, String key, String fallback) {
        JsonElement value = object.get(key);
        // A missing key or a JSON null gives the fallback. Numbers and booleans are turned into
        // text.
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        // Every reply carries Status; the app reads true as success.
        reply.addProperty("Status", true);
        return reply;
    }

    static JsonObject signInFirst() {
        return error(SESSION_EXPIRED, "Please sign in.");
    }

    JsonObject noInstitute() {
        return error(NOT_FOUND, "There is no such institute.");
    }

    static JsonObject error(int code, String description) {
        JsonObject reply = new JsonObject();
        // Status false plus an ErrorType object holding the code and a readable description.
        reply.addProperty("Status", false);
        JsonObject type = new JsonObject();
        type.addProperty("ErrorCode", code);
        type.addProperty("ErrorDescription", description);
        reply.add("ErrorType", type);
        // the app's models read the error under either casing
        reply.add("errorType", type);
        return reply;
    }
}
