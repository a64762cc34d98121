// Stand-in of the app's backend (not the app, not the real service): short clip and streamer recap
// uploads (POST api/v1/clips, ApiManager.uploadShortVideo; POST api/v1/streamerRecap,
// ApiManager.uploadStreamerRecap: multipart video, image, ratio, caption, duration[, visibility])
// -> ClipModel; and single media files (POST uploadFile, ApiManager.uploadFile: multipart myfile, named
// by the app). The files themselves are only measured, not kept or served.
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ClipHandlers {

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    private ClipHandlers() {}

    static BackendServer.Resp upload(BackendServer.Req r) {
        return upload(r, "clips");
    }

    static BackendServer.Resp uploadRecap(BackendServer.Req r) {
        return upload(r, "streamerRecap");
    }

    /** POST uploadFile {myfile}: the file's name (the app names its files) and size are kept. */
    static BackendServer.Resp uploadFile(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Map<String, String> fields = new HashMap<>(), fileNames = new HashMap<>();
        Map<String, Integer> fileSizes = new HashMap<>();
        if (!readMultipart(r, fields, fileNames, fileSizes) || !fileSizes.containsKey("myfile")) {
            return BackendServer.Resp.error(400, 400, "myfile required");
        }
        r.state.files.put(fileNames.get("myfile"), fileSizes.get("myfile"));
        return BackendServer.Resp.ok(new JsonObject());
    }

    private static BackendServer.Resp upload(BackendServer.Req r, String kind) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Map<String, String> fields = new HashMap<>(), fileNames = new HashMap<>();
        Map<String, Integer> fileSizes = new HashMap<>();
        if (!readMultipart(r, fields, fileNames, fileSizes)) return BackendServer.Resp.error(400, 400, "multipart form required");
        if (!fileSizes.containsKey("video") || fileSizes.get("video") == 0) return BackendServer.Resp.error(400, 400, "video required");
        JsonObject clip = new JsonObject();
        String id = (kind.equals("clips") ? "clip" : "recap") + (r.state.clips.size() + 1);
        clip.addProperty("clipID", id);
        clip.addProperty("userID", me.userID);
        clip.addProperty("videoURL", r.baseUrl + kind + "/" + id + "/video");
        clip.addProperty("imageURL", fileSizes.containsKey("image") ? r.baseUrl + kind + "/" + id + "/image" : "");
        clip.addProperty("caption", fields.getOrDefault("caption", ""));
        clip.addProperty("duration", (int) Double.parseDouble(fields.getOrDefault("duration", "0")));
        clip.addProperty("ratio", Float.parseFloat(fields.getOrDefault("ratio", "0")));
        clip.addProperty("createdAt", System.currentTimeMillis() / 1000);
        if (fields.containsKey("visibility")) clip.addProperty("visibility", Integer.parseInt(fields.get("visibility")));
        r.state.clips.add(clip);
        JsonObject o = clip.deepCopy();
        o.add("userInfo", UserHandlers.userJson(r.state, me, me.userID));
        return BackendServer.Resp.ok(o);
    }

    /** Text fields, and per file part its file name and size; false if the body is no multipart form. */
    static boolean readMultipart(BackendServer.Req r, Map<String, String> fields, Map<String, String> fileNames,
                                         Map<String, Integer> fileSizes) {
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return false;
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        for (String part : r.raw.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            Matcher m = PART_NAME.matcher(part.substring(0, headEnd));
            if (!m.find()) continue;
            String value = part.substring(headEnd + 4).replaceFirst("\r\n$", "");
            if (m.group(3) != null) {
                fileNames.put(m.group(1), m.group(3));
                fileSizes.put(m.group(1), value.length());
            } else {
                fields.put(m.group(1), value);
            }
        }
        return true;
    }
}
