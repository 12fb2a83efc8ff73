/*
 * Stand-in for the company's download host of app packages (AppUpDateModel.packageUrl, fetched by
 * UpdateService): GET /download/<key>.apk answers the package of the version with that key (area
 * "appVersions"), made here as a zip archive that names the version; 404 for an unknown key.
 */
package standin.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PackageDownload {

    static final String PATH = "/download/";

    static void register(StandinServer server) {
        server.context(PATH, exchange -> serve(server.getState(), exchange));
    }

    private static void serve(State state, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        JSONObject version;
        synchronized (state) {
            version = name.endsWith(".apk") ? state.find("appVersions", "key", name.substring(0, name.length() - 4)) : null;
        }
        byte[] body;
        int status;
        if (version == null || !"GET".equals(exchange.getRequestMethod())) {
            status = 404;
            body = ("no package: " + name).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 200;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The archive holds only version.txt and no AndroidManifest.xml, so Android's package
            // installer would reject it even though it is sent with the package-archive content
            // type; only the download itself and the version it names can be exercised.
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("editionName=" + version.getString("editionName") + "\neditionNumber="
                        + version.getIntValue("editionNumber") + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            body = bytes.toByteArray();
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/vnd.android.package-archive" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
