/*
 * Stand-in for the app's backend server, which cannot be had. The app calls fixed host names
 * (http(s)://*.example, api.mudu.tv); the test JVM resolves all of them to 127.0.0.1 through
 * stubs/backend/hosts (-Djdk.net.hosts.file) and trusts this server's certificate
 * (target/backend.jks, made by keytool at build time) through -Djavax.net.ssl.trustStore, so the
 * app's URLs stay as written. One server answers on port 80 (http) and 443 (https) for every host
 * name: the path alone picks the endpoint.
 *
 * Records live in memory, seeded once from stubs/backend/data.json: each top-level array there is
 * a kind of record (users, areas, students, ...), each other top-level value a setting
 * (areaVersion, ...). Replies use the envelope the app reads: {"code":"100","data":...} on
 * success, another code with the human-readable message in "data" on error.
 *
 * Adding an endpoint: one line in routes(), path -> handler(request) -> reply.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** An endpoint: the request in, the reply out. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static void routes() {
        on("/app/area/getVersion", Areas::version);
        on("/app/area/getAll", Areas::all);
        on("/app/area/getPermittedArea", Areas::permitted);
        on("/api/course/query", Courses::query);
        on("/api/course/apply/old", Courses::applyOld);
        on("/api/course/apply/new", Courses::applyNew);
        on("/api/course/apply/query", Courses::applyQuery);
        on("/api/course/apply/detail", Courses::applyDetail);
        on("/api/course/teacher/query", Courses::teacherCourses);
        on("/api/lecturer/queryBycourseId", Courses::lecturersOfCourse);
        on("/api/lecturer/query", Lecturers::query);
        on("/api/lecturer/detail", Lecturers::detail);
        on("/api/student/find", Students::find);
        on("/api/student/zsb/find", Students::zsbFind);
        on("/api/student/detail", Students::detail);
        on("/api/student/delete", Students::delete);
        on("/api/student/add", Students::add);
        on("/api/student/validatePhone", Students::validatePhone);
        on("/api/student/isIdCardExisit", Students::idCardExists);
        on("/api/user/getPushHand", Students::pushHands);
        on("/api/company/area/init", Companies::provinces);
        on("/api/company/area/city", Companies::children);
        on("/api/company/query/list", Companies::list);
        on("/api/company/query/getFWZ", Companies::ofUser);
        on("/web/image/upload", Uploads::upload);
        on("/api/sign/save", Signs::save);
        on("/api/sign/getTodaySigns", Signs::todaySigns);
        on("/api/sign/getLastPosition", Signs::lastPosition);
        on("/api/sign/getSigns", Signs::signs);
        on("/api/material/query", Materials::query);
        on("/api/material/detail/history", Materials::detailHistory);
        on("/api/material/activity/history", Materials::activityHistory);
        onPrefix("/UploadedFile/", Uploads::serve);
        on("/api/trip/course/query", Trips::courses);
        on("/api/trip/apply/query", Trips::applies);
        on("/api/trip/check", Trips::check);
        on("/api/trip/apply/save", Trips::save);
        on("/api/trip/edit/save", Trips::edit);
        on("/api/trip/del", Trips::delete);
        on("/api/contract/query", Contracts::query);
        on("/api/contract/detail", Contracts::detail);
        on("/api/contract/save", Contracts::save);
        on("/api/contract/edit", Contracts::edit);
        on("/api/contract/getContractStudent", Contracts::contractStudents);
        on("/app/image/delete", Contracts::deleteImages);
        on("/api/activity/query", Contracts::activities);
        on("/api/student/edit/add", Contracts::studentEdit);
        on("/api/profit/getSelfProfit", Profits.signedIn(Profits::self));
        on("/api/profit/getProfitByUserId", Profits.signedIn(Profits::byUserId));
        on("/api/profit/getHandProfit", Profits.signedIn(Profits::hand));
        on("/api/profit/getYMProfitByUserId", Profits.signedIn(Profits::yiMao));
        on("/api/profit/count/getAllTotal", Profits.signedIn(Profits::allTotal));
        on("/api/profit/count/getTotalForYears", Profits.signedIn(Profits::forYears));
        on("/api/profit/count/getMonthTotalByYear", Profits.signedIn(Profits::monthsOfYear));
        on("/api/profit/count/getDailyTotalByMonth", Profits.signedIn(Profits::daysOfMonth));
        on("/api/profit/count/getTotalProfitDetail", Profits.signedIn(Profits::byRoleCode));
        on("/api/profit/count/getProfitDetail", Profits.signedIn(Profits::headquartersDetail));
        on("/api/profit/count/getTotalByRoleId", Profits.signedIn(Profits::byRole));
        on("/api/profit/count/getTotalByArea", Profits.signedIn(Profits::byArea));
        on("/api/profit/count/getTotalDetails", Profits.signedIn(Profits::areaDetail));
        on("/api/profit/count/getTotalForActivity", Profits.signedIn(Profits::byCampaign));
        on("/api/profit/count/getTotalForCourse", Profits.signedIn(Profits::byCourse));
        on("/api/profit/count/getDetailByActCourse", Profits.signedIn(Profits::byCourseRole));
        on("/api/student/getPayStudents", Profits.signedIn(Profits::paidStudents));
        on("/api/meeting/query", Meetings::query);
        on("/api/activity/getMeetingActi", Meetings::activities);
        on("/api/student/getMeetingStudent", Meetings::students);
        on("/api/meeting/getTimes", Meetings::times);
        on("/api/meeting/getLds", Meetings::landers);
        on("/api/meeting/add", Meetings::add);
        on("/api/meeting/accepted", Meetings::accept);
        on("/api/meeting/applyDone", Meetings::applyDone);
        on("/api/meeting/done", Meetings::done);
        on("/api/meeting/refuse", Meetings::refuse);
        on("/api/meeting/queryRecord", Meetings::records);
        on("/api/meeting/addRecord", Meetings::addRecord);
        on("/api/meeting/editRecord", Meetings::editRecord);
        on("/api/meeting/delelte", Meetings::deleteRecord);
        on("/web/meeting/detail", Meetings::page);
        on("/api/broadcast/list", Lives::liveList);
        on("/api/broadcast/activities", Lives::liveActivities);
        on("/api/broadcast/history", Lives::history);
        on("/api/broadcast/favorite/list", Lives::favorites);
        on("/api/broadcast/favorite/state", Lives::favoriteState);
        on("/api/broadcast/favorite", Lives::toggleFavorite);
        on("/api/broadcast/share/state", Lives::shareState);
        on("/access.jsp", Lives::watchPage);
        on("/v1/activities", Lives::muduActivities);
        on("/api/invitation/list", Lives::invitations);
        on("/api/invitation/info", Lives::invitationInfo);
        on("/api/invitation/images", Lives::invitationImages);
        on("/api/invitation/image", Lives::submitInvitationImage);
        onPrefix("/web/live/img/", Lives::image);
        on("/api/invitation/audience", Lives::audience);
        on("/api/transfer/lives", Lives::liveTransfers);
        on("/api/transfer/list", Lives::transferList);
        on("/api/broadcast/msg/list", Lives::messages);
        on("/api/broadcast/msg/detail", Lives::messageDetail);
        on("/api/adv/list", Articles::list);
        on("/api/adv/favorite/list", Articles::favorites);
        on("/api/adv/favorite/state", Articles::favoriteState);
        on("/api/adv/favorite", Articles::toggleFavorite);
        on("/api/adv/relation", Articles::relation);
        on("/api/adv/detail", Articles::detailPage);
        on("/api/transfer/advs/self", Articles::selfConversions);
        on("/api/transfer/advs", Articles::allConversions);
        on("/api/transfer/advs/self/list", Articles::selfConversionDetails);
        on("/api/transfer/advs/list", Articles::allConversionDetails);
        on("/api/activity/getCourses", Activities::courses);
        on("/api/activity/findInActiviting", Activities::enrolling);
        on("/api/holder/area/activity", Activities::areaActivities);
        on("/api/holder/area/student", Activities::areaStudents);
        on("/api/holder/area/contract", Activities::areaContracts);
        on("/api/holder/area/company", Activities::areaCompanies);
        on("/web/activity/detail", Activities::page);
        on("/api/student/query", Enrolments::registrable);
        on("/api/student/zsb/query", Enrolments::zsbRegistrable);
        on("/api/student/zsb/sign/query", Enrolments::signed);
        on("/api/student/sign/save", Enrolments::save);
        on("/api/activity/saveSignForYm", Enrolments::saveForStudent);
        on("/api/activity/saveStuActivity", Enrolments::saveForStudent);
        on("/api/student/pay/upload", Enrolments::payProof);
        on("/api/student/assis/find", Enrolments::assistantStudents);
        on("/api/student/fetchMainAssistant", Enrolments::mainAssistant);
        on("/api/message/query", Myself::messages);
        on("/api/notice/query", Myself::notices);
        on("/api/user/saveSelf", Myself::saveSelf);
        on("/api/customer/getCustomers", Customers::list);
        on("/api/customer/zsb/getCustomers", Customers::zsbList);
        on("/api/customer/clearRed", Customers::clearRed);
        on("/api/customer/getJXS", Customers::broughtIn);
        on("/api/customer/getDifCourses", Customers::courses);
        on("/api/customer/saveOneCall", Customers::saveCall);
        on("/api/customer/getCallList", Customers::calls);
        on("/web/image/stuType", Customers::tags);
        on("/api/user/query", Staff::query);
        on("/api/customer/getAssistant", Staff::agentAssistants);
        on("/api/user/zsb/queryAssitants", Staff::zsbAssistants);
        on("/app/login", Accounts::login);
        on("/app/get/smscode", Accounts::sendCode);
        on("/app/code/confirm", Accounts::confirmCode);
        on("/app/password/update", Accounts::updatePassword);
        on("/api/profit/index/queryIndexProfit", Profits.signedIn(Home::userProfit));
        on("/api/customer/getNotClickNumbers", Profits.signedIn(Home::unreadCustomers));
        on("/api/profit/index/queryIndexCountProfit", Home::allProfit);
        on("/api/activity/index/queryIndexActivity", Home::activityCount);
        on("/api/user/index/queryIndexUser", Home::userCount);
        on("/api/student/index/queryIndexStudent", Home::studentCount);
        on("/api/contract/index/queryIndexContract", Home::contractCount);
        on("/api/company/index/queryIndexCompany", Home::companyCount);
        on("/api/news/getCover", Home::covers);
        on("/api/news/query", Home::news);
        on("/web/news/detail", Home::newsPage);
        on("/files/app-version.json", Home::version);
        onPrefix("/files/fuhuishun-", Home::apk);
    }

    static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).serializeNulls().create();

    private static final Map<String, Handler> exact = new LinkedHashMap<>();
    private static final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private static final Map<String, List<Map<String, Object>>> records = new ConcurrentHashMap<>();
    private static final Map<String, Object> settings = new ConcurrentHashMap<>();
    static final Map<String, Uploads.Stored> uploads = new ConcurrentHashMap<>();
    private static boolean started;

    private Backend() {
    }

    static void on(String path, Handler handler) {
        exact.put(path, handler);
    }

    static void onPrefix(String pathPrefix, Handler handler) {
        prefixes.put(pathPrefix, handler);
    }

    /**
     * Starts the servers on ports 80 and 443 once per JVM; later calls do nothing and reseed
     * nothing. Robolectric loads test classes (and so this class) in one class loader per sandbox
     * configuration, so the one backend lives in the JVM's application class loader and the other
     * copies of this class hand on to it.
     */
    public static void start() {
        if (home() != Backend.class) {
            call("start");
            return;
        }
        synchronized (Backend.class) {
            if (started) {
                return;
            }
            try {
                seed(new File(System.getProperty("backend.data", "stubs/backend/data.json")));
                routes();
                // Listens where the hosts file points localhost (and every app host), 127.0.0.1 by default.
                java.net.InetAddress address = java.net.InetAddress.getByName("localhost");
                HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
                HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                for (HttpServer server : new HttpServer[]{http, https}) {
                    server.createContext("/", Backend::exchange);
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "backend");
                        t.setDaemon(true);
                        return t;
                    }));
                }
                // The dispatcher threads take the daemon flag of the thread that starts them, so
                // the servers never keep a JVM alive.
                Thread starter = new Thread(() -> {
                    http.start();
                    https.start();
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
                started = true;
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start: " + e, e);
            }
        }
    }

    /** The records of a kind, live (a new kind starts empty). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> records(String kind) {
        if (home() != Backend.class) {
            return (List<Map<String, Object>>) call("records", kind);
        }
        return records.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The bytes uploaded under this image name, or null. */
    public static byte[] uploaded(String name) {
        if (home() != Backend.class) {
            return (byte[]) call("uploaded", name);
        }
        Uploads.Stored stored = uploads.get(name);
        return stored == null ? null : stored.bytes;
    }

    /** Puts the records, settings and uploads back as data.json has them: each test starts from the seed. */
    public static void reseed() {
        if (home() != Backend.class) {
            call("reseed");
            return;
        }
        synchronized (Backend.class) {
            records.clear();
            settings.clear();
            uploads.clear();
            try {
                seed(new File(System.getProperty("backend.data", "stubs/backend/data.json")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A setting from data.json (e.g. "areaVersion"), or null. */
    static Object setting(String name) {
        return settings.get(name);
    }

    /** The first record of the kind whose field equals the value, or null. */
    static Map<String, Object> find(String kind, String field, Object value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> record : records(kind)) {
            if (value.toString().equals(String.valueOf(record.get(field)))) {
                return record;
            }
        }
        return null;
    }

    private static void seed(File file) throws Exception {
        JsonObject data;
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        }
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            if (entry.getValue().isJsonArray()) {
                List<Map<String, Object>> list = GSON.fromJson(entry.getValue(),
                        new TypeToken<List<Map<String, Object>>>() { }.getType());
                records(entry.getKey()).addAll(list);
            } else {
                settings.put(entry.getKey(), GSON.fromJson(entry.getValue(), Object.class));
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(System.getProperty("javax.net.ssl.trustStore", "target/backend.jks"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "backend").toCharArray();
        KeyStore keyStore = KeyStore.getInstance(file, password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", tlsProvider());
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Conscrypt where it is on the class path, the JDK's TLS otherwise. Robolectric puts Conscrypt
     * first among the JVM's security providers; the JDK's TLS server then fails its first
     * handshake (sun.security.ssl.NamedGroup's initialiser asks the first provider for the binary
     * EC curves, which Conscrypt refuses), so the server uses Conscrypt too, as the clients do.
     */
    private static java.security.Provider tlsProvider() {
        try {
            return (java.security.Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return java.security.Security.getProvider("SunJSSE");
        }
    }

    private static void exchange(HttpExchange exchange) {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Handler handler = exact.get(request.path);
            if (handler == null) {
                for (Map.Entry<String, Handler> prefix : prefixes.entrySet()) {
                    if (request.path.startsWith(prefix.getKey())) {
                        handler = prefix.getValue();
                        break;
                    }
                }
            }
            if (handler == null) {
                reply = Reply.notFound(request.path);
            } else {
                synchronized (Backend.class) {
                    reply = handler.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error("500", "服务器错误: " + e).status(500);
        }
        try {
            byte[] body = reply.body();
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            for (Map.Entry<String, String> header : reply.headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static Class<?> home() {
        try {
            return Class.forName(Backend.class.getName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException e) {
            return Backend.class;
        }
    }

    private static Object call(String method, Object... args) {
        try {
            for (java.lang.reflect.Method m : home().getDeclaredMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(null, args);
                }
            }
            throw new NoSuchMethodException(method);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
