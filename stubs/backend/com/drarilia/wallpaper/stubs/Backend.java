/*
 * Backend replacement (stubs/): not the app's real server. A small in-memory HTTP server on this
 * machine that answers every endpoint the app calls, doing the work for real: accounts, profile,
 * daily sign-in, points, personal states, favourites, categories and images, search, the square,
 * ad settings and reports, the reward-ad allowance, the app version, and the IP lookup. It serves
 * the images it hands out. Tests and the start command run it and point TAPPCont at url().
 */
package com.drarilia.wallpaper.stubs;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class Backend {
    /** The day the server takes as today; a test moves it to sign in on another day. */
    public LocalDate today = LocalDate.now();
    /** Reward ads a user may watch each day. */
    public int rewardAllowance = 3;
    /** The version the server offers, and where its package is. */
    public int appVersion = 1;
    public String appFile = "https://h5.example/wallpaper.apk";
    /** Every ad report received, in order, as its query fields. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    /** Every request received, in order, as its path and query. */
    public final List<String> requests = new ArrayList<>();

    static class User {
        int id;
        String telephone, password, nickname, image = "";
        int streak;
        LocalDate lastSignin;
        final List<JSONObject> points = new ArrayList<>();
        final Set<String> favourites = new LinkedHashSet<>();
        final List<JSONObject> states = new ArrayList<>();
        final Map<LocalDate, Integer> rewardsByDay = new HashMap<>();
    }

    static class Image {
        String id;
        int categoryId, like;
        String name;
    }

    static class Post {
        int id, userId, share;
        String content, image, createdAt;
        final Set<Integer> likes = new LinkedHashSet<>(), dislikes = new LinkedHashSet<>();
    }

    static class AdSettings {
        String isShow, appId;
        final Map<String, String> codes = new LinkedHashMap<>();
    }

    private final HttpServer server;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, String> categories = new LinkedHashMap<>();
    private final List<Image> images = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, Integer> searches = new LinkedHashMap<>();
    private final Map<String, AdSettings> adSettings = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 1;

    /** Starts the server on 127.0.0.1 at the given port (0: any free one), with sample data. */
    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        addCategory("风景", "山川", "湖泊", "森林");
        addCategory("动漫", "少女", "机甲");
        addCategory("萌宠", "猫咪", "狗狗", "兔子");
        searches.put("猫咪", 3);
        searches.put("风景", 2);
        setAdSettings("com.drarilia.wallpaper", "0", "5001121", "kaiping", "888001", "banner", "888002", "chaping", "888003", "jili", "888004");
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a category with one image per name; returns its id. */
    public synchronized int addCategory(String title, String... imageNames) {
        int id = nextId++;
        categories.put(id, title);
        for (String name : imageNames) {
            Image image = new Image();
            image.id = String.valueOf(nextId++);
            image.categoryId = id;
            image.name = name;
            image.like = name.length();
            images.add(image);
            files.put("img/" + image.id + ".png", png(new Color(Math.abs(name.hashCode()) & 0xFFFFFF)));
        }
        return id;
    }

    /** The ad settings for a package: is_show, the app id, then pairs of ad type and code. */
    public synchronized void setAdSettings(String packageName, String isShow, String appId, String... typesAndCodes) {
        AdSettings settings = new AdSettings();
        settings.isShow = isShow;
        settings.appId = appId;
        for (int i = 0; i + 1 < typesAndCodes.length; i += 2) {
            settings.codes.put(typesAndCodes[i], typesAndCodes[i + 1]);
        }
        adSettings.put(packageName, settings);
    }

    public synchronized void removeAdSettings(String packageName) {
        adSettings.remove(packageName);
    }

    /** Spends points, as the points mall does; recorded as an expense. */
    public synchronized void spend(int userId, int points, String description) {
        addPoints(users.get(userId), -points, "expense", "mall", description);
    }

    public synchronized int points(int userId) {
        int total = 0;
        for (JSONObject record : users.get(userId).points) {
            total += record.getInt("points") * ("income".equals(record.getStr("type")) ? 1 : -1);
        }
        return total;
    }

    /** Creates an account; returns its id. */
    public synchronized int register(String telephone, String password) {
        User created = new User();
        created.id = nextId++;
        created.telephone = telephone;
        created.password = password;
        created.nickname = "用户" + telephone.substring(Math.max(0, telephone.length() - 4));
        users.put(created.id, created);
        return created.id;
    }

    /** Adds a square post by the user. */
    public synchronized void post(int userId, String content, String image) {
        Post post = new Post();
        post.id = nextId++;
        post.userId = userId;
        post.content = content;
        post.image = image;
        post.createdAt = now();
        posts.add(post);
    }

    /** How many requests began with the given path (and query start). */
    public synchronized long count(String start) {
        return requests.stream().filter(r -> r.startsWith(start)).count();
    }

    public synchronized boolean hasUser(String telephone) {
        return findUser(telephone) != null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String raw = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = parseQuery(raw);
        byte[] body;
        String type = "application/json;charset=utf-8";
        synchronized (this) {
            requests.add(raw == null ? path : path + "?" + raw);
            byte[] file = files.get(path);
            if (file != null) {
                body = file;
                type = "image/png";
            } else if (path.equals("ip")) {
                String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                body = new JSONObject().set("ip", address).set("data", new JSONObject().set("ip", address).set("area", "本机"))
                        .toString().getBytes(StandardCharsets.UTF_8);
            } else {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject params = text.isEmpty() ? new JSONObject() : JSONUtil.parseObj(text);
                for (Map.Entry<String, String> entry : query.entrySet()) {
                    params.set(entry.getKey(), entry.getValue());
                }
                body = answer(path, params).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, JSONObject p) {
        User user = users.get(p.getInt("user_id", -1));
        switch (path) {
            case "api/advert/list": {
                AdSettings settings = adSettings.get(p.getStr("package"));
                if (settings == null) {
                    return fail("该应用未配置广告");
                }
                JSONArray list = new JSONArray();
                settings.codes.forEach((type, code) -> list.add(new JSONObject().set("type", type).set("advert", code)));
                return ok(new JSONObject().set("is_show", settings.isShow).set("appId", settings.appId).set("advert_list", list));
            }
            case "api/advert/report": {
                Map<String, String> report = new LinkedHashMap<>();
                for (String key : new String[]{"type", "advert_id", "user_id", "package_type", "advert_type", "status"}) {
                    report.put(key, p.getStr(key, ""));
                }
                reports.add(report);
                return ok(null);
            }
            case "api/advert/canFetchAd":
                return ok(null).set("can_fetch", user != null && user.rewardsByDay.getOrDefault(today, 0) < rewardAllowance);
            case "api/advert/addInocme": {
                if (user == null) {
                    return fail("请先登录");
                }
                user.rewardsByDay.merge(today, 1, Integer::sum);
                int points = Math.max(1, (int) (Double.parseDouble(p.getStr("ecpm", "0")) / 100));
                addPoints(user, points, "income", "jili", "观看激励视频");
                return ok(new JSONObject().set("points", points));
            }
            case "api/appUser/register": {
                String telephone = p.getStr("telephone");
                if (findUser(telephone) != null) {
                    return fail("该手机号已注册");
                }
                register(telephone, p.getStr("password"));
                return ok(null);
            }
            case "api/appUser/login": {
                User found = findUser(p.getStr("telephone"));
                if (found == null || !found.password.equals(p.getStr("password"))) {
                    return fail("账号或密码错误");
                }
                return ok(new JSONObject().set("id", found.id).set("telephone", found.telephone));
            }
            case "api/appUser/changePassword": {
                User found = findUser(p.getStr("telephone"));
                if (found == null || !found.password.equals(p.getStr("password"))) {
                    return fail("原密码错误");
                }
                found.password = p.getStr("new_password");
                return ok(null);
            }
            case "api/appUser/logout":
                if (user == null) {
                    return fail("用户不存在");
                }
                users.remove(user.id);
                return ok(null);
            case "api/appUser/appVersion":
                return ok(new JSONObject().set("version", appVersion).set("file", appFile));
            case "api/appUser/getUserInfo":
                if (user == null) {
                    return fail("用户不存在");
                }
                return ok(new JSONObject().set("phone", user.telephone).set("nickname", user.nickname).set("image", user.image));
            case "api/appUser/updateUserInfo":
                if (user == null) {
                    return fail("用户不存在");
                }
                user.nickname = p.getStr("nickname", user.nickname);
                user.telephone = p.getStr("phone", user.telephone);
                user.image = p.getStr("image", user.image);
                return ok(null);
            case "api/appUser/getSigninInfo": {
                if (user == null) {
                    return fail("用户不存在");
                }
                JSONArray details = new JSONArray();
                details.addAll(user.points);
                return ok(null).set("signin_streak", currentStreak(user)).set("totalAdPoints", points(user.id))
                        .set("last_signin_date", user.lastSignin == null ? "" : user.lastSignin.toString()).set("points_details", details);
            }
            case "api/appUser/signin": {
                if (user == null) {
                    return fail("用户不存在");
                }
                if (today.equals(user.lastSignin)) {
                    return fail("今天已经签到过了");
                }
                user.streak = currentStreak(user) + 1;
                user.lastSignin = today;
                addPoints(user, 10, "income", "signin", "签到奖励");
                return ok(null).set("points_today", 10).set("signin_streak", user.streak);
            }
            case "api/appUser/userStatus": {
                if (user == null) {
                    return fail("请先登录");
                }
                user.states.add(0, new JSONObject().set("id", nextId++).set("user_id", user.id).set("content", p.getStr("content"))
                        .set("image", p.getStr("image", "")).set("created_at", now()));
                return ok(null);
            }
            case "api/appUser/getUserStatus": {
                if (user == null) {
                    return fail("请先登录");
                }
                JSONArray states = new JSONArray();
                states.addAll(user.states);
                return ok(states);
            }
            case "api/appUser/addFavorite":
            case "api/appUser/removeFavorite":
                if (user == null) {
                    return fail("请先登录");
                }
                if (path.endsWith("addFavorite")) {
                    user.favourites.add(p.getStr("image_id"));
                } else {
                    user.favourites.remove(p.getStr("image_id"));
                }
                return ok(null);
            case "api/image/getCategoryList": {
                JSONArray list = new JSONArray();
                categories.forEach((id, title) -> list.add(new JSONObject().set("id", id).set("title", title)
                        .set("image", imageUrl(firstImageOf(id)))));
                return ok(list);
            }
            case "api/image/getImageByCategory":
                return ok(imageList(page(p, categoryImages(p.getInt("category_id", -1)))));
            case "api/image/getImageListByType":
            case "api/image/getCatImage":
                return ok(imageList(page(p, images)));
            case "api/appUser/wallpaperHotSearch": {
                List<Map.Entry<String, Integer>> entries = new ArrayList<>(searches.entrySet());
                entries.sort((a, b) -> b.getValue() - a.getValue());
                JSONArray terms = new JSONArray();
                for (int i = 0; i < Math.min(10, entries.size()); i++) {
                    terms.add(entries.get(i).getKey());
                }
                return ok(terms);
            }
            case "api/appUser/wallpaperSearch": {
                String keyword = p.getStr("keyword", "").trim();
                if (keyword.isEmpty()) {
                    return fail("请输入搜索内容");
                }
                searches.merge(keyword, 1, Integer::sum);
                List<Image> found = new ArrayList<>();
                for (Image image : images) {
                    if (image.name.contains(keyword) || categories.get(image.categoryId).contains(keyword)) {
                        found.add(image);
                    }
                }
                return ok(imageList(found));
            }
            case "api/appUserSquare/uploadFile": {
                String data = p.getStr("image", "");
                int comma = data.indexOf(',');
                if (!data.startsWith("data:image/") || comma < 0) {
                    return fail("图片格式不正确");
                }
                String name = "upload/" + (nextId++) + ".png";
                files.put(name, Base64.getMimeDecoder().decode(data.substring(comma + 1)));
                return ok(url() + name);
            }
            case "api/appUserSquare/addSquare": {
                if (user == null) {
                    return fail("请先登录");
                }
                post(user.id, p.getStr("content", ""), p.getStr("image", ""));
                return ok(null);
            }
            case "api/appUserSquare/get": {
                JSONArray list = new JSONArray();
                for (Post post : page(p, posts)) {
                    User author = users.get(post.userId);
                    int me = p.getInt("user_id", -1);
                    list.add(new JSONObject().set("id", post.id).set("user_id", post.userId).set("content", post.content)
                            .set("image", post.image).set("created_at", post.createdAt).set("share", post.share)
                            .set("like", post.likes.size()).set("dislike", post.dislikes.size())
                            .set("is_like", post.likes.contains(me) ? 1 : 0).set("is_dislike", post.dislikes.contains(me) ? 1 : 0)
                            .set("nickname", author == null ? "已注销" : author.nickname).set("head_image", author == null ? "" : author.image));
                }
                return ok(list);
            }
            case "api/appUserSquare/likeOrCancelLike":
            case "api/appUserSquare/dislikeOrCancelDislike": {
                if (user == null) {
                    return fail("请先登录");
                }
                Post post = null;
                for (Post each : posts) {
                    if (String.valueOf(each.id).equals(p.getStr("square_id"))) {
                        post = each;
                    }
                }
                if (post == null) {
                    return fail("动态不存在");
                }
                Set<Integer> set = path.endsWith("likeOrCancelLike") ? post.likes : post.dislikes;
                if (!set.remove(user.id)) {
                    set.add(user.id);
                }
                return ok(null);
            }
            default:
                return fail("unknown endpoint " + path);
        }
    }

    private User findUser(String telephone) {
        for (User user : users.values()) {
            if (user.telephone.equals(telephone)) {
                return user;
            }
        }
        return null;
    }

    /** The streak as of today: kept when the last sign-in was today or yesterday, else broken. */
    private int currentStreak(User user) {
        boolean kept = user.lastSignin != null && !user.lastSignin.isBefore(today.minusDays(1));
        return kept ? user.streak : 0;
    }

    private void addPoints(User user, int points, String type, String source, String description) {
        user.points.add(0, new JSONObject().set("id", nextId++).set("user_id", user.id).set("points", Math.abs(points))
                .set("type", type).set("source", source).set("description", description).set("created_at", now()));
    }

    private List<Image> categoryImages(int categoryId) {
        List<Image> list = new ArrayList<>();
        for (Image image : images) {
            if (image.categoryId == categoryId) {
                list.add(image);
            }
        }
        return list;
    }

    private Image firstImageOf(int categoryId) {
        List<Image> list = categoryImages(categoryId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** One page of a list; a page below 1 reads as the first. */
    private static <T> List<T> page(JSONObject p, List<T> all) {
        int size = Math.max(1, p.getInt("page_size", 10));
        int from = (Math.max(1, p.getInt("page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private JSONArray imageList(List<Image> list) {
        JSONArray array = new JSONArray();
        for (Image image : list) {
            int like = image.like;
            for (User user : users.values()) {
                like += user.favourites.contains(image.id) ? 1 : 0;
            }
            array.add(new JSONObject().set("image_id", image.id).set("image", imageUrl(image)).set("like", like));
        }
        return array;
    }

    private static JSONObject ok(Object data) {
        return new JSONObject().set("code", 1).set("info", "成功").set("message", "成功").set("data", data);
    }

    private static JSONObject fail(String text) {
        return new JSONObject().set("code", 0).set("info", text).set("message", text);
    }

    private String imageUrl(Image image) {
        return image == null ? "" : url() + "img/" + image.id + ".png";
    }

    private String now() {
        return today + " " + LocalDateTime.now().toLocalTime().withNano(0);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    /** A small solid-colour PNG. */
    private static byte[] png(Color color) {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
