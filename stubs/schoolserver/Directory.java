package schoolserver;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the school server's school and user directory, from {@code schools.json}. Sessions are made at login.
 */
public class Directory {

    /** A school as the app's school entity reads it. */
    public static class School {
        public int id;
        public String schoolCode;
        public String schoolName;
        public String shortName;
        public String serverUrl;
        public String mainColor;
        public String secondaryColor;
        public int status;
        public String campusIcon;
        public String campusLaunch;
        public String campusLoginBg;
        public String campusLoginIcon;
        public String campusLoginLaunch;
        public String campusHead;
        public int newHome;
    }

    /** A user of one school; the fields the app reads plus the account and password. */
    public static class User {
        public String userId;
        public String account;
        public String password;
        public String schoolId;
        public String userType;
        public String nickname;
        public String bindMobile;
        public String jpushId;
        public String tag;
        public String session_key;
    }

    static class Data {
        List<School> schools;
        Map<String, List<User>> users;
    }

    private Data data;

    Directory() {
        reload();
    }

    synchronized void reload() {
        data = SchoolServer.loadData("schools.json", new TypeToken<Data>() { }.getType());
    }

    public synchronized List<School> schools() {
        return new ArrayList<>(data.schools);
    }

    public synchronized School school(String code) {
        for (School school : data.schools) {
            if (school.schoolCode.equals(code)) {
                return school;
            }
        }
        return null;
    }

    public synchronized List<User> users(String schoolCode) {
        List<User> users = data.users.get(schoolCode);
        return users == null ? new ArrayList<User>() : users;
    }

    public synchronized User userByAccount(String schoolCode, String account) {
        for (User user : users(schoolCode)) {
            if (user.account.equals(account) || user.userId.equals(account)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userBySession(String schoolCode, String session) {
        for (User user : users(schoolCode)) {
            if (session.equals(user.session_key)) {
                return user;
            }
        }
        return null;
    }

    /** Starts a new session for the user and returns its key. */
    public synchronized String newSession(User user) {
        user.session_key = UUID.randomUUID().toString().replace("-", "");
        return user.session_key;
    }
}
