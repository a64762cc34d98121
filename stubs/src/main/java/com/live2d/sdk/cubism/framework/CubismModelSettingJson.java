// Stand-in for the Live2D Cubism SDK for Java (com.live2d.sdk.cubism.framework, not served): no
// Cubism Core, nothing is rendered. Shortened member names are those the callers use.
// Reads the model3.json file references (Moc, Textures, Physics, Pose, UserData, Motions with their
// fade times, Expressions); eye-blink and lip-sync groups and the layout are not read.
package com.live2d.sdk.cubism.framework;

import com.live2d.sdk.cubism.framework.id.CubismId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parses the model3.json bytes once and answers each getter from FileReferences, giving an empty
 * string, 0 or -1 for a missing key or entry, or for bytes that are not JSON.
 */
public class CubismModelSettingJson implements ICubismModelSetting {
    private final JSONObject json;
    private final JSONObject fileReferences;
    private final List<String> motionGroups = new ArrayList<>();

    public CubismModelSettingJson(byte[] buffer) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(new String(buffer, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            parsed = null;
        }
        json = parsed;
        fileReferences = parsed != null ? parsed.optJSONObject("FileReferences") : null;
        JSONObject motions = motions();
        if (motions != null) {
            for (Iterator<String> keys = motions.keys(); keys.hasNext(); ) {
                motionGroups.add(keys.next());
            }
        }
    }

    /** getJson: the parsed file, null when it is not JSON. */
    public JSONObject w() {
        return json;
    }

    private String fileReference(String key) {
        return fileReferences != null ? fileReferences.optString(key, "") : "";
    }

    private JSONObject motions() {
        return fileReferences != null ? fileReferences.optJSONObject("Motions") : null;
    }

    private JSONArray array(String key) {
        return fileReferences != null ? fileReferences.optJSONArray(key) : null;
    }

    private JSONObject motion(String group, int index) {
        JSONObject motions = motions();
        JSONArray list = motions != null ? motions.optJSONArray(group) : null;
        return list != null ? list.optJSONObject(index) : null;
    }

    @Override
    public String A() {
        return fileReference("Moc");
    }

    @Override
    public String E() {
        return fileReference("Physics");
    }

    @Override
    public String F() {
        return fileReference("Pose");
    }

    @Override
    public String G() {
        return fileReference("UserData");
    }

    @Override
    public int f() {
        JSONArray textures = array("Textures");
        return textures != null ? textures.length() : 0;
    }

    @Override
    public String c(int index) {
        JSONArray textures = array("Textures");
        return textures != null ? textures.optString(index, "") : "";
    }

    @Override
    public int d() {
        // Always 0, while the Cubism SDK counts the Ids of the EyeBlink group under Groups.
        return 0;
    }

    @Override
    public CubismId b(int index) {
        return null;
    }

    @Override
    public int y() {
        return 0;
    }

    @Override
    public CubismId z(int index) {
        return null;
    }

    @Override
    public int C() {
        return motionGroups.size();
    }

    @Override
    public String D(int index) {
        return index >= 0 && index < motionGroups.size() ? motionGroups.get(index) : "";
    }

    @Override
    public int B(String group) {
        JSONObject motions = motions();
        JSONArray list = motions != null ? motions.optJSONArray(group) : null;
        return list != null ? list.length() : 0;
    }

    @Override
    public String e(String group, int index) {
        JSONObject motion = motion(group, index);
        return motion != null ? motion.optString("File", "") : "";
    }

    @Override
    public float a(String group, int index) {
        JSONObject motion = motion(group, index);
        return motion != null ? (float) motion.optDouble("FadeInTime", -1.0) : -1.0f;
    }

    @Override
    public float g(String group, int index) {
        JSONObject motion = motion(group, index);
        return motion != null ? (float) motion.optDouble("FadeOutTime", -1.0) : -1.0f;
    }

    @Override
    public int t() {
        JSONArray expressions = array("Expressions");
        return expressions != null ? expressions.length() : 0;
    }

    @Override
    public String v(int index) {
        JSONArray expressions = array("Expressions");
        JSONObject expression = expressions != null ? expressions.optJSONObject(index) : null;
        return expression != null ? expression.optString("Name", "") : "";
    }

    @Override
    public String u(int index) {
        JSONArray expressions = array("Expressions");
        JSONObject expression = expressions != null ? expressions.optJSONObject(index) : null;
        return expression != null ? expression.optString("File", "") : "";
    }

    @Override
    public boolean x(Map<String, Float> layout) {
        // Leaves the map empty, while the SDK fills it from the Layout object and returns true if
        // there is one.
        return false;
    }
}
