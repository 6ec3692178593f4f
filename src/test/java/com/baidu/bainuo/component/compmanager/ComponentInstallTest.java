/*
 * Checks two parts of component management under Robolectric. The first test feeds the same
 * component JSON to CompUtils.parseToComponentList as a bare array, inside a comps object and
 * inside data.comps, then checks the counts and fields read. The second serves a zip built in
 * memory from a local HTTP server and points a remote Component at it. It then lets
 * ComponentInstaller sync through an in-memory index and checks what the database repository
 * recorded and what was extracted.
 */
package com.baidu.bainuo.component.compmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.DcpsConfiguration;
import com.baidu.bainuo.component.common.EnvType;
import com.baidu.bainuo.component.compmanager.assembler.ComponentInstaller;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.DbComponentRepository;
import com.baidu.bainuo.component.compmanager.utils.CompUtils;
import com.baidu.bainuo.component.config.CompConfigService;
import com.baidu.bainuo.component.service.ServiceRegistry;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentInstallTest {

    @Test
    public void componentListsAreReadFromEachAcceptedShape() throws Exception {
        // down is written as a number and read back by getDown as 1, while version stays the
        // string "3".
        String comp = "{\"id\":\"demo\",\"url\":\"http://host/demo.zip\",\"version\":\"3\",\"down\":1}";

        List bare = CompUtils.parseToComponentList("[" + comp + "]");
        List wrapped = CompUtils.parseToComponentList("{\"comps\":[" + comp + "]}");
        // Two copies of the same component give two list entries, so the parser does not merge
        // duplicates.
        List data = CompUtils.parseToComponentList("{\"data\":{\"comps\":[" + comp + "," + comp + "]}}");

        assertEquals(1, bare.size());
        assertEquals("3", ((Component) wrapped.get(0)).getVersion());
        assertEquals(1, ((Component) wrapped.get(0)).getDown());
        assertEquals(2, data.size());
    }

    @Test
    public void componentIsDownloadedInstalledAndRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // DcpsAPI is initialised first; the config service is taken from ServiceRegistry only
        // after that.
        DcpsAPI.init(new DcpsConfiguration.Builder(app).scheme("bnsale").cuid("cuid").appKey("key")
                .channel("channel").envType(EnvType.ONLINE).build());
        CompConfigService config = ServiceRegistry.getInstance().getConfigService();
        // The archive holds config.json, which declares version 2 and one page, plus that page's
        // index.html, which the final assertion looks for in the install directory.
        final byte[] zip = zip("config.json", "{\"id\":\"demo\",\"version\":\"2\",\"pages\":[{\"name\":\"index\",\"file\":\"index.html\"}]}",
                "index.html", "<html>demo</html>");
        // Port 0 lets the system pick a free port, and the component URL reads the chosen port
        // back from the server address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/demo.zip", exchange -> {
            // Giving the exact length makes the server send a fixed Content-Length rather than a
            // chunked body.
            exchange.sendResponseHeaders(200, zip.length);
            OutputStream out = exchange.getResponseBody();
            out.write(zip);
            out.close();
        });
        server.start();
        try {
            final Component remote = new Component(new JSONObject("{\"id\":\"demo\",\"version\":\"2\",\"url\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/demo.zip\"}"), null);
            DbComponentRepository installed = new DbComponentRepository(app, config);
            // The remote side is the in-memory IndexRepository and the installed side is the real
            // database repository, so only the installed side can record the result.
            ComponentInstaller installer = new ComponentInstaller(app, installed, new IndexRepository(remote), config, null);
            // Slot 0 marks that onComplete ran and slot 1 holds its success flag; an array lets
            // the anonymous callback write them.
            final boolean[] result = new boolean[2];

            installer.sync("demo", new ComponentLoader.ComponentSyncCallback() {
                @Override
                public void onProgress(String id, int percent, long bytesOrSpeed, long totalBytes) {
                }

                @Override
                public void onComplete(String id, boolean success, ComponentInstaller.LoadResult loadResult) {
                    result[0] = true;
                    result[1] = success;
                }
            });
            // Polls up to 500 times at 10 ms, about five seconds, and runs queued main-looper
            // tasks each round so callbacks posted there are delivered.
            for (int i = 0; i < 500 && !result[0]; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(result[1]);
            Component saved = installed.getComponent("demo");
            assertNotNull(saved);
            assertEquals("2", saved.getVersion());
            assertTrue(new File(saved.getInstallDir(), "index.html").exists());
            // The sync installs and records the component but leaves it not loaded.
            assertFalse(installer.isLoaded("demo"));
        } finally {
            // Stopped with no delay in finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        // Arguments alternate name and text, so their count must be even.
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            out.putNextEntry(new ZipEntry(namesAndTexts[i]));
            out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
            out.closeEntry();
        }
        out.close();
        return bytes.toByteArray();
    }

    /** The server's component index, holding one component. */
    private static class IndexRepository implements ComponentRepository {
        private final Component component;

        IndexRepository(Component component) {
            this.component = component;
        }

        @Override
        public Component loadComponent(String id) {
            return getComponent(id);
        }

        @Override
        public List loadAllComponents() {
            return listComponents();
        }

        @Override
        public boolean saveComponent(Component data) {
            // The index cannot be changed: each write method returns false.
            return false;
        }

        @Override
        public Component getComponent(String id) {
            // Answers only for this one component's id, and null for any other.
            return component.getID().equals(id) ? component : null;
        }

        @Override
        public List listComponents() {
            return Collections.singletonList(component);
        }

        @Override
        public boolean trySaveComponent(Component data) {
            return false;
        }

        @Override
        public boolean deleteById(String id) {
            return false;
        }
    }
}
