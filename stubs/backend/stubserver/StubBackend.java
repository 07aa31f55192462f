// Stand-in of the app's managersmeet JSON backend plus an SMTP sink, for tests and the README's start.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.server.SMTPServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubBackend {

    private static final String ROOT = "/managersmeet/";
    private static final List<String> MAILS = new ArrayList<>();
    private static final AtomicInteger UPLOAD_COUNT = new AtomicInteger();

    private static HttpServer http;
    private static SMTPServer smtp;
    private static volatile JSONObject db;
    private static Path images;
    private static Path uploads;
    /** Host header of the request being answered; read only while holding the class lock. */
    private static String host;

    private StubBackend() {
    }

    public static synchronized void start(int port) {
        if (http != null) {
            return;
        }
        reset();
        try {
            uploads = Files.createTempDirectory("stub-uploads");
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", StubBackend::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-http");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            smtp = SMTPServer.port(port + 1)
                    .bindAddress(InetAddress.getByName("127.0.0.1"))
                    .softwareName("managersmeet stub")
                    .insertReceivedHeaders(false)
                    .authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((user, password, context) -> { }))
                    .fromAddressValidator(address -> true)
                    .messageHandler((context, from, to, data) -> addMail(from, to, new String(data, StandardCharsets.UTF_8)))
                    .build();
            smtp.start();
        } catch (IOException e) {
            throw new IllegalStateException("stub backend cannot start on port " + port, e);
        }
    }

    public static synchronized void reset() {
        String seed = System.getProperty("stub.seed", "stubs/backend/seed.json");
        try {
            Path file = Paths.get(seed).toAbsolutePath();
            db = new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            images = file.getParent().resolve("images");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot load seed " + seed, e);
        }
        MAILS.clear();
    }

    public static JSONObject db() {
        return db;
    }

    public static synchronized List<String> mails() {
        return new ArrayList<>(MAILS);
    }

    private static synchronized void addMail(String from, String to, String text) {
        MAILS.add(text);
        System.out.println("---- mail from " + from + " to " + to + " ----\n" + text + "\n---- end of mail ----");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<String> files = new ArrayList<>();
        String body = "";

        String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        String raw(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            String rest = path.startsWith(ROOT) ? path.substring(ROOT.length()) : null;
            if (rest != null && rest.startsWith("images/")) {
                file(ex, images, rest.substring("images/".length()));
                return;
            }
            if (rest != null && rest.startsWith("uploads/")) {
                file(ex, uploads, rest.substring("uploads/".length()));
                return;
            }
            Object answer = null;
            if (rest != null) {
                Req r = read(ex);
                synchronized (StubBackend.class) {
                    String h = ex.getRequestHeaders().getFirst("Host");
                    host = h != null ? h : "127.0.0.1:" + http.getAddress().getPort();
                    answer = route(ex.getRequestMethod() + " " + rest, r);
                }
            }
            if (answer == null) {
                System.err.println("stub backend: no route for " + ex.getRequestMethod() + " " + ex.getRequestURI());
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static void file(HttpExchange ex, Path dir, String name) throws IOException {
        Path f = dir.resolve(name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = name.toLowerCase(Locale.ROOT);
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1).trim(), r);
            }
        } else {
            r.body = new String(body, StandardCharsets.UTF_8);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                form(r.body, r.p);
            }
        }
        return r;
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] b, String boundary, Req r) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(b, delim, start);
            int headEnd = indexOf(b, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName == null) {
                r.p.put(name, new String(data, StandardCharsets.UTF_8));
            } else if (!fileName.isEmpty()) {
                String stored = UPLOAD_COUNT.incrementAndGet() + "_"
                        + fileName.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(uploads.resolve(stored), data);
                r.files.add(stored);
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i);\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- the API

    private static Object route(String route, Req r) throws JSONException {
        switch (route) {
            case "POST api/AuthonticateUser": return authenticate(r);
            case "POST api/update": return update(r);
            case "GET api/getDetails": return details(r.get("empcode"));
            case "GET api/getAllStatus": return feed(r);
            case "POST api/postLike": return like(r);
            case "POST api/deletePost": return deletePost(r);
            case "GET api/getallcomment": return comments(r.get("postid"));
            case "POST api/postComment": return comment(r);
            case "GET api/getAllLikes": return likes(r.get("postid"));
            case "POST api/UploadProfilePhotos":
            case "POST api/UploadStatusPhotos": return uploaded(r.files);
            case "POST api/postStatus": return postStatus(r);
            case "GET api/member": return members();
            case "GET api/getEventsDetails": return eventDay(r.get("date"));
            case "GET api/getEventsHub": return hubEvents();
            case "GET api/getAllHub": return hubQuestions(r.get("id"));
            case "POST api/deleteHub": return deleteHub(r.get("id"));
            case "POST api/askQuestion": return ask(r);
            case "GET api/Question": return poll();
            case "POST api/Question": return vote(r);
            case "GET api/QuestionFeedback": return feedbackQuestions();
            case "POST api/QuestionFeedback": return feedback(r.body);
            case "GET api/Guest": return copies("guests", "GuestImage");
            case "GET api/Sponsor": return sponsors();
            case "GET api/Support": return obj("Status", true, "Support", copies("support", "Image"));
            case "GET api/Notification": return notification();
            default: return null;
        }
    }

    private static JSONObject authenticate(Req r) throws JSONException {
        JSONObject e = employee(r.get("EmployeeCode"));
        if (e == null || !e.optString("dob").equals(r.get("DateOfBirth"))) {
            return obj("Status", false, "Message", "Invalid Employee Id or Date of Birth");
        }
        return obj("Status", true, "Resp", obj("userid", e.optString("userid"), "Name", e.optString("name"),
                "Designation", e.optString("designation"), "usertype", e.optString("usertype")));
    }

    private static JSONObject update(Req r) throws JSONException {
        JSONObject e = employee(r.get("EmployeeCode"));
        if (e == null) {
            return obj("Status", false, "Message", "Unknown employee");
        }
        if (!r.get("ProfilePic").isEmpty()) {
            e.put("image", r.get("ProfilePic"));
        }
        if (!r.get("GcmId").isEmpty()) {
            e.put("pushToken", r.get("GcmId"));
        }
        return obj("Status", true, "path", url(e.optString("image")));
    }

    private static JSONObject details(String code) throws JSONException {
        JSONObject e = employee(code);
        if (e == null) {
            return obj("id", "", "name", "", "position", "", "image", "", "isAdmin", false, "isEmp", false,
                    "FeedbackFlag", false);
        }
        return obj("id", e.optString("code"), "name", e.optString("name"), "position", e.optString("designation"),
                "image", url(e.optString("image")), "isAdmin", "ADMIN".equalsIgnoreCase(e.optString("usertype")),
                "isEmp", true, "FeedbackFlag", e.optBoolean("feedback"));
    }

    private static JSONObject feed(Req r) throws JSONException {
        int rows;
        try {
            rows = Integer.parseInt(r.get("rowcount"));
        } catch (NumberFormatException e) {
            rows = Integer.MAX_VALUE;
        }
        List<JSONObject> posts = new ArrayList<>();
        JSONArray all = db.getJSONArray("posts");
        for (int i = 0; i < all.length(); i++) {
            posts.add(all.getJSONObject(i));
        }
        posts.sort((a, b) -> Integer.compare(b.optInt("postid"), a.optInt("postid")));
        JSONObject me = employee(r.get("empcode"));
        String myCode = me == null ? "" : me.optString("code");
        JSONArray list = new JSONArray();
        for (int i = 0; i < Math.min(rows, posts.size()); i++) {
            JSONObject post = posts.get(i);
            JSONObject author = employee(post.optString("empcode"));
            JSONArray likes = array(post, "likes");
            JSONArray comments = array(post, "comments");
            JSONObject last = comments.length() == 0 ? null : comments.getJSONObject(comments.length() - 1);
            list.put(obj("postid", post.optInt("postid"), "empcode", post.optString("empcode"),
                    "emp_name", author == null ? "" : author.optString("name"),
                    "emp_img", author == null ? "" : url(author.optString("image")),
                    "emp_status", post.optString("status"), "uploaded_img", url(post.optString("image")),
                    "event_postedDate", post.optString("postedDate"),
                    "like_count", String.valueOf(likes.length()), "comment_count", String.valueOf(comments.length()),
                    "IsLikePost", index(likes, "empcode", myCode) >= 0 ? 1 : 0,
                    "comment_user_name", last == null ? "" : nameOf(last.optString("empcode")),
                    "comment_user_comment", last == null ? "" : last.optString("comment")));
        }
        return obj("Status", true, "List", list);
    }

    private static JSONObject like(Req r) throws JSONException {
        JSONObject post = find(db.getJSONArray("posts"), "postid", r.get("postfkid"));
        JSONObject e = employee(r.get("empCode"));
        String flag = r.get("likeFlag");
        if (post == null || e == null || !(flag.equals("1") || flag.equals("0"))) {
            return obj("Status", false);
        }
        JSONArray likes = array(post, "likes");
        int i = index(likes, "empcode", e.optString("code"));
        if (flag.equals("1") && i < 0) {
            likes.put(obj("empcode", e.optString("code"), "addedon", now()));
        } else if (flag.equals("0") && i >= 0) {
            likes.remove(i);
        }
        return obj("Status", true);
    }

    private static JSONObject deletePost(Req r) throws JSONException {
        String id = r.get("id").isEmpty() ? r.get("postfkid") : r.get("id");
        return obj("Status", remove(db.getJSONArray("posts"), "postid", id));
    }

    private static JSONObject comments(String postId) throws JSONException {
        JSONObject post = find(db.getJSONArray("posts"), "postid", postId);
        JSONArray list = new JSONArray();
        if (post == null) {
            return obj("Status", false, "Comment", list);
        }
        JSONArray comments = array(post, "comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONObject c = comments.getJSONObject(i);
            JSONObject e = employee(c.optString("empcode"));
            list.put(obj("empname", nameOf(c.optString("empcode")), "comment", c.optString("comment"),
                    "addedon", c.optString("addedon"), "emppic", e == null ? "" : url(e.optString("image"))));
        }
        return obj("Status", true, "Comment", list);
    }

    private static JSONObject comment(Req r) throws JSONException {
        JSONObject post = find(db.getJSONArray("posts"), "postid", r.get("postfkid"));
        JSONObject e = employee(r.get("empCode"));
        if (post == null || e == null || r.get("comment").isEmpty()) {
            return obj("Status", false);
        }
        array(post, "comments").put(obj("empcode", e.optString("code"), "comment", r.get("comment"), "addedon", now()));
        return obj("Status", true);
    }

    private static JSONObject likes(String postId) throws JSONException {
        JSONObject post = find(db.getJSONArray("posts"), "postid", postId);
        JSONArray list = new JSONArray();
        if (post == null) {
            return obj("Status", false, "Likes", list);
        }
        JSONArray likes = array(post, "likes");
        for (int i = 0; i < likes.length(); i++) {
            JSONObject l = likes.getJSONObject(i);
            JSONObject e = employee(l.optString("empcode"));
            list.put(obj("empname", nameOf(l.optString("empcode")), "addedon", l.optString("addedon"),
                    "emppic", e == null ? "" : url(e.optString("image"))));
        }
        return obj("Status", true, "Likes", list);
    }

    private static JSONObject uploaded(List<String> files) throws JSONException {
        JSONArray urls = new JSONArray();
        for (String f : files) {
            urls.put("~uploads/" + f);
        }
        return obj("Status", !files.isEmpty(), "uploadUrls", urls);
    }

    private static JSONObject postStatus(Req r) throws JSONException {
        JSONObject e = employee(r.get("EmployeeCode"));
        String text = r.get("PostStatus");
        String image = r.get("UploadedImg");
        if (e == null || (text.isEmpty() && image.isEmpty())) {
            return obj("Status", false);
        }
        JSONArray posts = db.getJSONArray("posts");
        posts.put(obj("postid", nextId(posts, "postid"), "empcode", e.optString("code"), "status", text,
                "image", image, "postedDate", now(), "likes", new JSONArray(), "comments", new JSONArray()));
        return obj("Status", true);
    }

    private static JSONObject members() throws JSONException {
        JSONArray list = copies("members", "image");
        Set<String> states = new LinkedHashSet<>();
        for (int i = 0; i < list.length(); i++) {
            states.add(list.getJSONObject(i).optString("state"));
        }
        return obj("memberList", list, "stateList", new JSONArray(states));
    }

    private static JSONArray eventDay(String date) throws JSONException {
        JSONObject day = db.getJSONObject("events").optJSONObject(date);
        JSONArray answer = new JSONArray();
        if (day != null) {
            answer.put(obj("Day", day.optString("Day"), "ImagePath", url(day.optString("ImagePath")),
                    "EventDetailsList", new JSONArray(day.getJSONArray("EventDetailsList").toString())));
        }
        return answer;
    }

    private static JSONObject hubEvents() throws JSONException {
        List<JSONObject> days = new ArrayList<>();
        JSONObject events = db.getJSONObject("events");
        for (Iterator<String> it = events.keys(); it.hasNext(); ) {
            days.add(events.getJSONObject(it.next()));
        }
        days.sort((a, b) -> a.optString("Date").compareTo(b.optString("Date")));
        JSONArray list = new JSONArray();
        for (JSONObject day : days) {
            JSONArray items = day.getJSONArray("EventDetailsList");
            for (int i = 0; i < items.length(); i++) {
                JSONObject ev = items.getJSONObject(i);
                if (ev.optBoolean("AskQuestion")) {
                    list.put(obj("Title", ev.optString("Title"), "StartDate", day.optString("Date"),
                            "EventDetailsId", ev.optInt("EventDetailsId")));
                }
            }
        }
        return obj("Status", "true", "ListEvent", list);
    }

    private static JSONObject hubQuestions(String eventId) throws JSONException {
        JSONArray questions = db.getJSONArray("questions");
        JSONArray list = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (q.optString("EventDetailsId").equals(eventId)) {
                list.put(obj("Id", q.optInt("Id"), "Question", q.optString("Question"),
                        "EmpName", q.optString("EmpName"), "AddedOn", q.optString("AddedOn")));
            }
        }
        return obj("Status", true, "ListQuestion", list);
    }

    private static JSONObject deleteHub(String id) throws JSONException {
        return obj("Status", remove(db.getJSONArray("questions"), "Id", id));
    }

    private static JSONObject ask(Req r) throws JSONException {
        JSONObject e = employee(r.get("empcode"));
        String eventId = r.get("eventdetailFkId");
        JSONObject event = null;
        JSONObject events = db.getJSONObject("events");
        for (Iterator<String> it = events.keys(); it.hasNext() && event == null; ) {
            event = find(events.getJSONObject(it.next()).getJSONArray("EventDetailsList"), "EventDetailsId", eventId);
        }
        if (e == null || event == null || !event.optBoolean("AskQuestion") || r.get("question").isEmpty()) {
            return obj("Status", false);
        }
        JSONArray questions = db.getJSONArray("questions");
        questions.put(obj("Id", nextId(questions, "Id"), "EventDetailsId", eventId, "Question", r.raw("question"),
                "empcode", e.optString("code"), "EmpName", e.optString("name"), "AddedOn", now()));
        return obj("Status", true);
    }

    private static JSONArray poll() throws JSONException {
        JSONArray questions = db.getJSONArray("poll");
        JSONArray list = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            list.put(obj("question", q.optString("question"), "PushStatus", q.optBoolean("PushStatus"),
                    "Id", q.optInt("Id"), "options", options(q)));
        }
        // No poll question open: this stand-in answers 404 Not found.
        return list.length() == 0 ? null : list;
    }

    private static JSONObject vote(Req r) throws JSONException {
        JSONObject q = find(db.getJSONArray("poll"), "Id", r.get("questionId"));
        JSONObject option = q == null ? null : find(q.getJSONArray("options"), "optionId", r.get("optionId"));
        if (option == null) {
            return obj("Status", "false");
        }
        option.put("votes", option.optInt("votes") + 1);
        return obj("Status", "true");
    }

    private static JSONArray feedbackQuestions() throws JSONException {
        JSONArray questions = db.getJSONArray("feedback");
        JSONArray list = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            list.put(obj("question", q.optString("question"), "Id", q.optInt("Id"), "compflag", q.optInt("compflag"),
                    "options", options(q)));
        }
        return list;
    }

    private static JSONObject feedback(String body) throws JSONException {
        JSONArray answers;
        try {
            answers = new JSONArray(body);
        } catch (JSONException e) {
            return obj("Status", 0, "Attended", 0);
        }
        if (answers.length() == 0) {
            return obj("Status", 0, "Attended", 0);
        }
        String userId = answers.getJSONObject(0).optString("userId");
        JSONArray stored = db.getJSONArray("feedbackAnswers");
        if (index(stored, "userId", userId) >= 0) {
            return obj("Status", 1, "Attended", 1);
        }
        for (int i = 0; i < answers.length(); i++) {
            JSONObject a = answers.getJSONObject(i);
            stored.put(obj("userId", a.optString("userId"), "questionId", a.optString("questionId"),
                    "optionId", a.optString("optionId"), "answer", a.optString("answer")));
        }
        return obj("Status", 1, "Attended", 0);
    }

    private static JSONObject sponsors() throws JSONException {
        JSONArray list = copies("sponsors", "Image");
        for (int i = 0; i < list.length(); i++) {
            JSONArray response = list.getJSONObject(i).getJSONArray("Response");
            for (int j = 0; j < response.length(); j++) {
                JSONObject item = response.getJSONObject(j);
                item.put("Image", url(item.optString("Image")));
            }
        }
        return obj("Status", true, "Sponsor", list);
    }

    private static JSONObject notification() throws JSONException {
        JSONObject n = db.getJSONObject("notification");
        return obj("Status", "true", "Notification", obj("today", n.optString("today"), "quizFlag", n.optInt("quizFlag"),
                "msglist", new JSONArray(n.getJSONArray("messages").toString())));
    }

    // ---------------------------------------------------------------- helpers

    private static JSONObject obj(Object... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** Deep copies of the items of a seed list, with the named image field made an absolute URL. */
    private static JSONArray copies(String list, String imageKey) throws JSONException {
        JSONArray copy = new JSONArray(db.getJSONArray(list).toString());
        for (int i = 0; i < copy.length(); i++) {
            JSONObject item = copy.getJSONObject(i);
            item.put(imageKey, url(item.optString(imageKey)));
        }
        return copy;
    }

    private static JSONArray options(JSONObject question) throws JSONException {
        JSONArray options = question.getJSONArray("options");
        JSONArray list = new JSONArray();
        for (int i = 0; i < options.length(); i++) {
            JSONObject o = options.getJSONObject(i);
            list.put(obj("optionId", o.optInt("optionId"), "option", o.optString("option")));
        }
        return list;
    }

    /** "" stays "", absolute URLs stay, "~x" is under /managersmeet/, anything else is a seed image name. */
    private static String url(String value) {
        if (value.isEmpty() || value.contains("://")) {
            return value;
        }
        String base = "http://" + host + ROOT;
        return value.startsWith("~") ? base + value.substring(1) : base + "images/" + value;
    }

    private static JSONObject employee(String code) {
        JSONArray employees = db.optJSONArray("employees");
        for (int i = 0; i < employees.length(); i++) {
            JSONObject e = employees.optJSONObject(i);
            if (e.optString("code").equalsIgnoreCase(code.trim())) {
                return e;
            }
        }
        return null;
    }

    private static String nameOf(String code) {
        JSONObject e = employee(code);
        return e == null ? code : e.optString("name");
    }

    private static JSONArray array(JSONObject o, String key) throws JSONException {
        if (o.optJSONArray(key) == null) {
            o.put(key, new JSONArray());
        }
        return o.getJSONArray(key);
    }

    private static int index(JSONArray a, String key, String value) {
        for (int i = 0; i < a.length(); i++) {
            JSONObject item = a.optJSONObject(i);
            if (item != null && !value.isEmpty() && item.optString(key).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static JSONObject find(JSONArray a, String key, String value) {
        int i = index(a, key, value);
        return i < 0 ? null : a.optJSONObject(i);
    }

    private static boolean remove(JSONArray a, String key, String value) {
        int i = index(a, key, value);
        if (i >= 0) {
            a.remove(i);
        }
        return i >= 0;
    }

    private static int nextId(JSONArray a, String key) {
        int max = 0;
        for (int i = 0; i < a.length(); i++) {
            max = Math.max(max, a.optJSONObject(i).optInt(key));
        }
        return max + 1;
    }

    private static String now() {
        return new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(new Date());
    }
}
