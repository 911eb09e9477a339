// Stand-in for the app's backend (no real backend is reachable): the data the stand-in server keeps in
// memory, loaded from seed.json, and every answer of the protocol computed from it.
package standin.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Workers, orders (with status history and photos), captchas, push messages, feedback and the QR tokens.
 * Every public-facing method answers one call and throws {@link Fail} for a non-success code. Times use the
 * server's default time zone; "done" orders (income, rankings, history) are those in COMPLETE or COMPLETED.
 */
final class Store {

    /** A non-success answer with its code. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    /** The order states in index order, as OrderStatus numbers them (CANCEL apart). */
    static final List<String> FLOW = Arrays.asList("WAIT_PAY", "PAY", "ASSIGN", "ACCEPT_ASSIGN", "ARRIVE",
            "OLD_LOOK", "WASHING", "NEW_LOOK", "COMPLETE", "COMPLETED");
    static final long MINUTE = 60000L;
    static final long CAPTCHA_LIFE = 10 * MINUTE;

    // ---- JSON shapes (field names as the app's domain classes name them; transient = kept, not sent) ----

    static final class BankCard {
        String id, cardNum, cardAddress, userName;
        long createTime;
    }

    /** Sent as PrivacyUser. */
    static final class Worker {
        String id, token, name, workStatus, phone, idCard;
        BankCard bankCard;
        transient String password, avatar, userNo;
        transient long entryTime;
        transient double longitude, latitude;
    }

    static final class OrderService {
        String id, service;
        int code;
        double countCarNum, price;
        long createTime, updateTime;
    }

    static final class OrderSnapshot {
        String id, status, orderId;
        long createTime;
    }

    static final class OrderImage {
        String id, oldName, newName, orderId;
        int marking, imageIndex;
        long createTime;
    }

    /** Sent as Order in the lists. */
    static final class Order {
        String id, status, phone, carCard, carInfo, address, parkAddress, remark, openId, wxUserDeleteStatus;
        int serviceLevel, score;
        long serviceTime, washCarTime, createTime, updateTime;
        double longitude, latitude, price, countCarNum;
        OrderService orderService;
        transient String workerId, customerName;
        transient List<OrderSnapshot> snapshots = new ArrayList<>();
        transient List<OrderImage> images = new ArrayList<>();
    }

    static final class OrderVo {
        String id, customerName, status, phone, carCard, carInfo, address, parkAddress, remark, userId;
        OrderService orderService;
        List<OrderSnapshot> orderSnapshotList;
        List<OrderImage> orderImageList;
        long serviceTime, createTime, updateTime;
        double price;
    }

    static final class OrderRankingVo {
        long monthOrderNum, totalOrderNum, months, monthRanking, totalRanking, avgWashTime, dayOrderNum;
        double avgDayOrderNum, score;
        String userId;
    }

    static final class SalaryVo {
        long month;
        double salary, orderNum;
    }

    static final class PushMessage {
        String id, title, content;
        long createTime;
        transient String userId;
    }

    static final class UserRankingVo {
        String id, userId, userName, avatar;
        long ranking, orderNum;
        double score;
    }

    static final class HonorVo {
        String honorType;
        long count, ranking;
    }

    static final class UserDetailVo {
        String name, avatar, userNo;
        long entryTime, orderNum;
        double avgScore;
    }

    static final class Feedback {
        String id, content, email;
        long createTime;
        transient String userId;
    }

    // ---- seed.json shape ----

    static final class Seed {
        List<OrderService> services;
        List<SeedWorker> workers;
        List<SeedOrder> orders;
        List<SeedMessage> messages;
    }

    static final class SeedWorker {
        String id, phone, password, token, name, workStatus, idCard, userNo, avatar;
        int entryDays;
    }

    static final class SeedOrder {
        String id, worker, status, time, service, customer, phone, carCard, carInfo, address, parkAddress, remark;
        int day, score, washMinutes = 30;
        double longitude, latitude;
    }

    static final class SeedMessage {
        String id, worker, title, content, time;
        int day;
    }

    private static final class Captcha {
        final String code;
        final long time;

