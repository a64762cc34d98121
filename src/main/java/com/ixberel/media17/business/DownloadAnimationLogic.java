/*
 * Downloads animation packages over HTTP, checks each against an expected MD5, and installs it
 * under the shared animation path, either as a plain file or unzipped into a folder named after
 * the animation id. Callers go through download or enqueueDownload, which compares any installed
 * copy with an id-to-MD5 map persisted as JSON and queues a DownloadAnimationTask when needed.
 * Tasks run one at a time on a single-thread executor whose work queue is ordered by priority
 * time. When a task finishes, it records the MD5 in the map and saves it. A separate cleanup pass
 * removes animation entries not in a caller-supplied list.
 */
package com.ixberel.media17.business;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolor.core.utils.CoroutineExecutor;
import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.Singleton;
import com.ixberel.media17.api.interceptor.SocketErrorHandlerInterceptor;
import com.ixberel.media17.model.AnimationModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public enum DownloadAnimationLogic {
	
	INSTANCE; // Singleton

	private static final boolean DEBUG = false;
	private static final String TAG 				= DownloadAnimationLogic.class.getSimpleName();
	/**
	 * The task currently inside run, or null. enqueueDownload reads it so that a request for an id
	 * already being downloaded is not queued again.
	 */
	private static DownloadAnimationTask NowExecuteTask = null;
	/**
	 * Set while a cleanup is pending or running. deleteTrashFiles ignores calls while it is true,
	 * and deleteUnusedFiles clears it when done.
	 */
	private static boolean isDeleteTrashFiles = false;
	/**
	 * An animation type equal to this value is installed by renaming the downloaded file rather
	 * than unzipping it.
	 */
	private int TYPE_FILTER;
	private Gson mGson;
	/**
	 * Maps animation id (the install name) to the MD5 of the installed package; it is persisted
	 * under the key animation_md5_map.
	 */
	private HashMap<String,String> mData;

	public interface DownloadAnimationListener {
		void onStart(String id);
		void onProgress(String id, long progress);
		void onFinish(String id);
		void onError(String id);
	}
	
	private OkHttpClient httpClient;
	
	/**
	 * Orders tasks by ascending priority time, so the smallest value leaves the queue first.
	 */
	private static class ComparePriority<T extends DownloadAnimationTask> implements Comparator<T> {
		@Override
		public int compare(T lhs, T rhs) {
			return lhs.getPriorityTime().compareTo(rhs.getPriorityTime());
		}
	}
	
	public enum Priority {
		HIGH,
		MEDIUM,
		LOW
	}
	
	/**
	 * Custom PriorityBlockingQueue
	 * User can set Thread Max
	 * ThreadPoolSize : Thread Max Number
	 */
	
	private int ThreadPoolSize = 1;
	private int initialCapacity = 100;
	private int keepAliveTime = 100;
	
	
	private PriorityBlockingQueue<Runnable> mAnimationPriorityQueue;
	private ExecutorService mAnimationExecutor;
	
	/**
	 * Runs once for the singleton. The queue must exist before the executor that uses it, and
	 * mGson must be set before loadMd5Map parses the stored JSON.
	 */
	DownloadAnimationLogic() {
		httpClient = new OkHttpClient.Builder()
				.addInterceptor(new SocketErrorHandlerInterceptor())
				.writeTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.connectTimeout(30, TimeUnit.SECONDS)
				.retryOnConnectionFailure(false)
				.build();

		TYPE_FILTER = 3;

		//Custom Pool
		mAnimationPriorityQueue = new PriorityBlockingQueue<Runnable>(  initialCapacity, new ComparePriority());
		// With one core thread and one max thread, the first task runs directly and later ones
		// wait in the priority queue, so downloads never overlap.
		mAnimationExecutor = new ThreadPoolExecutor(ThreadPoolSize, ThreadPoolSize,keepAliveTime,TimeUnit.MILLISECONDS, mAnimationPriorityQueue);

		mGson = new Gson();
		loadMd5Map();
	}
	
	/**
	 * One download-and-install job for a single animation. Equality and hashing use only the id.
	 */
	private class DownloadAnimationTask implements Runnable {
		
		private String id;
		private AnimationModel model;
		private String url;
		private String filename;
		private Priority priority;
		private Long priorityTime;
		private DownloadAnimationListener listener;
		private int retryCount = 0;

		public DownloadAnimationTask(AnimationModel model, String url, String filename, Priority priority, int retryCount) {
			this.model = model;
			this.id = model.getId();
			this.url = url;
			this.filename = filename;
			this.priority = priority;

			// HIGH uses 0 to sort ahead of everything, MEDIUM uses the enqueue time so those tasks
			// run first-in first-out, and LOW uses Long.MAX_VALUE to sort last. Tasks with equal
			// times, such as two HIGH tasks, have no defined order between them.
			if (priority == Priority.HIGH) {
				priorityTime = (long) 0;
			}
			else if (priority == Priority.MEDIUM) {
				priorityTime = System.currentTimeMillis();
			}
			else {
				priorityTime = Long.MAX_VALUE;
			}
			this.retryCount = retryCount;
		}
		
		public String getId() {
			return id;
		}
		
		public Long getPriorityTime() {
			return priorityTime;
		}
		public void setListener(DownloadAnimationListener listener) {
			this.listener =listener ;
		}
		
		/**
		 * A null id throws inside the try, which is caught and logged, and the method returns
		 * false.
		 */
		@Override
		public boolean equals(Object o) {
			try {
				if (o instanceof DownloadAnimationTask) {
					String compareId = ((DownloadAnimationTask) o).getId();
					return (id.equals(compareId));
				} else {
					return false;
				}
			} catch (Exception e) {
				LogDog.sharedInstance.logThrowable(e);
				return false;
			}
		}
		
		/**
		 * A null or empty id falls back to identity hashing, matching equals, where such tasks
		 * never compare equal by id.
		 */
		@Override
		public int hashCode() {
			if(id == null || id.isEmpty())
				return super.hashCode();
			else
				return id.hashCode();
		}
		/**
		 * Skips the network when the install folder exists. Otherwise it streams to a temp zip
		 * while hashing, checks the hash, installs the package, then records the MD5. Any thrown
		 * exception or OutOfMemoryError is logged and does not escape.
		 */
		@Override
		public void run() {
			NowExecuteTask = this;
			try {
				if (listener != null)
					listener.onStart(id);
				if(url != null && !url.isEmpty() && filename != null && !filename.isEmpty()) {
					// false when the animation already existed and nothing was downloaded
					boolean downloaded;
					// Both paths sit inside the animation directory. The temp name ends in .zip,
					// so deleteUnusedFiles leaves an in-progress download alone.
					File unzipFolder = new File(Singleton.getInstance().getAnimationPath() + filename + "/");
					String tmpPath = Singleton.getInstance().getAnimationPath() + filename + "_tmp.zip";

					if(unzipFolder.exists()){
						downloaded = false;
					}else{
						Request request = new Request.Builder()
								.url(url)
								.build();

						okhttp3.Response response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request));
						if (!response.isSuccessful()) {
							response.close();
							throw new IOException("Unexpected response " + response.code());
						}
						ResponseBody body = response.body();
						// contentLength is -1 when the length is unknown, and then progress stays
						// 0.
						int lengthOfFile = (int) body.contentLength();
						MessageDigest digest = null;
						try (InputStream input = new BufferedInputStream(body.byteStream(), 8192);
							 OutputStream output = new FileOutputStream(tmpPath)) {
							byte data[] = new byte[1024];
							long total = 0;
							int prograss = 0;
							int count = 0;
							try {
								digest = MessageDigest.getInstance("MD5");
							} catch (NoSuchAlgorithmException e) {
								LogDog.sharedInstance.logThrowable(e);
							}
							while ((count = input.read(data)) != -1) {
								// The progress value is a percentage. For example, 512 bytes read
								// of 2048 gives 512*100/2048 = 25.
								total += count;
								// publishing the progress....
								if (lengthOfFile > 0)
									prograss = (int) ((total * 100) / lengthOfFile);
								output.write(data, 0, count);
								// If MD5 is unavailable, the digest stays null, localMD5 stays
								// empty, and the check below lets the file through.
								if (digest != null) {
									digest.update(data, 0, count);
								}
								if (listener != null)
									listener.onProgress(id, prograss);
								log("Download mAnimationId=" + id + ", lengthOfFile=" + lengthOfFile + ", total=" + total);
								log("Download mAnimationId=" + id + ", progress=" + prograss);
							}
							output.flush();
						}
						String localMD5 = "";
						try {
							String zipPNGMD5 = model.getMd5();
							if (digest != null) {
								byte[] digestBytes = digest.digest();
								// toString(16) drops leading zeros, so a digest starting with byte
								// 0x0a gives 31 hex digits. The width-32 pattern and the
								// space-to-zero replacement bring it back to 32 digits.
								BigInteger bigInt = new BigInteger(1,digestBytes);
								localMD5 = bigInt.toString(16);
								localMD5 = StringCompact.format2("%32s", localMD5).replace(' ', '0');
							}
							log("Zip filename="+filename+", zipPNGMD5=" + zipPNGMD5+", localMD5="+localMD5 + ", equals=" + localMD5.equals(zipPNGMD5) +", tmpPath :"+tmpPath+", url :" + url);
							// The package is accepted when either hash is empty or the two match.
							// Only a real mismatch takes the else branch.
							if(TextUtils.isEmpty(zipPNGMD5) || TextUtils.isEmpty(localMD5) || localMD5.equals(zipPNGMD5)){

							}else{
								File file = new File(tmpPath);
								if(file.exists()){
									file.delete();
								}
								NowExecuteTask = null;
								// retryCount goes 0, 1, 2 before re-queueing, so a package can be
								// fetched up to four times in all. After that it is dropped
								// silently.
								if(retryCount < 3){
									retryCount++;
									enqueueDownload(model,listener,priority,retryCount);
								}
								// This return leaves run entirely, so onFinish and onError are not
								// called for a mismatched download.
								return;
							}
						}catch (Exception e){
							LogDog.sharedInstance.logThrowable(e);
						}

						// 拷貝到指定位置並解壓
						String filterPath = Singleton.getInstance().getAnimationPath();
						File file = new File(tmpPath);
						int type = model.getAndroidType();
						// A filter-type package is moved as a single file to the animation path
						// plus the id. unzipFolder names the same path, so the existence check
						// below also sees this file.
						if(TYPE_FILTER == type){
							File nf  = new File(filterPath+filename);
							file.renameTo(nf);
						}else{
							// unzipFile has already removed a partly extracted folder on failure.
							// Here the temp zip is removed and the exception reaches the outer
							// catch.
							if (unzipFile(file , filterPath, filename , type) != 0) {
								file.delete();
								throw new IOException("Unzip failed " + filename);
							}
						}
						file = new File(tmpPath);
						if (file.exists()) {
							file.delete();
						}
						downloaded = true;
					}

					if (listener != null)
						listener.onFinish(id);
					if (downloaded)
						log("Finish Animation id=" + id);
					// Records the MD5 even when nothing was downloaded. The lock is the enum
					// instance, the same one enqueueDownload holds while it reads and writes
					// mData.
					if (unzipFolder.exists()) {
						log("download and unzip complete "+filename+" md5"+model.getMd5());
						synchronized (DownloadAnimationLogic.this) {
							mData.put(filename,model.getMd5());
							saveMd5Map();
						}
					}
				}
			} catch (OutOfMemoryError e) {
				LogDog.sharedInstance.logThrowable(e);
			} catch (Exception e) {
				LogDog.sharedInstance.logThrowable(e);
			}
			// This is reached after the success path and after any caught exception, so a listener
			// receives onError in both cases.
			try {
				if (listener != null)
					listener.onError(id);
			} catch (Exception ex) {
				LogDog.sharedInstance.logThrowable(ex);
			}
			NowExecuteTask = null;
		}
	}

	private static void log(String log){
		debugLog(log);
	}
	private static void debugLog(String log) {
		if(DEBUG)
			android.util.Log.d(TAG, log);
	}

	/**
	 * Returns the shared instance of DownloadAnimationLogic.
	 * 
	 * @return returns the instance of DownloadAnimationLogic
	 */
	public static DownloadAnimationLogic getInstance() {
		return INSTANCE;
	}
	/**
	 * Maps a zip entry name to an output file inside the animation folder, creating that folder if
	 * needed.
	 */
	private File buildUnzipFile(int type,String filterPath, String innerFilename, String filename) {
		String[] levelName = innerFilename.split("/");
		File unzipFolder = new File(filterPath+filename+"/");
		if (!unzipFolder.exists()) {
			unzipFolder.mkdirs();
		}
		// Nested entries are flattened to their last segment. For the filter type, the immediate
		// parent directory is kept one level deep; for example, a/b/c.png goes to <id>/b/c.png.
		if(levelName.length > 1){
			if(TYPE_FILTER == type){
				unzipFolder = new File(filterPath+filename+"/" + levelName[levelName.length - 2] + "/");
				if(!unzipFolder.exists()){
					unzipFolder.mkdir();
				}
			}
			innerFilename = levelName[levelName.length-1];
			try {
				// 檔案名亂碼問題：先以 8859_1 取得位元組，再以 GB2312 解碼
				innerFilename = new String(innerFilename.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				LogDog.sharedInstance.logThrowable(e);
			}

			return new File(unzipFolder, innerFilename);
		}else{
			// A root-level entry is placed directly in the animation folder after the same
			// re-decoding.
			String convertedName = null;
			try {
				// 圖標亂碼問題
				convertedName = new String(innerFilename.getBytes("8859_1"), "GB2312");
			} catch (UnsupportedEncodingException e) {
				LogDog.sharedInstance.logThrowable(e);
			}
			return new File(unzipFolder, convertedName);
		}
	}

	/**
	 * Removes every entry in the animation directory whose name is not in aliveFiles, keeping
	 * names that end in .tmp or .zip. A null or empty list deletes nothing.
	 */
	private static void deleteUnusedFiles(List aliveFiles) {
		try {
			String animationPath = Singleton.getInstance().getAnimationPath();
			if (aliveFiles != null && aliveFiles.size() > 0) {
				File dir = new File(animationPath);
				File[] files = dir.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						File file = files[i];
						String name = file.getName();
						// ignore .tmp and .zip
						String ext = name.endsWith(".tmp") || name.endsWith(".zip") ? "tmp" : "";

						if (!"tmp".equals(ext)) {
							if (!aliveFiles.contains(name)) {
								if (file.isFile()) {
									file.delete();
								} else if (file.isDirectory()) {
									AppLogic.deleteRecursively(file);
								}
								debugLog("Delete Animation Filename=" + name);
							}
						}
					}
				}
			}
			// The cache directory is cleared whether or not anything was deleted.
			AppLogic.getInstance().clearCacheDir();
		} catch (Exception e) {
			LogDog.sharedInstance.logThrowable(e);
		}
		isDeleteTrashFiles = false;
	}

	/**
	 * A missing, empty or unparsable stored value leaves an empty map.
	 */
	private void loadMd5Map() {
		String strSharedPref = DatabaseLogic.getSharedInstance().getAppValue("animation_md5_map",
				"");

		if(TextUtils.isEmpty(strSharedPref)){
			mData = new HashMap<>();
		}else {
			try {
				mData = mGson.fromJson(strSharedPref, new TypeToken<HashMap<String, String>>() {
				}.getType());
			}catch(Exception e){
				mData = new HashMap<>();
			}
		}
	}

	/**
	 * An empty map is stored as an empty string, which loadMd5Map reads back as an empty map.
	 */
	private void saveMd5Map(){
		if(mData != null && !mData.isEmpty()){
			DatabaseLogic.getSharedInstance().putAppSetting("animation_md5_map",
					mGson.toJson(mData));
		}else {
			DatabaseLogic.getSharedInstance().putAppSetting("animation_md5_map",
					"");
		}
	}

	/**
	 * Returns 0 on success and -1 on any exception, after deleting the animation folder so no
	 * partial install remains.
	 */
	private int unzipFile(File zipFile , String filterPath, String filename , int type) {
		try (ZipFile zip = new ZipFile(zipFile)) {
			Enumeration enumeration = zip.entries();
			ZipEntry zipEntry = null;
			byte[] buffer = new byte[1024];
			while (enumeration.hasMoreElements()) {
				zipEntry = (ZipEntry) enumeration.nextElement();
				if (zipEntry.isDirectory()) {
					String dirPath = filterPath+filename+"/";
					File file = new File(dirPath);
					if (!file.exists()) {
						file.mkdir();
					}
				} else {
					File unzipFile = buildUnzipFile(type, filterPath, zipEntry.getName(),filename);
					// Entries whose resulting name starts with a dot are not written.
					if (!unzipFile.getName().startsWith(String.valueOf('.'))) {
						try (OutputStream out = new BufferedOutputStream(new FileOutputStream(
									 unzipFile));
							 InputStream in = new BufferedInputStream(zip.getInputStream(zipEntry))) {
							int len;
							while ((len = in.read(buffer, 0, 1024)) != -1) {
								out.write(buffer, 0, len);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LogDog.sharedInstance.logThrowable(e);
			File folder = new File(filterPath + filename);
			if (folder.exists()) {
				AppLogic.deleteRecursively(folder);
			}
			return -1;
		}
		return 0;
	}

	/**
	 * Only one cleanup is pending at a time. A call made while one is in progress is dropped, not
	 * deferred, and the work runs off the calling thread.
	 */
	public synchronized void deleteTrashFiles(final List<String> aliveFiles) {
		if (isDeleteTrashFiles == true) {
			return;
		}else{
			isDeleteTrashFiles = true;
		}
		CoroutineExecutor.runIO(() -> {
			deleteUnusedFiles(aliveFiles);
		});
	}

	/**
	 * Decides whether an animation needs fetching. It does when nothing is installed under its id,
	 * or when the installed copy's recorded MD5 differs from the model's. It is synchronized, so
	 * concurrent callers and the worker's retries do not race on mData or the queue.
	 */
	private synchronized void enqueueDownload(AnimationModel media, DownloadAnimationListener listener, Priority priority,int retryCount) {
		if (media == null) {
			return;
		}

		String filename = null;
		String url = null;
		boolean needToDownload = false;

		String mediaId = media.getId();
		if (!TextUtils.isEmpty(mediaId)) {
			File animation = new File(Singleton.getInstance().getAnimationPath() + mediaId);
			if (!animation.exists()) {
				filename = mediaId;
				url = media.getURL();
				needToDownload = true;
			} else {
				// An installed animation with no MD5 in the model is kept as is.
				if(TextUtils.isEmpty(media.getMd5())){

				}else {
					// The first time an installed animation is seen, its current MD5 is recorded
					// without downloading.
					if(!mData.containsKey(mediaId)){
						mData.put(mediaId,media.getMd5());
						saveMd5Map();
					} else if (!media.getMd5().equals(mData.get(mediaId))) {
						// A changed MD5 removes the old install before queueing, so run will not
						// find the folder and skip the download.
						AppLogic.deleteRecursively(animation);
						filename = mediaId;
						url = media.getURL();
						needToDownload = true;
						debugLog("AnimationFile md5 changed filename "+filename
								+ "new Md5 - " + media.getMd5()
								+ " old Md5 - " + mData.get(mediaId));
					}
				}
			}
		}
		if (needToDownload) {
			// Put to Download Queue
			DownloadAnimationTask downloadTask = new DownloadAnimationTask(media, url, filename, priority,retryCount);
			downloadTask.setListener(listener);
			// A queued task with the same id is replaced, which takes on the new priority time and
			// listener. A task whose id is currently running is not queued again.
			if(mAnimationPriorityQueue.contains(downloadTask)){
				mAnimationPriorityQueue.remove(downloadTask);
				mAnimationPriorityQueue.add(downloadTask);
			} else if(!downloadTask.equals(NowExecuteTask))
				mAnimationExecutor.execute(downloadTask);
		}

		debugLog("AnimationFile needToDownload=" + needToDownload + ", filename=" + filename + ", url=" + url);
	}

	/**
	 * Public entry point: no listener, HIGH priority, and a retry count starting at zero.
	 */
	public void download(AnimationModel media) {

		enqueueDownload(media, null, Priority.HIGH,0);
	}

}
