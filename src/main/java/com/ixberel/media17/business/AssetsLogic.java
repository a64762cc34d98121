/*
 * Keeps downloaded archives and model files, plus the resource and gift folders unpacked from
 * them, in step with a URL list and accepted MD5 digests. initAssets puts model URLs from user
 * settings in front of the fixed URLs, records which names may stay in the assets directory, and
 * starts a background thread if none is running. That thread downloads missing files, fetches
 * model files again when their digest differs from settings, then unpacks resource and gift zips
 * and deletes entries not on the lists. Shared state: the static URL list, the allowed-name list,
 * and a flag unzipAssets clears to stop cache cleanup.
 */
package com.ixberel.media17.business;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.setting.Setting;
import com.ixberel.media17.utils.ZipUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A single enum constant gives one shared instance, which getInstance returns.
 */
public enum AssetsLogic {
    INSTANCE;

    /**
     * The four ASSET_ names equal the entries of mResourceList, the folders kept under the
     * resource directory.
     */
    public static final String ASSET_17K_PRODUCER_2 = "17k_producer_2";
    public static final String ASSET_BALLER_LV_100 = "baller_lv_100";
    public static final String ASSET_BALLER_LV_120 = "baller_lv_120";
    public static final String ASSET_BALLER_LV_50 = "baller_lv_50";
    /**
     * Each SENSETIME_ value is matched as a substring of a URL in extractAssetName and, when
     * found, becomes the local file name of that model, so a settings URL only needs to contain
     * it.
     */
    public static final String SENSETIME_FACE_EXTRA_MODEL_FILE_NAME = "M_SenseME_Face_Extra_Advanced";
    public static final String SENSETIME_FACE_LICENSE_FILE_NAME = "senseTimeAndroid";
    public static final String SENSETIME_FACE_MODEL_FILE_NAME = "M_SenseME_Face_Video";
    public static final String SENSETIME_FACE_OCCLUSION_MODEL_FILE_NAME = "M_SenseME_Face_Occlusion";
    public static final String SENSETIME_HAND_MODEL_FILE_NAME = "M_SenseME_Hand";
    public static final String SENSETIME_MOUTH_OCCLUSION_MODEL_FILE_NAME = "M_SenseME_Mouth_Occlusion";
    /**
     * Download URLs in the order the thread handles them; initAssets inserts settings URLs at
     * index 0, and because the list is static every insertion lasts for the process.
     */
    private static ArrayList<String> AssetList = new ArrayList<>(
            Arrays.asList(new String[]{"https://cdn.media-assets.example/87a85377-e113-417f-898a-5b107f12d8c6.zip",
                    "https://cdn.media-assets.example/b8559094-ca36-4d53-8cfd-4c29f2171463.zip",
                    "https://cdn.media-assets.example/7fb6bb2c-6f0e-4263-a58f-42f8122c4882.zip",
                    "https://mirror.media-assets.example/6ff5e7ee-53ee-468d-bd1f-b9695ccc1c8a.zip"}));
    /**
     * Accepted digests for resource and gift zips found in the unzip directory; a zip whose
     * computeMd5 result is not in this list is not unpacked.
     */
    private static ArrayList<String> AssetMD5List = new ArrayList<>(Arrays.asList(new String[]{
            "2b36e919a23bc81052593162aa4874fb", "b1f3505206c00a98325afea36ed58d75", "f8a22da7b2c06e5f02ab2e2281ed33e9",
            "58ed6ab9e1076863f448a12edaa24a36", "2d8076fce23703ae857ebb20d4916e7d", "02a81ebd2394ee96c6968633b9fee60c",
            "2fcb9ffae39fb8eaefda3df6b985f151", "097da3f2a2612003f680157b9b4cbcc0", "48ad8b54353f486fed01f2334dcc0642",
            "84c3b8f3240c38bd2c134f8327d4b69c", "2c8dc310e9ba7fcce8d23c76e405f944", "eca78c10507e9dae67c6fd51c8cd69f1",
            "88fa113a065d19e19166a9a355ac617b", "94e997e2a8560f501d177a496b533263", "0b80dd14c01df0def2e5d2304acfba98",
            "7af8585a2d77e42252d82483ab71834c", "ab3a2bf36d49b4bb2601bb1da189aded", "bee6c3a5d8eb65b9f58ff1f7cf136cb2",
            "379220044483d5cda35266adfeb8d5e4", "0654270a0ea9f2aed59f0d01422b839c", "2ec1600034a79044073db4d98d83362a",
            "f32076d63d510ac1f248f1ef35a99933", "2a5a3497fafa6acb2e132fb30a0ec8fd", "128a1a92a3cdd2e7a2bce44930a2710f",
            "8b93a4a06e6f47a46cd2af1178f4f503", "bd9e7beae71cab0ef0ff9a3892b3660e", "489d9e190742b166ee3f43b0768d81d4",
            "9df187b86636f8d6563359697a755e7b", "f1021e616217e9f7043ef42435aaff1b", "7f6e332cfa5f1e3393f96928084e17f6",
            "25ae6123979f582c794183ca63edd6ba", "6df62aad7f44da1e386fac006dea9026", "d05a0cb578b48fe2c660af36adc2079c",
            "0c08cf5a30a87e9521b01ceb06f1d37e", "0ece16771eb2363d1a9dde1a72c0f27e", "118442d41771b878be62615737d1095c"}));
    /**
     * Gift folders expected under the gifts directory, each unpacked from a zip named after it
     * plus .zip.
     */
    private static final ArrayList<String> mGiftResourceList = new ArrayList(
            Arrays.asList(new String[]{"check_in", "guardian", "poke", "wolf_day", "wolf_night", "ani_new_army_general", "ani_new_army_colonel", "ani_new_army_captain", "ani_new_army_sergeant", "vip_goin_s", "vip_goin_m", "vip_goin_l", "mlevel_notify_enter_s", "mlevel_notify_enter_m", "mlevel_notify_enter_l"}));
    /**
     * Folders allowed under the resource directory; cleanUnlistedResources deletes any other entry
     * there.
     */
    private static final ArrayList<String> mResourceList = new ArrayList<>(Arrays.asList(new String[]{"17k_producer_2", "baller_lv_50", "baller_lv_100", "baller_lv_120"}));
    /**
     * One client for all downloads, built in the static block.
     */
    private static OkHttpClient httpClient;
    /**
     * Names allowed in the assets directory, rebuilt by initAssets and read by
     * cleanUnlistedAssets.
     */
    private ArrayList<String> mAssetExistList;
    /**
     * Non-null while a download thread runs; initAssets starts a thread only when it is null, and
     * the thread clears it as its last step.
     */
    private DownloadAssetsThread mDownloadThread;
    /**
     * Turned off by unzipAssets and not set back in this class, after which cleanCacheFiles does
     * nothing.
     */
    private boolean shouldCleanCacheFiles = true;

