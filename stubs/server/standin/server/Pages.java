/*
 * The static pages and pictures of the stand-in backend (see BackendServer): the terms, privacy and
 * help pages the app opens in its web screens, each a plain page with the title that data/pages.json
 * gives its path; and the pictures that stored URLs name: a photo the driver uploaded (kept here by
 * its path), or else the one plain picture data/picture.png.
 */
package standin.server;

import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Pages {
    /** Uploaded pictures by the path they are served at. */
    private static final Map<String, byte[]> PICTURES = new ConcurrentHashMap<>();

    private Pages() {
    }

    static String render(BackendServer.Request r) {
        JsonElement title = Store.object("pages").get(r.path);
        String page = r.get("page");
        String heading = title == null ? "页面不存在" : title.getAsString() + (page == null ? "" : " · " + page);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + heading + "</title></head>"
                + "<body><h1>" + heading + "</h1><p>" + r.host + r.path + "</p></body></html>";
    }

    /** Keeps an uploaded picture (if the request had one), to be served at the path of its URL. */
    static void keep(String path, byte[] picture) {
        if (picture != null) {
            PICTURES.put(path, picture);
        }
    }

    static boolean isPicture(BackendServer.Request r) {
        return r.path.matches("(?i).+\\.(png|jpe?g)");
    }

    /** The picture a URL's path names: the upload kept there, else the plain seeded picture. */
    static byte[] picture(BackendServer.Request r) throws IOException {
        byte[] kept = PICTURES.get(r.path);
        return kept != null ? kept
                : Files.readAllBytes(new File(System.getProperty("standin.data", "stubs/server/data"), "picture.png").toPath());
    }
}