        Captcha(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    // ---- state ----

    private final Map<String, Worker> workers = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<PushMessage> messages = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, Captcha> captchas = new HashMap<>();   // "type:phone" -> last code issued
    private final Map<String, String> smsOutbox = new HashMap<>();   // phone -> last code sent
    private final Map<String, byte[]> uploads = new HashMap<>();     // image id -> bytes
    private final Map<String, String> qrTickets = new HashMap<>();   // ticket -> url
    private final Set<String> qrTokens = new HashSet<>();
    private final Random random = new Random();
    private int seq;

    /** Loads the seed, placing its day/time offsets relative to today. */
    Store(Path seedFile) throws IOException {
        Seed seed = new Gson().fromJson(Files.readString(seedFile, StandardCharsets.UTF_8), Seed.class);
        long today = dayStart(System.currentTimeMillis());
        Map<String, OrderService> services = new HashMap<>();
        for (OrderService s : seed.services) {
            s.createTime = s.updateTime = today;
            services.put(s.id, s);
        }
        for (SeedWorker s : seed.workers) {
            Worker w = new Worker();
            w.id = s.id;
            w.token = s.token;
            w.name = s.name;
            w.workStatus = s.workStatus;
            w.phone = s.phone;
            w.idCard = s.idCard;
            w.password = s.password;
            w.avatar = s.avatar;
            w.userNo = s.userNo;
            w.entryTime = at(today, s.entryDays, "09:00");
            workers.put(w.id, w);
        }
        for (SeedOrder s : seed.orders) {
            Order o = new Order();
            o.id = s.id;
            o.workerId = s.worker;
            o.customerName = s.customer;
            o.phone = s.phone;
            o.carCard = s.carCard;
            o.carInfo = s.carInfo;
            o.address = s.address;
            o.parkAddress = s.parkAddress;
            o.remark = s.remark;
            o.longitude = s.longitude;
            o.latitude = s.latitude;
            o.score = s.score;
            o.orderService = services.get(s.service);
            o.serviceLevel = o.orderService.code;
            o.price = o.orderService.price;
            o.countCarNum = o.orderService.countCarNum;
            o.wxUserDeleteStatus = "NOT_DELETED";
            o.serviceTime = at(today, s.day, s.time);
            // The history steps up to the seeded state, timed around the service time.
            List<String> steps = s.status.equals("WAIT_PAY") ? List.of("WAIT_PAY")
                    : s.status.equals("CANCEL") ? List.of("PAY", "CANCEL")
                    : FLOW.subList(1, FLOW.indexOf(s.status) + 1);
            for (String step : steps) {
                record(o, step, o.serviceTime + stepOffset(step, s.washMinutes) * MINUTE);
            }
            o.createTime = o.snapshots.get(0).createTime;
            orders.put(o.id, o);
        }
        for (SeedMessage s : seed.messages) {
            PushMessage m = new PushMessage();
            m.id = s.id;
            m.userId = s.worker;
            m.title = s.title;
            m.content = s.content;
            m.createTime = at(today, s.day, s.time);
            messages.add(m);
        }
    }

    /** Minutes from the service time at which a seeded order reached a step. */
    private static long stepOffset(String step, int washMinutes) {
        switch (step) {
            case "WAIT_PAY": return -150;
            case "PAY": return -120;
            case "ASSIGN": return -90;
            case "ACCEPT_ASSIGN": return -60;
            case "CANCEL": return -30;
            case "ARRIVE": return -10;
            case "OLD_LOOK": return -5;
            case "WASHING": return 0;
            case "NEW_LOOK": return washMinutes;
            case "COMPLETE": return washMinutes + 5;
            default: return washMinutes + 60;   // COMPLETED
        }
    }

    // ---- account ----

    synchronized Worker login(String phone, String password) {
        Worker w = byPhone(phone);
        if (w == null) throw new Fail("user_not_found");
        if (!w.password.equals(password)) throw new Fail("password_error");
        return w;
    }

    synchronized Worker autoLogin(String token) {
        return byToken(token);
    }

    /** Issues a random 6-digit captcha for that phone and type ("register" or "forgot") and "sends" it. */
    synchronized String sendCaptcha(String type, String phone) {
        String kind = captchaKind(type);
        checkPhone(phone);
        if (kind.equals("register") && byPhone(phone) != null) throw new Fail("phone_registered");
        if (kind.equals("forgot") && byPhone(phone) == null) throw new Fail("phone_not_registered");
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(kind + ":" + phone, new Captcha(code, System.currentTimeMillis()));
        // No text message goes out here: the code is only logged and kept per phone in smsOutbox,
        // where lastSms hands it to a test. A real backend would deliver it to the phone by SMS.
        smsOutbox.put(phone, code);
        StandInServer.log("SMS to " + phone + ": captcha " + code + " (" + kind + ")");
        return null;
    }

    synchronized Worker register(String phone, String password, String code) {
        checkPhone(phone);
        if (password == null || password.isEmpty()) throw new Fail("param_error");
        if (byPhone(phone) != null) throw new Fail("phone_registered");
        useCaptcha("register", phone, code);
        Worker w = new Worker();
        w.id = "w-" + phone;
        w.token = newToken();
        w.name = phone;
        w.phone = phone;
        w.password = password;
        w.workStatus = "OFF_LINE";
        w.userNo = "W" + phone.substring(5);
        w.entryTime = System.currentTimeMillis();
        workers.put(w.id, w);
        return w;
    }

    synchronized Worker resetPassword(String phone, String newPassword, String code) {
        if (newPassword == null || newPassword.isEmpty()) throw new Fail("param_error");
        Worker w = byPhone(phone);
        if (w == null) throw new Fail("phone_not_registered");
        useCaptcha("forgot", phone, code);
        w.password = newPassword;
        return w;
    }

    /** The first seeded worker, named in the start-up log. */
    synchronized Worker firstWorker() {
        return workers.values().iterator().next();
    }

    synchronized String lastSms(String phone) {
        return smsOutbox.get(phone);
    }

    // ---- orders ----

    /** All of the worker's orders on the day containing times. */
    synchronized List<Order> dayOrders(String userId, long times) {
        long from = dayStart(times);
        return orders(userId, from, next(from, Calendar.DAY_OF_MONTH), o -> true);
    }

    /** The worker's done orders in the day or month containing times. */
    synchronized List<Order> doneOrders(String userId, long times, boolean month) {
        long from = month ? monthStart(times) : dayStart(times);
        return orders(userId, from, next(from, month ? Calendar.MONTH : Calendar.DAY_OF_MONTH), Store::isDone);
    }

    private List<Order> orders(String userId, long from, long to, Predicate<Order> filter) {
        worker(userId);
        List<Order> ret = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.workerId.equals(userId) && o.serviceTime >= from && o.serviceTime < to && filter.test(o)) {
                ret.add(o);
            }
        }
        ret.sort(Comparator.comparingLong(o -> o.serviceTime));
        return ret;
    }

