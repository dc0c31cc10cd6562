package schoolserver;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Main screen endpoints (stand-in for the school server): the user's tabs, a tab's entries and
 * the scan lookup from scanned text to the page that shows it.
 */
public class MainApi implements SchoolServer.Api {

    static class Data {
        Map<String, List<Map<String, String>>> tabs;
        Map<String, List<Map<String, String>>> entries;
        Map<String, String> scanPages;
    }

    private final Data data = SchoolServer.loadData("main.json", Data.class);

    @Override
    public void install(SchoolServer server) {
        server.register("main/tabs", call -> {
            Directory.User user = call.user();
            if (user == null) {
                return SchoolServer.Reply.notLoggedIn();
            }
            List<Map<String, String>> tabs = data.tabs.get(user.userId);
            return SchoolServer.Reply.ok(tabs == null ? Collections.emptyList() : tabs);
        });
        server.register("main/list", call -> {
            List<Map<String, String>> entries = data.entries.get(call.param("tabId"));
            return SchoolServer.Reply.ok(Collections.singletonMap("data3", entries == null ? new ArrayList<>() : entries));
        });
        server.register("main/scan", call -> {
            String content = call.param("content").trim();
            if (content.startsWith("http://") || content.startsWith("https://")) {
                return SchoolServer.Reply.ok(Collections.singletonMap("jumpUrl", content));
            }
            for (Map.Entry<String, String> page : data.scanPages.entrySet()) {
                String key = content.substring(Math.min(page.getKey().length(), content.length()));
                if (content.startsWith(page.getKey()) && !key.isEmpty()) {
                    String url = "http://" + SchoolServer.HOST + ":" + SchoolServer.PORT + "/" + call.school
                            + page.getValue() + URLEncoder.encode(key, "UTF-8");
                    return SchoolServer.Reply.ok(Collections.singletonMap("jumpUrl", url));
                }
            }
            return SchoolServer.Reply.fail("1", "无法识别的二维码");
        });
    }
}
