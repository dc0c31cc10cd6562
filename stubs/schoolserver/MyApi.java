package schoolserver;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * My pages endpoints (stand-in for the school server): account log-off, which ends the account's
 * session unless the school keeps the account, and the device check.
 */
public class MyApi implements SchoolServer.Api {

    static class Data {
        List<String> refuseLogoff;
        Map<String, List<String>> verifiedDevices;
    }

    private final Data data = SchoolServer.loadData("my.json", new TypeToken<Data>() { }.getType());

    @Override
    public void install(SchoolServer server) {
        server.register("my/logoff", call -> {
            Directory.User user = call.user();
            if (user == null) {
                return SchoolServer.Reply.notLoggedIn();
            }
            if (data.refuseLogoff.contains(user.account)) {
                return SchoolServer.Reply.ok("该账号由学校管理，不能注销", "", "false");
            }
            user.session_key = null;
            return SchoolServer.Reply.ok("true");
        });
        server.register("my/device/verify", call -> {
            Directory.User user = call.user();
            if (user == null) {
                return SchoolServer.Reply.notLoggedIn();
            }
            List<String> devices = data.verifiedDevices.get(user.userId);
            return SchoolServer.Reply.ok(devices != null && devices.contains(call.param("deviceId")));
        });
    }
}
