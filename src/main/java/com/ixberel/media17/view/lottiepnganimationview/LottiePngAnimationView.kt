/*
 * Hosts a Lottie view and a PNG-sequence view in one frame and plays one file at a time, showing
 * only the view that matches the file type. Lottie files are opened on an IO coroutine and handed
 * to the Lottie view on the main thread, together with an image delegate that decodes bitmaps from
 * disk and caches them. PNG files go straight to the PNG view. A normal end or a Lottie load
 * failure goes through onLottieFinished or onPngFinished, which hide the view and the optional
 * label and then notify the listener given to play. reset forces both end paths, and release stops
 * the PNG view and cancels the coroutines.
 */
package com.ixberel.media17.view.lottiepnganimationview

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.LottieListener
import com.fenvolor.core.extension.setVisible
import com.ixberel.media17.databinding.ViewLottieAndPngAnimationBinding
import com.ixberel.media17.modules.gift.model.AnimationFileType
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.gift.ExtensionDrawV2
import com.ixberel.media17.view.pnganimationview.PngAnimationView
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LottiePngAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = ViewLottieAndPngAnimationBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Read once at construction, so changing the setting later has no effect on an existing view.
     */
    private val showTypeLabel = Setting.userSetting.isAnimationTypeLabelEnabled()
    /**
     * Each play call replaces this listener, so only the most recent caller is notified.
     */
    private var animationListener: AnimationListener? = null
    /**
     * Keys are the images folder plus the asset file name. A null value records a failed decode,
     * so that file is not decoded again until the cache is cleared.
     */
    private val imageCache = hashMapOf<String, Bitmap?>()
    private val job = SupervisorJob()
    /**
     * The SupervisorJob keeps one failed load from cancelling the scope. Once release cancels the
     * job, later launches in this scope do not run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + job)
    private val lottieAnimationListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            onLottieFinished()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }
    /**
     * A load failure is reported exactly like a normal end, so the caller always receives
     * onAnimationEnd.
     */
    private val failureListener = LottieListener<Throwable> {
        onLottieFinished()
    }
    private val pngAnimationListener = object : PngAnimationView.OnAnimationEndListener {
        override fun onAnimationEnd() {
            onPngFinished()
        }
    }

    init {
        binding.animationView.addAnimatorListener(lottieAnimationListener)
        binding.animationView.setFailureListener(failureListener)
        binding.pngAnimationView.setOnAnimationEndListener(pngAnimationListener)
    }

    fun reset() {
        // Calls both end paths, so the listener's onAnimationEnd fires twice on each reset.
        onPngFinished()
        onLottieFinished()
    }

    fun release() {
        binding.pngAnimationView.destroy()
        job.cancel()
    }

    fun play(animationType: AnimationFileType, listener: AnimationListener) {
        animationListener = listener
        when (animationType) {
            is AnimationFileType.LottieAnimation -> playLottie(animationType.path)
            is AnimationFileType.PngAnimation -> playPng(animationType.path, animationType.extensionDrawList)
        }
    }

    private fun playLottie(path: String) {
        scope.launch {
            var stream: FileInputStream? = null
            try {
                val fis = FileInputStream(path)
                stream = fis
                // View calls must run on the main thread. Only opening the file stays on IO.
                withContext(Dispatchers.Main) {
                    showLottieOrPng(true)
                    // This call also runs inside the try. A path with no '/' makes subSequence(0,
                    // -1) throw, and the catch then closes the stream and reports the end.
                    setLottieImageDelegate(path)
                    binding.animationView.setAnimation(fis, null)
                    // The Lottie view now owns the stream. Clearing the reference keeps the catch
                    // block from closing it if playAnimation throws.
                    stream = null
                    binding.animationView.playAnimation()
                }
            } catch (e: Exception) {
                // If FileInputStream itself failed, for example on a missing file, stream is still
                // null and nothing is closed.
                stream?.close()
                withContext(Dispatchers.Main) {
                    onLottieFinished()
                }
            }
        }
    }

    private fun playPng(path: String, extensionDrawList: List<ExtensionDrawV2>) {
        showLottieOrPng(false)
        // Unlike Lottie, PNG playback is set up synchronously on the caller's thread.
        binding.pngAnimationView.setPNGAnimation(path)
        binding.pngAnimationView.addExtensionDraws(extensionDrawList)
        binding.pngAnimationView.playAnimation()
    }

    private fun showLottieOrPng(isLottie: Boolean) {
        binding.pngAnimationView.isVisible = !isLottie
        binding.animationView.isVisible = isLottie
        updateTypeLabel(isLottie)
    }

    private fun onLottieFinished() {
        hideTypeLabel()
        binding.animationView.isVisible = false
        // Recycling the cached bitmaps frees their memory once the animation is done. Clearing the
        // map makes the next animation decode its images again.
        imageCache.forEach {
            it.value?.recycle()
        }
        imageCache.clear()

        animationListener?.onAnimationEnd()
    }

    private fun onPngFinished() {
        hideTypeLabel()
        binding.pngAnimationView.isVisible = false

        animationListener?.onAnimationEnd()
    }

    private fun hideTypeLabel() {
        // When labels are disabled, the label view is never touched.
        if (!showTypeLabel) return
        binding.labelText.setVisible(false)
    }

    private fun updateTypeLabel(isLottie: Boolean) {
        if (!showTypeLabel) return
        binding.labelText.text = if (isLottie) "Lottie" else "PNG"
        binding.labelText.setVisible(true)
    }

    private fun setLottieImageDelegate(lottieJsonPath: String) {
        val lottieImagePath = resolveImagesFolder(lottieJsonPath)
        binding.animationView.setImageAssetsFolder(lottieImagePath)
        val imageFolder = File(lottieImagePath)
        // Without an images folder the delegate is removed, so no disk decoding is attempted.
        if (imageFolder.exists()) {
            binding.animationView.setImageAssetDelegate {
                loadLottieImage(lottieImagePath, this, it)
            }
        } else {
            binding.animationView.setImageAssetDelegate(null)
        }
    }

    // The images of a Lottie animation sit in an "images" folder next to its JSON file.
    private fun resolveImagesFolder(lottieJsonPath: String): String {
        // For example, "/a/b/anim.json" gives "/a/b" and then "/a/b/images".
        val lastSlash = lottieJsonPath.lastIndexOf('/')
        val lottieFolder = lottieJsonPath.subSequence(0, lastSlash)
        return "$lottieFolder/images"
    }

    private fun loadLottieImage(
        lottieImagePath: String,
        lottiePngAnimationView: LottiePngAnimationView,
        lottieImageAsset: LottieImageAsset
    ): Bitmap? {
        // For example, the folder "/a/b/images" and the asset "img_0.png" give the key
        // "/a/b/images/img_0.png", which is also the path that gets decoded.
        val key = "$lottieImagePath/${lottieImageAsset.getFileName()}"
        // containsKey is used rather than a null check, so a failed decode (stored as null) also
        // counts as cached.
        if (!lottiePngAnimationView.imageCache.containsKey(key)) {
            lottiePngAnimationView.imageCache[key] =
                lottiePngAnimationView.loadBitmap("$lottieImagePath/${lottieImageAsset.getFileName()}")
        }
        return lottiePngAnimationView.imageCache[key]
    }

    private fun loadBitmap(path: String): Bitmap? {
        return try {
            // decodeFile returns null when the file can't be decoded, and the catch turns thrown
            // errors into null as well. Either way, Lottie gets no bitmap for that asset.
            val bitMap = BitmapFactory.decodeFile(path)
            bitMap
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Fired from either end path, for both a normal finish and a failed Lottie load.
     */
    interface AnimationListener {
        fun onAnimationEnd()
    }

    companion object {

    }
}
