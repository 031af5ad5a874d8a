/*
 * Turns a page bitmap into online "enhance" and "hw_erase" results and exposes them, along with a
 * local thumbnail, through LiveData. For full-size filtering, requestNetFilter(Int) reuses a
 * running or finished job for the type, or starts a new one. That job calls the private
 * requestNetFilter(String), which lowers JPEG quality until the file is under 3840 KB and then
 * uploads it. Setting originalBitmap cancels both jobs and resets currentType, so results for the
 * previous image are dropped. requestThumbnail is a separate path: it decodes a sampled,
 * EXIF-rotated preview, posts it, then uploads one compressed copy to fill both filter LiveData
 * values.
 */
package youdao.pdf.cam.scanner.free.editor.viewmodel

import analytics.Analytics
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import config.ConfigStore
import enhance.onlineEnhance
import storage.ExifUtils
import interceptor.EnhanceResult
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import kotlin.math.abs
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.utils.BitmapCodec
import app.utils.Logger
import utils.SizeTable
import media.AppContextHolder
import youdao.pdf.cam.scanner.free.ScannerApp

class FilterViewModel(val app: Application) : AndroidViewModel(app) {
    /**
     * Cached per-type results; each is set when enhance() or erase() starts and cleared only by
     * the originalBitmap setter.
     */
    var enhanceJob: Deferred<Bitmap?>? = null
    var eraseJob: Deferred<Bitmap?>? = null

    /**
     * Clearing both jobs forces the next requestNetFilter to upload the new image, and resetting
     * currentType to -1 makes any call still in flight fail its takeIf check and return null.
     */
    var originalBitmap: Bitmap? = null
        set(value) {
            enhanceJob?.cancel()
            eraseJob?.cancel()
            enhanceJob = null
            eraseJob = null
            currentType = -1
            field = value
        }

    /**
     * Type of the latest requestNetFilter(Int) call; a call returns its result only if no other
     * type was requested after it.
     */
    @Volatile
    private var currentType = -1

    /**
     * Holds the analytics event name and start time; asContextElement keeps it readable after the
     * coroutine switches threads.
     */
    private val threadLocal = ThreadLocal<Pair<String, Long>>()
    var filepath: String? = null
    private val _localFilterBitmap = MutableLiveData<Bitmap?>()
    val localFilterBitmap: LiveData<Bitmap?> = _localFilterBitmap

    private val _enhanceFilterBitmap = MutableLiveData<Bitmap?>()
    val enhanceFilterBitmap: LiveData<Bitmap?> = _enhanceFilterBitmap

    private val _eraseFilterBitmap = MutableLiveData<Bitmap?>()
    val eraseFilterBitmap: LiveData<Bitmap?> = _eraseFilterBitmap

    /**
     * The Deferred is stored before returning, so a later getBitmap(5) awaits this same job
     * instead of uploading again.
     */
    private suspend fun enhance(): Deferred<Bitmap?> {
        val job = viewModelScope.async<Bitmap?>(Dispatchers.IO) {
            // 增强
            val bitmap = requestNetFilter("enhance")
            bitmap?.enhanceText()?.let {
                BitmapCodec.decodeBase64Bitmap(it)
            }
        }
        enhanceJob = job
        return job
    }

    private suspend fun erase(): Deferred<Bitmap?> {
        val job = viewModelScope.async<Bitmap?>(Dispatchers.IO) {
            // 去阴影
            val bitmap = requestNetFilter("hw_erase")

            bitmap?.eraseText()?.let {
                BitmapCodec.decodeBase64Bitmap(it)
            }
        }
        eraseJob = job
        return job
    }

    // 5: 增强, 6: 去阴影
    private suspend fun getBitmap(type: Int) = when (type) {
        // Awaits a cached job; if there is no job or it yielded null, the caller falls through and
        // starts a fresh request.
        5 ->
            enhanceJob?.await()

        6 ->
            eraseJob?.await()
        else -> originalBitmap
    }


    /**
     * Throws FileNotFoundException when there is no original bitmap or the image cannot be brought
     * under the size limit.
     */
    private suspend fun requestNetFilter(type: String): EnhanceResult? {
        val bitmap = originalBitmap ?: throw FileNotFoundException()
        // One file per filter type, so an enhance and an erase running together don't share it.
        val tmp = app.filesDir.toString() + "/" + "${type}_tmp.jpg"
        val sizes = SizeTable()

        var result: File? = null
        // JPEG quality, starting at 100 and scaled down on each pass.
        var size = 100

        while (true) {
            //// 先转成图片
            result = BitmapCodec.saveAsJpeg(size, bitmap, tmp)

            // A failed save counts as exactly at the limit, so the loop keeps shrinking instead of
            // stopping.
            val length = result?.length() ?: (3840 * 1024L)

            if (length < 3840 * 1024L) {
                break
            }

            // 3840KB/length = ?
            val required = 3840 / (length / 1000.0)

            // For a 7680 KB file, required is 3840 / 7680 = 0.5. The scan takes the first
            // threshold below 0.5, but uses the previous threshold's sizes entry if that threshold
            // is closer to 0.5.
            var foundIndex = -1

            for (i in sizes.thresholds.indices) {
                val current = sizes.thresholds[i]
                if (current < required) {
                    foundIndex = if (i < 1) {
                        sizes.sizes[i]
                    } else {
                        if (abs(current - required) > abs(sizes.thresholds[i - 1] - required)) {
                            sizes.sizes[i - 1]
                        } else {
                            sizes.sizes[i]
                        }
                    }
                    break
                }
            }

            // The chosen entry acts as a percentage of the current quality: with 100 and an entry
            // of 70, the next pass saves at 70. If no threshold is below required, the value stays
            // -1, which ends the loop with no file.
            size = if (foundIndex > 0) size * foundIndex / 100 else foundIndex

            if (size <= 0) {
                result = null
                break
            }
        }

        result ?: throw FileNotFoundException()

        return result.onlineEnhance(type)
    }


