/*
 * Robolectric tests of the universal service and the access log, run against a local backend that
 * counts and records requests. Each test calls the service, which answers asynchronously. The test
 * then waits for the matching line under the native log tag, or for the backend to have seen a
 * request. It asserts on request counts, recorded form fields and headers, or the files that end
 * up on disk. Faults are set per path with BackendServer.fault. The resource test swaps
 * BackendServer.resourceRoot and restores it in a finally block, so later tests get the default
 * root back.
 */
package com.zenririo.tinmanserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinovel.MagicIcecream.MagicIcecream;
import com.brinovel.host.BackendServer;
import com.brinovel.host.Loop;
import com.zenririo.statistics.TinAccessLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UniversalServiceTest {
    /**
     * Runs before every test: the backend is started before the game activity is set up, and the
     * failure test restarts it after stopping it.
     */
    @Before
    public void start() throws Exception {
        BackendServer.start();
        Robolectric.buildActivity(MagicIcecream.class).setup();
    }

    @Test
    public void paramIsFetchedOnceThenAnsweredFromTheCache() {
        // A param that is not cached yet comes back as null at once; the value is fetched in the
        // background and reported to the game through the native success line awaited next.
        assertNull(TinUniversalService.getParam("max_scoops"));
        Loop.untilLogged("native", "nativeOnGetParamsSuccess max_scoops 5");
        // Snapshot of the /getParams count; the cached read below must leave it unchanged, so if
        // fetched is 1 it is still 1 afterwards.
        int fetched = BackendServer.count("/getParams");
        assertEquals("5", TinUniversalService.getParam("max_scoops"));
        assertEquals(fetched, BackendServer.count("/getParams"));
    }

    @Test
    public void paramFailuresReachTheGame() throws Exception {
        // Each failure kind has its own message, and the param name sits between the callback name
        // and the message.
        TinUniversalService.getParam("no_such_param");
        Loop.untilLogged("native", "nativeGetParamsFail no_such_param 服务器返回有误");

        // A 200 reply whose body is HTML rather than JSON takes the data-error branch, not the
        // network one.
        BackendServer.fault("/getParams", 200, "<html>maintenance</html>");
        TinUniversalService.getParam("bad_json");
        Loop.untilLogged("native", "nativeGetParamsFail bad_json 服务器数据错误");

        // A 500 with an empty body and a stopped server end in the same message, so the game
        // cannot tell the two apart.
        BackendServer.fault("/getParams", 500, "");
        TinUniversalService.getParam("http_error");
        Loop.untilLogged("native", "nativeGetParamsFail http_error 网络错误");

        // The restart sits in finally so that a failed wait here still leaves a backend running
        // for the tests that follow.
        BackendServer.stop();
        try {
            TinUniversalService.getParam("server_down");
            Loop.untilLogged("native", "nativeGetParamsFail server_down 网络错误");
        } finally {
            BackendServer.start();
        }
    }

    @Test
    public void resourceIsDownloadedUnzippedAndKeptUntilItChanges() throws Exception {
        // The test expects the contents of subdirectory 7 under this root to be served zipped at
        // /resource/7.zip.
        File root = Files.createTempDirectory("resources").toFile();
        BackendServer.resourceRoot = root;
        try {
            File type = new File(root, "7");
            type.mkdirs();
            Files.write(new File(type, "level.txt").toPath(), "one".getBytes());
            // Directory the zip is unpacked into; level.txt is read back from here.
            String path = RuntimeEnvironment.getApplication().getFilesDir() + "/game7";

            TinUniversalService.getResource("7", path);
            Loop.untilLogged("native", "nativeOnGetResourceSuccess 7");
            assertEquals("one", new String(Files.readAllBytes(new File(path, "level.txt").toPath())));
            assertEquals(1, BackendServer.count("/resource/7.zip"));
            // The download log is awaited on its own, since it need not have arrived when the
            // success line is logged; its id field carries the resource type.
            Loop.until(() -> BackendServer.count("/setResourceDownloadLog") > 0);
            assertEquals("7", BackendServer.last("/setResourceDownloadLog").form.get("id"));

            // Same content again: a second success line is logged, but the zip count stays 1, so
            // the unpacked copy is reused.
            TinUniversalService.getResource("7", path);
            Loop.until(() -> countLogged("nativeOnGetResourceSuccess 7") == 2);
            assertEquals(1, BackendServer.count("/resource/7.zip"));

            // the new version's download fails: the game is told, and the next call fetches it again
            Files.write(new File(type, "level.txt").toPath(), "two".getBytes());
            // The retry below succeeds, so this fault has to cover only the one failing request.
            BackendServer.fault("/resource/7.zip", 503, "busy");
            TinUniversalService.getResource("7", path);
            Loop.untilLogged("native", "nativeOnGetResourceFail 7");
            TinUniversalService.getResource("7", path);
            Loop.until(() -> countLogged("nativeOnGetResourceSuccess 7") == 3);
            // Three zip requests in all: the first download, the failed one and the retry; the
            // cached call made none.
            assertEquals(3, BackendServer.count("/resource/7.zip"));
            assertEquals("two", new String(Files.readAllBytes(new File(path, "level.txt").toPath())));
        } finally {
            // Puts back the default root under BackendServer.DATA for the other tests.
            BackendServer.resourceRoot = new File(BackendServer.DATA, "resource");
        }
    }

    @Test
    public void unknownResourceTypeFails() {
        // No subdirectory 404 exists under the resource root, so only the failure callback is
        // expected.
        TinUniversalService.getResource("404", RuntimeEnvironment.getApplication().getFilesDir() + "/none");
        Loop.untilLogged("native", "nativeOnGetResourceFail 404");
    }

    /**
     * Counts native-tag entries whose message equals the text exactly; it is used to wait for the
     * second and third success line of the same resource.
     */
    private static long countLogged(String message) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("native").stream().filter(i -> i.msg.equals(message)).count();
    }

    @Test
    public void accessLogsReachTheServerWithTheAppHeaders() {
        // One call sends one /addaccesslog request; its form carries the URL, module and object
        // names plus app and system data, and its headers carry the tm_useragent_ values.
        TinAccessLog.access("http://mall.vendor.example/entry/app", "store", "banner", "open");
        Loop.until(() -> BackendServer.last("/addaccesslog") != null);
        BackendServer.Request access = BackendServer.last("/addaccesslog");
        assertEquals("http://mall.vendor.example/entry/app", access.form.get("webUrl"));
        assertEquals("com.brinovel.MagicIcecream", access.form.get("package"));
        assertEquals("2", access.form.get("systemFlag"));
        assertEquals("store", access.form.get("moduleName"));
        assertEquals("banner", access.form.get("objectName"));
        assertTrue(access.form.get("systemVer").startsWith("android "));
        assertEquals("YOUR_TINMAN_PRODUCT_KEY", access.headers.get("tm_useragent_productkey"));
        assertEquals("YOUR_TINMAN_PRODUCT_SECRET", access.headers.get("tm_useragent_productsecretkey"));
        assertEquals("com.brinovel.MagicIcecream", access.headers.get("tm_useragent_appbundleidentifier"));
        assertEquals("huawei", access.headers.get("tm_useragent_appchannel"));
        assertEquals("android", access.headers.get("tm_useragent_deviceos"));
        assertEquals("1.0", access.headers.get("tm_useragent_appidentityversion"));

        // A begin and an end with the same action name make one timed access; run back to back it
        // is sent as times 0, with the object name and no startTime field.
        TinAccessLog.beginAccess("game", "level1", "play");
        TinAccessLog.endAccess("play");
        Loop.until(() -> BackendServer.last("/addPackageUseTime") != null);
        BackendServer.Request time = BackendServer.last("/addPackageUseTime");
        assertEquals("0", time.form.get("times"));
        assertEquals("level1", time.form.get("objectName"));
        assertTrue(!time.form.containsKey("startTime"));
    }
}