    /** Moves the order to its next state only, recording the step. */
    synchronized OrderVo changeState(String token, String orderId, String status) {
        byToken(token);
        Order o = order(orderId);
        if (!status.equals(nextState(o.status))) throw new Fail("order_state_invalid");
        record(o, status, System.currentTimeMillis());
        return vo(o);
    }

    /** WAIT_PAY/PAY go to ASSIGN, ASSIGN..COMPLETE to the following state; COMPLETED and CANCEL end. */
    static String nextState(String status) {
        int i = FLOW.indexOf(status);
        if (i < 0 || i > FLOW.indexOf("COMPLETE")) return null;
        return i < FLOW.indexOf("ASSIGN") ? "ASSIGN" : FLOW.get(i + 1);
    }

    private void record(Order o, String status, long time) {
        OrderSnapshot s = new OrderSnapshot();
        s.id = o.id + "-" + (o.snapshots.size() + 1);
        s.status = status;
        s.orderId = o.id;
        s.createTime = time;
        o.snapshots.add(s);
        o.status = status;
        o.updateTime = time;
        if (status.equals("WASHING")) o.washCarTime = time;
    }

    synchronized OrderVo orderDetail(String token, String orderId) {
        byToken(token);
        return vo(order(orderId));
    }

    /** Stores an uploaded photo of the order and returns its image id. */
    synchronized String upload(String orderId, String index, String fileName, byte[] bytes) {
        Order o = order(orderId);
        if (bytes == null) throw new Fail("param_error");
        OrderImage img = new OrderImage();
        img.imageIndex = parseInt(index);
        img.id = "img-" + (++seq);
        img.newName = img.id;
        img.oldName = fileName;
        img.orderId = o.id;
        img.createTime = System.currentTimeMillis();
        o.images.add(img);
        // Uploaded photos exist only in this in-memory map. They are served back under
        // /upload/<id> and are lost on reset or when the server stops.
        uploads.put(img.id, bytes);
        return img.id;
    }

    synchronized byte[] image(String id) {
        return uploads.get(id);
    }