    /**
     * Returns the bitmap with true when it was just fetched and false when it came from a cached
     * job. Returns null when another type was requested meanwhile or the original was replaced.
     */
    suspend fun requestNetFilter(type: Int): Pair<Bitmap?, Boolean>? {
        fun getLogType(type: Int): Pair<String, Long> {
            return if (type == 5) {
                "filter_online_magic_time"
            } else {
                "filter_online_erase_time"
            } to System.currentTimeMillis()
        }

        return withContext(Dispatchers.IO + threadLocal.asContextElement(getLogType(type))) {
            currentType = type
            // 如果有，返回 bitmap
            var bitmap = getBitmap(type)

            // For types other than 5 and 6 this returns originalBitmap, when it is set, without
            // logging analytics.
            if (bitmap != null) return@withContext bitmap to false

            // 请求请求命令
            bitmap = when (type) {
                5 -> {
                    enhance().await()
                }

                6 -> {
                    erase().await()
                }
                else -> originalBitmap
            }
            val pair = bitmap to true

            // Elapsed time is measured from entry into withContext, so it includes waiting on the
            // upload.
            val code = threadLocal.get()
            code?.let {
                // 统计
                val delta = System.currentTimeMillis() - it.second
                Analytics.logEvent(it.first, delta.toString())
            }

            pair
        }?.takeIf {
            // Drops the result if currentType changed while this call was suspended.
            currentType == type
        }
    }

    /**
     * Any failure goes to ThumbnailErrorHandler, which starts the whole request again with times
     * reduced by one.
     */
    fun requestThumbnail(filePath: String, times: Int = 1) {
        viewModelScope.launch(Dispatchers.IO + ThumbnailErrorHandler(times, this, filePath)) {
            val start = System.currentTimeMillis()
            // The remote config value becomes inSampleSize, so a value of 4 decodes at a quarter
            // of the width and height.
            val compressRatio = ConfigStore.getInstance().getLong("firebase_scanner_filtericon_sample").toInt()
            val app = ScannerApp.instance

            val rotation =
                ExifUtils.rotation(app, File(filePath).toUri())
            val options = BitmapFactory.Options().apply {
                this.inSampleSize = compressRatio
            }

            val uri =
                File(filePath).toUri()
            // Decodes through the content resolver first so the EXIF rotation can be applied. If
            // no context or stream is available, it decodes the file directly without rotation.
            val bitmap = AppContextHolder.appContext?.
            let {
                it.contentResolver.openInputStream(uri)?.use { stream -> BitmapFactory.decodeStream(stream, null, options) }
            }
                ?.let {
                    if (rotation != null) {
                        val matrix = Matrix()
                        matrix.postRotate(rotation)
                        return@let Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
                    }
                    it
                } ?: BitmapFactory.decodeFile(filePath, options)

            // The unfiltered preview is posted before the upload, so it appears while the filters
            // are still pending.
            withContext(Dispatchers.Main) {
                _localFilterBitmap.value = bitmap
            }

            Logger.logDebug("${bitmap.width}   -   ${bitmap.height}")

            // Re-encodes at JPEG quality 60 to keep the upload small; without an app context, tmp
            // is null and no request is made.
            val bos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos)
            val tmp = AppContextHolder.appContext?.let {
                File(it.filesDir, "filter_thumbnail_tmp.jpg").let { file ->
                    file.writeBytes(bos.toByteArray())
                    Logger.logDebug("thumbnail compress ${file.length() / 1024f / 1024}MB  -  ${bos.size() / 1024f / 1024}MB")
                    file
                }
            }

            val requestStart = System.currentTimeMillis()
            // Two durations are logged as "first,second": decode plus compression time, then the
            // network round trip.
            val duration =
                requestStart - start // 压缩图片 + 解码耗时
            val result = tmp?.onlineEnhance("hw_erase")
            val end = System.currentTimeMillis() // 请求结果后的时间
            // 上报 压缩与请求 2个耗时
            Analytics.logEvent("filter_online_onlinefilter_icon_time",
                    "$duration,${end - requestStart}"
            )

            result?.let {
                withContext(Dispatchers.Main) {
                    val enhanceBytes = it.enhanceText()
                    val eraseBytes = it.eraseText()

                    // If one result is missing, the other is shown for both filters; if both are
                    // missing, both LiveData values become null.
                    if (enhanceBytes == null) {
                        // 增强异常，全部用去阴影的 bitmap 作为增强和去阴影效果
                        val eraseBitmap = eraseBytes?.let { eraseBytes ->
                            BitmapCodec.decodeBase64Bitmap(eraseBytes)
                        }
                        _enhanceFilterBitmap.value = eraseBitmap
                        _eraseFilterBitmap.value = eraseBitmap
                    } else {

                        if (eraseBytes == null) {
                            // 去阴影异常，全部用增强的 bitmap 作为增强和去阴影效果
                            val enhanceBitmap = BitmapCodec.decodeBase64Bitmap(enhanceBytes)
                            _enhanceFilterBitmap.value = enhanceBitmap
                            _eraseFilterBitmap.value = enhanceBitmap
                            return@withContext
                        }
                       
                        _enhanceFilterBitmap.value = BitmapCodec.decodeBase64Bitmap(enhanceBytes)
                        _eraseFilterBitmap.value = BitmapCodec.decodeBase64Bitmap(eraseBytes)
                    }
                }
            }
        }
    }
}
