// Stand-in of the app's backend (not the app, not the real service): short clip and streamer recap
// uploads (POST api/v1/clips, ApiManager.uploadShortVideo; POST api/v1/streamerRecap,
// ApiManager.uploadStreamerRecap: multipart video, image, ratio, caption, duration[, visibility])
// -> ClipModel; and single media files (POST uploadFile, ApiManager.uploadFile: multipart myfile, named
// by the app). The files are measured; of them only a clip's or recap's image is kept, and served at its imageURL
// (GET clips|streamerRecap/{id}/image).
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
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

    /** POST uploadFile {myfile}: the file's name (the app names its files) and size are kept, its content goes to the CDN's files (GET {name}). */
    static BackendServer.Resp uploadFile(BackendServer.Req r) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Map<String, String> fields = new HashMap<>(), fileNames = new HashMap<>();
        Map<String, Integer> fileSizes = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (!readMultipart(r, fields, fileNames, fileSizes, files) || !fileSizes.containsKey("myfile")) {
            return BackendServer.Resp.error(400, 400, "myfile required");
        }
        r.state.files.put(fileNames.get("myfile"), fileSizes.get("myfile"));
        r.state.giftFiles.put(fileNames.get("myfile"), files.get("myfile"));
        return BackendServer.Resp.ok(new JsonObject());
    }

    private static BackendServer.Resp upload(BackendServer.Req r, String kind) {
        State.User me = r.user();
        if (me == null) return r.unauthorized();
        Map<String, String> fields = new HashMap<>(), fileNames = new HashMap<>();
        Map<String, Integer> fileSizes = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (!readMultipart(r, fields, fileNames, fileSizes, files)) return BackendServer.Resp.error(400, 400, "multipart form required");
        if (!fileSizes.containsKey("video") || fileSizes.get("video") == 0) return BackendServer.Resp.error(400, 400, "video required");
        JsonObject clip = new JsonObject();
        String id = (kind.equals("clips") ? "clip" : "recap") + (r.state.clips.size() + 1);
        clip.addProperty("clipID", id);
        clip.addProperty("userID", me.userID);
        clip.addProperty("videoURL", r.baseUrl + kind + "/" + id + "/video");
        clip.addProperty("imageURL", fileSizes.containsKey("image") ? r.baseUrl + kind + "/" + id + "/image" : "");
        if (files.containsKey("image")) r.state.clipImages.put(kind + "/" + id, files.get("image"));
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

    /** GET clips|streamerRecap/{id}/image: the image uploaded with the clip or recap. */
    static BackendServer.Resp image(BackendServer.Req r) {
        byte[] image = r.state.clipImages.get(r.groups[0] + "/" + r.groups[1]);
        if (image == null) return BackendServer.Resp.error(404, 404, "no such image");
        BackendServer.Resp resp = new BackendServer.Resp(200, null);
        resp.file = image;
        resp.fileType = "image/jpeg";
        return resp;
    }

    /** Text fields, and per file part its file name, size and bytes; false if the body is no multipart form. */
    static boolean readMultipart(BackendServer.Req r, Map<String, String> fields, Map<String, String> fileNames,
                                         Map<String, Integer> fileSizes, Map<String, byte[]> files) {
        String type = r.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return false;
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1); // one char a byte: parts keep their bytes
        for (String part : body.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            Matcher m = PART_NAME.matcher(part.substring(0, headEnd));
            if (!m.find()) continue;
            String value = part.substring(headEnd + 4).replaceFirst("\r\n$", "");
            if (m.group(3) != null) {
                fileNames.put(m.group(1), new String(m.group(3).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                fileSizes.put(m.group(1), value.length());
                files.put(m.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                fields.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return true;
    }
}
