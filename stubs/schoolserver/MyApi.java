package schoolserver;

import java.util.List;

/**
 * My pages endpoints (stand-in for the school server): account log-off, which ends the account's
 * session unless the school keeps the account.
 */
public class MyApi implements SchoolServer.Api {

    static class Data {
        List<String> refuseLogoff;
    }

    private final Data data = SchoolServer.loadData("my.json", Data.class);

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
    }
}
