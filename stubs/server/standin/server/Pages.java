/*
 * The static pages of the stand-in backend (see BackendServer): the terms, privacy and help pages the
 * app opens in its web screens, each a plain page with the title that data/pages.json gives its path.
 */
package standin.server;

import com.google.gson.JsonElement;

final class Pages {
    private Pages() {
    }

    static String render(BackendServer.Request r) {
        JsonElement title = Store.object("pages").get(r.path);
        String page = r.get("page");
        String heading = title == null ? "页面不存在" : title.getAsString() + (page == null ? "" : " · " + page);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + heading + "</title></head>"
                + "<body><h1>" + heading + "</h1><p>" + r.host + r.path + "</p></body></html>";
    }
}