    private OrderVo vo(Order o) {
        OrderVo v = new OrderVo();
        v.id = o.id;
        v.customerName = o.customerName;
        v.orderService = o.orderService;
        v.status = o.status;
        v.orderSnapshotList = new ArrayList<>(o.snapshots);
        v.orderImageList = new ArrayList<>(o.images);
        v.phone = o.phone;
        v.carCard = o.carCard;
        v.carInfo = o.carInfo;
        v.address = o.address;
        v.parkAddress = o.parkAddress;
        v.remark = o.remark;
        v.serviceTime = o.serviceTime;
        v.createTime = o.createTime;
        v.updateTime = o.updateTime;
        v.price = o.price;
        v.userId = o.workerId;
        return v;
    }

    // ---- records: history, income ----

    synchronized OrderRankingVo historySummary(String token) {
        Worker w = byToken(token);
        long now = System.currentTimeMillis();
        List<Order> all = done(w.id, 0, Long.MAX_VALUE);
        TreeSet<Long> days = new TreeSet<>();
        long washSum = 0, washCount = 0;
        for (Order o : all) {
            days.add(dayStart(o.serviceTime));
            long start = stepTime(o, "WASHING"), end = stepTime(o, "NEW_LOOK");
            if (start > 0 && end >= start) {
                washSum += end - start;
                washCount++;
            }
        }
        long month = monthStart(now), day = dayStart(now);
        OrderRankingVo v = new OrderRankingVo();
        v.userId = w.id;
        v.totalOrderNum = all.size();
        v.score = avgScore(all);
        v.avgDayOrderNum = days.isEmpty() ? 0 : round2((double) all.size() / days.size());
        v.avgWashTime = washCount == 0 ? 0 : washSum / washCount / MINUTE;
        v.totalRanking = rankOf(w.id, ranking(0, Long.MAX_VALUE, false));
        v.months = month;
        v.monthOrderNum = done(w.id, month, next(month, Calendar.MONTH) - 1).size();
        v.monthRanking = rankOf(w.id, ranking(month, next(month, Calendar.MONTH) - 1, false));
        v.dayOrderNum = done(w.id, day, next(day, Calendar.DAY_OF_MONTH) - 1).size();
        return v;
    }

    /** One row per month with done orders, newest first; totalOrderNum and monthOrderNum are that month's count. */
    synchronized List<OrderRankingVo> historyMonths(String token) {
        Worker w = byToken(token);
        List<OrderRankingVo> ret = new ArrayList<>();
        for (long month : months(w.id)) {
            long end = next(month, Calendar.MONTH) - 1;
            List<Order> list = done(w.id, month, end);
            OrderRankingVo v = new OrderRankingVo();
            v.userId = w.id;
            v.months = month;
            v.monthOrderNum = v.totalOrderNum = list.size();
            v.monthRanking = rankOf(w.id, ranking(month, end, false));
            v.score = avgScore(list);
            ret.add(v);
        }
        return ret;
    }

    /** Income = the sum of the done orders' prices. */
    synchronized SalaryVo salaryTotal(String token) {
        return salary(0, done(byToken(token).id, 0, Long.MAX_VALUE));
    }

    synchronized List<SalaryVo> salaryList(String token) {
        Worker w = byToken(token);
        List<SalaryVo> ret = new ArrayList<>();
        for (long month : months(w.id)) {
            ret.add(salary(month, done(w.id, month, next(month, Calendar.MONTH) - 1)));
        }
        return ret;
    }

    private static SalaryVo salary(long month, List<Order> list) {
        SalaryVo v = new SalaryVo();
        v.month = month;
        v.orderNum = list.size();
        for (Order o : list) v.salary += o.price;
        v.salary = round2(v.salary);
        return v;
    }

    /** Month starts with done orders of the worker, newest first. */
    private List<Long> months(String userId) {
        TreeSet<Long> months = new TreeSet<>(Comparator.reverseOrder());
        for (Order o : done(userId, 0, Long.MAX_VALUE)) months.add(monthStart(o.serviceTime));
        return new ArrayList<>(months);
    }

    // ---- user ----

    /** Stores the worker's position, given in the order the app sends it: longitude, latitude. */
    synchronized Object updateLocation(String userId, String longitude, String latitude) {
        Worker w = worker(userId);
        try {
            w.longitude = Double.parseDouble(longitude);
            w.latitude = Double.parseDouble(latitude);
        } catch (NumberFormatException e) {
            throw new Fail("param_error");
        }
        return null;
    }

