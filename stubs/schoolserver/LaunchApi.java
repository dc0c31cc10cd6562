package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the school server's directory, login and SSO endpoints (state from
 * {@code launch.json} and the directory): school list (paged, name filter) and detail, the login
 * page's tips, password login with a failure count per account, password check, device
 * verification and the SSO login against the server's own ticket records.
 */
public class LaunchApi implements SchoolServer.Api {

    static class Ticket {
        String school;
        String appId;
        String userId;
        String token;
        String signature;
    }

    static class Data {
        Map<String, Map<String, String>> passTips;
        int loginTries;
        Set<String> firstLogin;
        Set<String> captchaSchools;
        Set<String> verifiedDevices;
        List<Ticket> ssoTickets;
    }

    private final Data data = SchoolServer.loadData("launch.json", Data.class);
    /** Wrong passwords per "school/userId" since the last good login. */
    private final Map<String, Integer> failures = new HashMap<>();

    @Override
    public void install(SchoolServer server) {
        server.register("open/school/list", this::schools);
        server.register("open/school/detail", this::school);
        server.register("open/common/getPassTips", call -> {
            Map<String, String> tips = data.passTips.get(call.school);
            return SchoolServer.Reply.ok(tips != null ? tips : data.passTips.get("*"));
        });
        server.register("user/login", this::login);
        server.register("user/checkPassword", this::checkPassword);
        server.register("my/device/verify", call -> {
            Directory.User user = call.user();
            if (user == null) {
                return SchoolServer.Reply.notLoggedIn();
            }
            if (call.param("deviceId").isEmpty()) {
                return SchoolServer.Reply.fail("1009", "缺少设备标识");
            }
            return SchoolServer.Reply.ok(data.verifiedDevices.contains(call.school + "/" + user.userId));
        });
        server.register("open/sso/login", this::ssoLogin);
    }

    private SchoolServer.Reply schools(SchoolServer.Call call) {
        int page;
        int size;
        try {
            page = Integer.parseInt(call.param("pageNo"));
            size = call.param("pageSize").isEmpty() ? 20 : Integer.parseInt(call.param("pageSize"));
        } catch (NumberFormatException e) {
            return SchoolServer.Reply.fail("1009", "分页参数错误", call.param("pageNo"));
        }
        if (page < 0 || size <= 0) {
            return SchoolServer.Reply.fail("1009", "分页参数错误", page + "," + size);
        }
        String name = call.param("shortName").trim();
        List<Directory.School> found = new ArrayList<>();
        for (Directory.School school : call.server.directory().schools()) {
            if (name.isEmpty() || school.schoolName.contains(name) || school.shortName.contains(name)) {
                found.add(school);
            }
        }
        int from = Math.min(page * size, found.size());
        return SchoolServer.Reply.ok(found.subList(from, Math.min(from + size, found.size())));
    }

    private SchoolServer.Reply school(SchoolServer.Call call) {
        for (Directory.School school : call.server.directory().schools()) {
            if (String.valueOf(school.id).equals(call.param("schoolId"))) {
                return SchoolServer.Reply.ok(school);
            }
        }
        return SchoolServer.Reply.fail("1004", "学校不存在", call.param("schoolId"));
    }

    private synchronized SchoolServer.Reply login(SchoolServer.Call call) {
        if (data.captchaSchools.contains(call.school) && call.param("captcha").isEmpty()) {
            return SchoolServer.Reply.fail("1020", "请输入验证码");
        }
        Directory.User user = call.server.directory().userByAccount(call.school, call.param("account"));
        if (user == null) {
            return SchoolServer.Reply.fail("1003", "账号不存在");
        }
        String key = call.school + "/" + user.userId;
        int failed = failures.containsKey(key) ? failures.get(key) : 0;
        boolean first = data.firstLogin.contains(key);
        int left = data.loginTries - failed;
        if (left > 1 && user.password.equals(call.param("password"))) {
            failures.remove(key);
            data.firstLogin.remove(key);
            call.server.directory().newSession(user);
            return SchoolServer.Reply.ok(userData(user));
        }
        if (left > 1) {
            failures.put(key, ++failed);
            left--;
        }
        JsonObject description = new JsonObject();
        description.addProperty("faildTime", String.valueOf(left));
        description.addProperty("isFirstTimeLogin", String.valueOf(first));
        return SchoolServer.Reply.fail("1005", left > 1 ? "密码错误，还可尝试" + (left - 1) + "次" : "账号已锁定",
                description.toString());
    }

    private SchoolServer.Reply checkPassword(SchoolServer.Call call) {
        Directory.User user = call.user();
        if (user == null) {
            return SchoolServer.Reply.notLoggedIn();
        }
        if (!user.userId.equals(call.param("userId"))) {
            return SchoolServer.Reply.fail("1007", "用户不一致");
        }
        return user.password.equals(call.param("cardNum")) ? SchoolServer.Reply.ok("true")
                : SchoolServer.Reply.fail("1006", "密码错误");
    }

    private SchoolServer.Reply ssoLogin(SchoolServer.Call call) {
        for (Ticket ticket : data.ssoTickets) {
            if (ticket.school.equals(call.school) && ticket.appId.equals(call.param("appId"))
                    && ticket.token.equals(call.param("token"))) {
                if (!ticket.userId.equals(call.param("userId")) || !ticket.signature.equals(call.param("signature"))) {
                    return SchoolServer.Reply.fail("1011", "签名校验失败");
                }
                Directory.User user = call.server.directory().userByAccount(call.school, ticket.userId);
                if (user == null) {
                    return SchoolServer.Reply.fail("1003", "账号不存在");
                }
                call.server.directory().newSession(user);
                return SchoolServer.Reply.ok(userData(user));
            }
        }
        return SchoolServer.Reply.fail("1010", "令牌无效");
    }

    /** The user as the app's user entity reads it (no account or password). */
    private static Map<String, String> userData(Directory.User user) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userId", user.userId);
        map.put("session_key", user.session_key);
        map.put("schoolId", user.schoolId);
        map.put("userType", user.userType);
        map.put("nickname", user.nickname);
        map.put("bindMobile", user.bindMobile);
        map.put("jpushId", user.jpushId);
        map.put("tag", user.tag);
        return map;
    }
}