    /**
     * Returns the file's MD5 as 32 lowercase hex digits, or null when the MD5 algorithm is
     * unavailable or the file cannot be opened. The download thread compares it with digests from
     * user settings, and the unzip passes look it up in AssetMD5List.
     */
    public static String computeMd5(File file) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e5) {
            LogDog.Companion.logThrowable(e5);
            return null;
        }
        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e4) {
            LogDog.Companion.logThrowable(e4);
            return null;
        }
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = is.read(buffer);
                if (read <= 0) {
                    break;
                }
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // BigInteger drops leading zero digits, so a digest whose first byte is 0x0a prints as
            // 31 characters starting with a; the %32s pattern pads it on the left with a space,
            // and the replace turns that space into 0, giving 0a followed by the rest.
            String output = StringCompact.format2("%32s", new BigInteger(1, md5sum).toString(16)).replace(' ', '0');
            return output;
        } catch (IOException e2) {
            // An I/O error while reading is rethrown rather than returned as null; the finally
            // block still closes the stream.
            throw new RuntimeException("Unable to process file for MD5", e2);
        } finally {
            try {
                is.close();
            } catch (IOException e3) {
                LogDog.Companion.logThrowable(e3);
            }
        }
    }

    /**
     * Deletes every entry in the assets directory whose name is not in mAssetExistList, so only
     * the downloads named by AssetList and the .resource and .unzip entries stay; it needs
     * initAssets to have built that list, and any failure is logged and ends the sweep.
     */
    private void cleanUnlistedAssets() {
        try {
            String path = Singleton.getInstance().getAssetsDir();
            File dest = new File(path);
            if (dest.exists()) {
                String[] children = dest.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        String filename = children[i];
                        if (!this.mAssetExistList.contains(filename)) {
                            String fullFilename = dest.getAbsolutePath() + "/" + filename;
                            AppLogic.deleteRecursively(new File(fullFilename));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogDog.Companion.logThrowable(ex);
        }
    }

    /**
     * Deletes every entry in the resource directory that is not one of the four mResourceList
     * names; the gifts directory is not swept here.
     */
    private void cleanUnlistedResources() {
        try {
            String path = Singleton.getInstance().getAssetsResourceDir();
            File dest = new File(path);
            if (dest.exists()) {
                String[] children = dest.list();
                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        String filename = children[i];
                        if (!mResourceList.contains(filename)) {
                            String fullFilename = dest.getAbsolutePath() + "/" + filename;
                            AppLogic.deleteRecursively(new File(fullFilename));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogDog.Companion.logThrowable(ex);
        }
    }

    /**
     * Removes plain files from the unzip directory, such as incomplete downloads left under their
     * _tmp names, but only while shouldCleanCacheFiles is still true.
     */
    private void cleanCacheFiles() {
        if (this.shouldCleanCacheFiles) {
            String path = Singleton.getInstance().getAssetsUnzipDir();
            File dest = new File(path);
            if (dest.exists()) {
                File[] files = dest.listFiles();
                for (int i = 0; i < files.length; i++) {
                    try {
                        File file = files[i];
                        // Subdirectories stay; each file's failure is logged on its own so the
                        // remaining files are still tried.
                        if (file.isFile()) {
                            AppLogic.deleteRecursively(file);
                        }
                    } catch (Exception ex) {
                        LogDog.Companion.logThrowable(ex);
                    }
                }
            }
        }
    }

    /**
     * Streams url into a temporary file in the unzip directory, moves it to filePath once progress
     * reached 100, then unpacks it whole into the unzip directory. A failure before the move
     * leaves filePath missing, so the next thread run tries the download again.
     */
    private static void downloadAsset(String filePath, String url) {
        try {
            // The current time in milliseconds keeps temporary names of separate downloads apart.
            File file = new File(Singleton.getInstance().getAssetsUnzipDir() + System.currentTimeMillis() + "_tmp");
            Request request = new Request.Builder().url(url).build();
            Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
            // No file has been created yet here, because the output stream is opened only below.
            if (!response.isSuccessful()) {
                response.close();
                return;
            }
            ResponseBody body = response.body();
            // OkHttp reports -1 when the length is unknown; then progress is taken as 100 and
            // whatever stream arrived is kept.
            int fileLength = (int) body.contentLength();
            int progress = 0;
            try (InputStream is = new BufferedInputStream(body.byteStream(), 8192);
                 OutputStream output = new FileOutputStream(file)) {
                byte[] data = new byte[1024];
                long total = 0;
                while (true) {
                    int count = is.read(data);
                    if (count == -1) {
                        break;
                    }
                    total += (long) count;
                    output.write(data, 0, count);
                    // Example: fileLength 2000 and a stream that ends after 1500 bytes give 100 *
                    // 1500 / 2000 = 75, so the file is not moved; all 2000 bytes give 100.
                    progress = fileLength > 0 ? (int) ((100 * total) / ((long) fileLength)) : 100;
                }
                output.flush();
            }
            // only keep the download once the whole content length has arrived
            if (progress >= 100) {
                file.renameTo(new File(filePath));
                // The contents go to the unzip directory, while the archive itself now sits at
                // filePath in the assets directory.
                ZipUtils.extractAll(new File(filePath), Singleton.getInstance().getAssetsUnzipDir());
            }
        } catch (Exception e) {
            LogDog.Companion.logThrowable(e);
        }
    }

    public static AssetsLogic getInstance() {
        return INSTANCE;
    }

    /**
     * Turns a URL or path into the local name for its download. A path containing one of the six
     * SENSETIME_ names maps to that name, tested in the order written; any other path gives its
     * last segment without the extension, and a path with no dot after its last slash logs the
     * error and returns null.
     */
    private static String extractAssetName(String filePath) {
        if (filePath.contains(SENSETIME_FACE_MODEL_FILE_NAME)) {
            return SENSETIME_FACE_MODEL_FILE_NAME;
        }
        if (filePath.contains(SENSETIME_FACE_LICENSE_FILE_NAME)) {
            return SENSETIME_FACE_LICENSE_FILE_NAME;
        }
        if (filePath.contains(SENSETIME_HAND_MODEL_FILE_NAME)) {
            return SENSETIME_HAND_MODEL_FILE_NAME;
        }
        if (filePath.contains(SENSETIME_FACE_EXTRA_MODEL_FILE_NAME)) {
            return SENSETIME_FACE_EXTRA_MODEL_FILE_NAME;
        }
        if (filePath.contains(SENSETIME_MOUTH_OCCLUSION_MODEL_FILE_NAME)) {
            return SENSETIME_MOUTH_OCCLUSION_MODEL_FILE_NAME;
        }
        if (filePath.contains(SENSETIME_FACE_OCCLUSION_MODEL_FILE_NAME)) {
            return SENSETIME_FACE_OCCLUSION_MODEL_FILE_NAME;
        }
        if (filePath.isEmpty()) {
            return null;
        }
        try {
            // Example: a/b/name.zip becomes name.zip after the last slash and name once the
            // extension is cut; a/b/name.tar.zip gives name.tar.
            filePath = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
            return filePath.substring(0, filePath.lastIndexOf('.'));
        } catch (Exception ex) {
            LogDog.Companion.logThrowable(ex);
            return null;
        }
    }

    /**
     * For each gift name, fills its folder under the gifts directory from the zip of that name in
     * the unzip directory when the zip's digest is in AssetMD5List. A folder that already has
     * entries is left alone, and errors are logged per name so the rest still run.
     */
    private void unzipGiftResources() {
        String path = Singleton.getInstance().getGiftsDir();
        for (int i = 0; i < mGiftResourceList.size(); i++) {
            try {
                String resourceName = (String) mGiftResourceList.get(i);
                File zipPath = new File(path + resourceName + "/");
                // The folder is created before the check, but an empty folder does not count as
                // unpacked, so a later pass still fills it.
                if (!zipPath.exists()) {
                    zipPath.mkdirs();
                } else if (zipPath.list() != null && zipPath.list().length > 0) {
                    // already unzipped
                    continue;
                }
                // The zip is unpacked into the gifts directory itself, not into the per-name
                // folder just made.
                zipPath = new File(Singleton.getInstance().getAssetsUnzipDir() + resourceName + ".zip");
                if (zipPath.exists()) {
                    // A null digest from computeMd5 matches no entry, so an unreadable zip is
                    // skipped.
                    if (AssetMD5List.contains(computeMd5(zipPath))) {
                        ZipUtils.extractAll(zipPath, path);
                    }
                } else {
                    // With no zip present, unzipAssets asks ZipUtils for entries matching that zip
                    // name from each downloaded archive; this pass does not unpack the result, and
                    // a later pass finds the zip and takes the branch above.
                    unzipAssets(resourceName + ".zip");
                }
            } catch (Exception ex) {
                LogDog.Companion.logThrowable(ex);
            }
        }
    }

    /**
     * Same steps as unzipGiftResources, for the mResourceList names and the resource directory.
     */
    private void unzipResources() {
        String path = Singleton.getInstance().getAssetsResourceDir();
        for (int i = 0; i < mResourceList.size(); i++) {
            try {
                String resourceName = (String) mResourceList.get(i);
                File zipPath = new File(path + resourceName + "/");
                if (!zipPath.exists()) {
                    zipPath.mkdirs();
                } else if (zipPath.list() != null && zipPath.list().length > 0) {
                    // already unzipped
                    continue;
                }
                zipPath = new File(Singleton.getInstance().getAssetsUnzipDir() + resourceName + ".zip");
                if (zipPath.exists()) {
                    if (AssetMD5List.contains(computeMd5(zipPath))) {
                        ZipUtils.extractAll(zipPath, path);
                    }
                } else {
                    unzipAssets(resourceName + ".zip");
                }
            } catch (Exception ex) {
                LogDog.Companion.logThrowable(ex);
            }
        }
    }

    /**
     * Extracts entries matching assetName from every downloaded archive named by AssetList into
     * the unzip directory, holding the instance lock also used by initAssets.
     */
    private synchronized void unzipAssets(String assetName) {
        // Set first so cleanCacheFiles keeps the files extracted here, in this run and every later
        // run in this process.
        this.shouldCleanCacheFiles = false;
        int i = 0;
        while (i < AssetList.size()) {
            try {
                String name = extractAssetName((String) AssetList.get(i));
                File file = new File(Singleton.getInstance().getAssetsDir() + name);
                // Archives not yet on disk are skipped; one archive's failure is logged and the
                // loop moves on.
                if (file.exists()) {
                    ZipUtils.extractMatchingEntries(file, Singleton.getInstance().getAssetsUnzipDir(), assetName);
                }
            } catch (Exception ex) {
                LogDog.Companion.logThrowable(ex);
            }
            i++;
        }
    }

    /**
     * Prepares the URL and allowed-name lists from user settings and starts the download thread
     * unless one is running; each call inserts the settings URLs again at the front of the static
     * list.
     */
    public synchronized void initAssets() {
        String latestUpdateStickerMD5;
        int lastStatckerVersion = DatabaseLogic.getSharedInstance().getDeviceLimit();
        int currentVersion = AppLogic.getInstance().getAppVersionCode();
        // When the stored value from getDeviceLimit is below 2348, the sticker-updated flag on the
        // device setting is reset; the app version code is saved in either case.
        if (lastStatckerVersion < 2348) {
            Setting.getDeviceSetting().setStickerUpdated(false);
        }
        DatabaseLogic.getSharedInstance().saveStickerVersion(currentVersion);
        latestUpdateStickerMD5 = Setting.getUserSetting().getHandModelUrl();
        // Each of the six settings values read here is a model URL, whatever the variable name
        // says, and empty values are skipped. Since each goes to index 0, the front of the list
        // ends up as mouth occlusion, face occlusion, face extra, license, face model, hand model,
        // then the fixed URLs.
        if (!"".equals(latestUpdateStickerMD5)) {
            AssetList.add(0, latestUpdateStickerMD5);
        }
        latestUpdateStickerMD5 = Setting.getUserSetting().getFaceModelUrl();
        if (!"".equals(latestUpdateStickerMD5)) {
            AssetList.add(0, latestUpdateStickerMD5);
        }
        latestUpdateStickerMD5 = Setting.getUserSetting().getLicenseUrl();
        if (!"".equals(latestUpdateStickerMD5)) {
            AssetList.add(0, latestUpdateStickerMD5);
        }
        latestUpdateStickerMD5 = Setting.getUserSetting().getFaceExtraModelUrl();
        if (!"".equals(latestUpdateStickerMD5)) {
            AssetList.add(0, latestUpdateStickerMD5);
        }
        latestUpdateStickerMD5 = Setting.getUserSetting().getFaceOcclusionModelUrl();
        if (!"".equals(latestUpdateStickerMD5)) {
            AssetList.add(0, latestUpdateStickerMD5);
        }
        latestUpdateStickerMD5 = Setting.getUserSetting().getMouthOcclusionModelUrl();
        if (!"".equals(latestUpdateStickerMD5)) {
            AssetList.add(0, latestUpdateStickerMD5);
        }
        // Rebuilt on each call from the .resource and .unzip entries plus the local name of every
        // URL in AssetList, which is what cleanUnlistedAssets keeps.
        this.mAssetExistList = new ArrayList();
        this.mAssetExistList.add(".resource");
        this.mAssetExistList.add(".unzip");
        for (int i = 0; i < AssetList.size(); i++) {
            this.mAssetExistList.add(extractAssetName((String) AssetList.get(i)));
        }
        // A call made while the thread still runs only updates the lists and starts nothing.
        if (this.mDownloadThread == null) {
            this.mDownloadThread = new DownloadAssetsThread();
            this.mDownloadThread.start();
        }
    }

    static {
        // One client serves all downloads, with 30-second connect, read and write timeouts, no
        // automatic retry on connection failure, and SocketErrorHandlerInterceptor on every call.
        OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder()
        .addInterceptor(new SocketErrorHandlerInterceptor());
        TimeUnit timeUnit = TimeUnit.SECONDS;
        httpClient = builder.writeTimeout(30, timeUnit)
                .readTimeout(30, timeUnit)
                .connectTimeout(30, timeUnit)
                .retryOnConnectionFailure(false)
                .build();
    }

    /**
     * Runs once through AssetList on a background thread, downloading and checking files, then
     * unpacking and cleaning in a fixed order.
     */
    private class DownloadAssetsThread extends Thread {
        @Override
        public void run() {
            try {
                for (int i = 0; i < AssetsLogic.AssetList.size(); i++) {
                    String assetPath = (String) AssetsLogic.AssetList.get(i);
                    String assetName = AssetsLogic.extractAssetName(assetPath);
                    String filePath = Singleton.getInstance().getAssetsDir() + assetName;
                    File destinationFile = new File(filePath);
                    // A missing file is always fetched; an existing file is checked again only
                    // when it is one of the six model names.
                    if (!destinationFile.exists()) {
                        AssetsLogic.downloadAsset(filePath, assetPath);
                    } else if (AssetsLogic.SENSETIME_FACE_MODEL_FILE_NAME.equals(assetName) || AssetsLogic.SENSETIME_FACE_LICENSE_FILE_NAME.equals(assetName) || AssetsLogic.SENSETIME_FACE_EXTRA_MODEL_FILE_NAME.equals(assetName) || AssetsLogic.SENSETIME_FACE_OCCLUSION_MODEL_FILE_NAME.equals(assetName) || AssetsLogic.SENSETIME_MOUTH_OCCLUSION_MODEL_FILE_NAME.equals(assetName) || AssetsLogic.SENSETIME_HAND_MODEL_FILE_NAME.equals(assetName)) {
                        String latestStickerSDKModelMD5;
                        // Picks the expected digest for this model from user settings; the final
                        // else covers the hand model, the only name left.
                        if (AssetsLogic.SENSETIME_FACE_MODEL_FILE_NAME.equals(assetName)) {
                            latestStickerSDKModelMD5 = Setting.getUserSetting().getFaceModelMd5();
                        } else if (AssetsLogic.SENSETIME_FACE_EXTRA_MODEL_FILE_NAME.equals(assetName)) {
                            latestStickerSDKModelMD5 = Setting.getUserSetting().getFaceExtraModelMd5();
                        } else if (AssetsLogic.SENSETIME_FACE_LICENSE_FILE_NAME.equals(assetName)) {
                            latestStickerSDKModelMD5 = Setting.getUserSetting().getLicenseMd5();
                        } else if (AssetsLogic.SENSETIME_FACE_OCCLUSION_MODEL_FILE_NAME.equals(assetName)) {
                            latestStickerSDKModelMD5 = Setting.getUserSetting().getFaceOcclusionModelMd5();
                        } else if (AssetsLogic.SENSETIME_MOUTH_OCCLUSION_MODEL_FILE_NAME.equals(assetName)) {
                            latestStickerSDKModelMD5 = Setting.getUserSetting().getMouthOcclusionModelMd5();
                        } else {
                            latestStickerSDKModelMD5 = Setting.getUserSetting().getHandModelMd5();
                        }
                        String currentMD5 = AssetsLogic.computeMd5(destinationFile);
                        LogDog.Companion.info("currentMD5 :" + currentMD5 + ", latestStickerSDKModelMD5 :" + latestStickerSDKModelMD5);
                        // A null expected digest keeps the file; otherwise any mismatch, including
                        // a null from computeMd5, deletes it and downloads it again.
                        if (latestStickerSDKModelMD5 != null && !latestStickerSDKModelMD5.equals(currentMD5)) {
                            destinationFile.delete();
                            AssetsLogic.downloadAsset(filePath, assetPath);
                        }
                    }
                }
                // The unzip passes run before cleanCacheFiles so the zips they read from the unzip
                // directory are still there, and removal of unlisted entries comes last.
                AssetsLogic.this.unzipResources();
                AssetsLogic.this.unzipGiftResources();
                AssetsLogic.this.cleanCacheFiles();
                AssetsLogic.this.cleanUnlistedResources();
                AssetsLogic.this.cleanUnlistedAssets();
            } catch (Exception ex) {
                LogDog.Companion.logThrowable(ex);
            }
            // Cleared outside the try, so initAssets can start a fresh thread even after a failed
            // run.
            AssetsLogic.this.mDownloadThread = null;
        }
    }
}