    synchronized Worker updateWorkStatus(String userId, String status) {
        Worker w = worker(userId);
        if (!status.equals("ON_LINE") && !status.equals("OFF_LINE")) throw new Fail("param_error");
        w.workStatus = status;
        return w;
    }

    /** Messages for everyone or for this worker, newest first. */
    synchronized List<PushMessage> pushMessages(String token) {
        Worker w = byToken(token);
        List<PushMessage> ret = new ArrayList<>();
        for (PushMessage m : messages) {
            if (m.userId == null || m.userId.equals(w.id)) ret.add(m);
        }
        ret.sort(Comparator.comparingLong((PushMessage m) -> m.createTime).reversed());
        return ret;
    }

    /**
     * Every worker ranked by done-order count in [from, to] (ties: higher score first), or by average score
     * when byScore (ties: more orders first); remaining ties keep the workers' stored order.
     */
    synchronized List<UserRankingVo> ranking(long from, long to, boolean byScore) {
        List<UserRankingVo> ret = new ArrayList<>();
        for (Worker w : workers.values()) {
            List<Order> list = done(w.id, from, to);
            UserRankingVo v = new UserRankingVo();
            v.id = v.userId = w.id;
            v.userName = w.name;
            v.avatar = w.avatar;
            v.orderNum = list.size();
            v.score = avgScore(list);
            ret.add(v);
        }
        Comparator<UserRankingVo> byCount = Comparator.comparingLong(v -> -v.orderNum);
        Comparator<UserRankingVo> byAvg = Comparator.comparingDouble(v -> -v.score);
        ret.sort(byScore ? byAvg.thenComparing(byCount) : byCount.thenComparing(byAvg));
        for (int i = 0; i < ret.size(); i++) ret.get(i).ranking = i + 1;
        return ret;
    }

    /**
     * For each honour type, three entries (ranking 1, 2, 3) counting the days, weeks (from Monday), months,
     * or the all-time period, in which the worker held that place of the order-count ranking among the
     * workers with done orders in it.
     */
    synchronized List<HonorVo> honors(String userId) {
        worker(userId);
        List<HonorVo> ret = new ArrayList<>();
        for (String type : new String[]{"DAY", "WEEK", "MONTH", "TOTAL"}) {
            TreeSet<Long> periods = new TreeSet<>();
            for (Order o : orders.values()) {
                if (isDone(o)) periods.add(periodStart(type, o.serviceTime));
            }
            long[] counts = new long[3];
            for (long start : periods) {
                long end = type.equals("TOTAL") ? Long.MAX_VALUE : periodEnd(type, start) - 1;
                int place = 0;
                for (UserRankingVo v : ranking(start, end, false)) {
                    if (v.orderNum == 0) break;
                    place++;
                    if (v.userId.equals(userId) && place <= 3) counts[place - 1]++;
                }
            }
            for (int i = 0; i < 3; i++) {
                HonorVo h = new HonorVo();
                h.honorType = type;
                h.ranking = i + 1;
                h.count = counts[i];
                ret.add(h);
            }
        }
        return ret;
    }

    private static long periodStart(String type, long t) {
        switch (type) {
            case "DAY": return dayStart(t);
            case "WEEK": return weekStart(t);
            case "MONTH": return monthStart(t);
            default: return 0;
        }
    }

    private static long periodEnd(String type, long start) {
        return next(start, type.equals("DAY") ? Calendar.DAY_OF_MONTH
                : type.equals("WEEK") ? Calendar.WEEK_OF_YEAR : Calendar.MONTH);
    }

    /** Attaches the card to the worker of the token when one is given. */
    synchronized BankCard addBankCard(String token, String name, String cardNo, String bankName) {
        if (cardNo == null || cardNo.isEmpty()) throw new Fail("param_error");
        BankCard c = new BankCard();
        c.id = "card-" + (++seq);
        c.userName = name;
        c.cardNum = cardNo;
        c.cardAddress = bankName;
        c.createTime = System.currentTimeMillis();
        if (token != null && !token.isEmpty()) byToken(token).bankCard = c;
        return c;
    }

    synchronized UserDetailVo userDetail(String token) {
        Worker w = byToken(token);
        List<Order> all = done(w.id, 0, Long.MAX_VALUE);
        UserDetailVo v = new UserDetailVo();
        v.name = w.name;
        v.avatar = w.avatar;
        v.entryTime = w.entryTime;
        v.userNo = w.userNo;
        v.orderNum = all.size();
        v.avgScore = avgScore(all);
        return v;
    }

