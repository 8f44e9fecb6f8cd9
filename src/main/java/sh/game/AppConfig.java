/*
 * Holds the static version and build values and builds three URLs from them once, when the class
 * is first initialized: the version manifest, the game entry page and the resource base. Each URL
 * embeds buildNumber, so changing that one value moves all three together.
 */
package sh.game;

public class AppConfig {
    protected static String versionUrl;                  //版本信息json清单地址

    protected static String version = "6.5957.1";
    protected static int buildNumber = 43;

    protected static String resourceBaseUrl;  //资源前缀地址
    protected static String indexUrl;         //游戏入口url地址


    static {
        // Static initializers run in text order, so buildNumber is already 43 here; that gives the
        // path segment 43 and the page name index43.html.
        versionUrl = new StringBuilder()
                .append("https://rk.game.example/android/")
                .append(buildNumber)
                .append("/version.json")
                .toString();

        indexUrl = new StringBuilder()
                .append("https://cdn.game.example/20210225/android/test47/index").append(buildNumber).append(".html")
                .toString();

        resourceBaseUrl = new StringBuilder()
                .append("https://cdn.game.example/20210225/android/")
                .append(buildNumber)
                .append("/")
                .toString();


    }

}