    synchronized Feedback feedback(String token, String content, String email) {
        Worker w = byToken(token);
        if (content == null || content.isEmpty()) throw new Fail("param_error");
        Feedback f = new Feedback();
        f.id = "fb-" + (++seq);
        f.userId = w.id;
        f.content = content;
        f.email = email;
        f.createTime = System.currentTimeMillis();
        feedbacks.add(f);
        StandInServer.log("feedback from " + w.phone + ": " + content);
        return f;
    }

    // ---- QR code services ----

    synchronized String qrToken() {
        String token = "qr" + newToken();
        qrTokens.add(token);
        return token;
    }

    /** Issues a ticket for the scene's url, or null for an unknown access token. */
    synchronized String qrTicket(String accessToken, String url) {
        if (!qrTokens.contains(accessToken)) return null;
        String ticket = "tk" + newToken();
        qrTickets.put(ticket, url);
        return ticket;
    }

    synchronized String qrUrl(String ticket) {
        return qrTickets.get(ticket);
    }

    // ---- helpers ----

    private static boolean isDone(Order o) {
        return o.status.equals("COMPLETE") || o.status.equals("COMPLETED");
    }

    /** The worker's done orders with the service time in [from, to]. */
    private List<Order> done(String userId, long from, long to) {
        List<Order> ret = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.workerId.equals(userId) && isDone(o) && o.serviceTime >= from && o.serviceTime <= to) ret.add(o);
        }
        return ret;
    }

    /** Average of the scores given (0 = not scored), two decimals. */
    private static double avgScore(List<Order> list) {
        double sum = 0;
        int n = 0;
        for (Order o : list) {
            if (o.score > 0) {
                sum += o.score;
                n++;
            }
        }
        return n == 0 ? 0 : round2(sum / n);
    }

    private static long rankOf(String userId, List<UserRankingVo> ranking) {
        for (UserRankingVo v : ranking) {
            if (v.userId.equals(userId)) return v.ranking;
        }
        return 0;
    }

    private static long stepTime(Order o, String status) {
        for (OrderSnapshot s : o.snapshots) {
            if (s.status.equals(status)) return s.createTime;
        }
        return 0;
    }

    private static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private Worker byPhone(String phone) {
        for (Worker w : workers.values()) {
            if (w.phone.equals(phone)) return w;
        }
        return null;
    }

    private Worker byToken(String token) {
        for (Worker w : workers.values()) {
            if (token != null && w.token.equals(token)) return w;
        }
        throw new Fail("token_invalid");
    }

    private Worker worker(String id) {
        Worker w = workers.get(id);
        if (w == null) throw new Fail("user_not_found");
        return w;
    }

    private Order order(String id) {
        Order o = orders.get(id);
        if (o == null) throw new Fail("order_not_found");
        return o;
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("param_error");
    }

    /** The captcha type as the URL names it: REGISTER or FORGOT, in any case. */
    private static String captchaKind(String type) {
        String kind = type.toLowerCase();
        if (!kind.equals("register") && !kind.equals("forgot")) throw new Fail("param_error");
        return kind;
    }

    /** Checks the last captcha issued for that phone and type (10 minutes valid), then spends it. */
    private void useCaptcha(String kind, String phone, String code) {
        Captcha c = captchas.get(kind + ":" + phone);
        if (c == null || !c.code.equals(code) || System.currentTimeMillis() - c.time > CAPTCHA_LIFE) {
            throw new Fail("captcha_error");
        }
        captchas.remove(kind + ":" + phone);
    }

    private String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 24; i++) sb.append(Character.forDigit(random.nextInt(36), 36));
        return sb.toString();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail("param_error");
        }
    }

    // ---- time, in the server's default time zone ----

    private static Calendar cal(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return c;
    }

    static long dayStart(long t) {
        Calendar c = cal(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long monthStart(long t) {
        Calendar c = cal(dayStart(t));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** The Monday that starts the week. */
    static long weekStart(long t) {
        Calendar c = cal(dayStart(t));
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return c.getTimeInMillis();
    }

    static long next(long start, int field) {
        Calendar c = cal(start);
        c.add(field, 1);
        return c.getTimeInMillis();
    }

    /** The day `days` after today's start, at "HH:mm". */
    private static long at(long today, int days, String time) {
        Calendar c = cal(today);
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        return c.getTimeInMillis();
    }
}
