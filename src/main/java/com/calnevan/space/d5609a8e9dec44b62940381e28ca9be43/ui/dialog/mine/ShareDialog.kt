/*
 * Shows a share card with the current user's nickname, ID and a QR code built from the given
 * content, and lets the user save that card as a JPEG in the public Pictures/Share folder.
 * initData fills the views and wires the buttons. The save button draws the card view into a
 * bitmap on the main thread and writes it on the IO dispatcher, through MediaStore on API 29 and
 * up or through a direct file below that. The outcome reaches the user as toasts posted to
 * mainHandler, and a successful save also dismisses the dialog and calls the TipListener's sure().
 * adsShow is only invoked if a listener is already set when initData runs.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.ui.dialog.mine

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.App
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.R
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.base.BaseDialog
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.extensions.dpToPx
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.LogUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.QrCodeUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.ToastUtil
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils.mainHandler
import com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.databinding.DialogShareBinding
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareDialog(context: Context, private val content: String) :
    BaseDialog<DialogShareBinding>(context, R.style.UpdataDialog) {

    /**
     * Kept so the save path can hand it to saveBitmapToGallery, whose content resolver does the
     * writing.
     */
    private val context = context
    private val TAG = "ShareDialog"
    private var tipListener: TipListener? = null

    override fun getViewBinding(layoutInflater: LayoutInflater): DialogShareBinding {
        return DialogShareBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding.tvUserName.text = App.instance.userInfo?.nickname
        binding.tvUserId.text = "ID:" + App.instance.userInfo?.showUserId
        // The QR bitmap is generated at a fixed size of 70 dp converted to pixels.
        binding.qrCode.setImageBitmap(stringToQrCode(content))

        binding.save.setOnClickListener {
            LogUtil.e(TAG, "onClick")
            saveViewToGallery()
        }

        // Tapping the outer root layout closes the dialog.
        binding.llShareRoot.setOnClickListener {
            dismiss()
        }
        // Hands the banner container to the listener so the caller decides what to place in it.
        tipListener?.adsShow(binding.bannerAdView)


    }

    public fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    public fun stringToQrCode(content: String): Bitmap {
        return QrCodeUtil.createQrCode(content, dpToPx(70))
    }


    // 调用此方法保存布局到相册
    private fun saveViewToGallery() {
        // Draws on Main, saves on the IO dispatcher, then returns to Main. sure() runs only when the
        // save returned true. Exceptions are printed and swallowed, so the caller gets no callback
        // on failure.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val bitmap = convertViewToBitmap(binding.rlShareBg)
                val result = withContext(Dispatchers.IO) {
                    LogUtil.e(TAG, "saveViewToGallery")
                    saveBitmapToGallery(context, bitmap)
                }
                if (result) {
                    tipListener?.sure()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The view must already be laid out: its current width and height size the bitmap, and
     * createBitmap throws if either is 0. When called from saveViewToGallery, that exception is
     * caught and printed.
     */
    fun convertViewToBitmap(view: View): Bitmap {
        val width = view.width
        val height = view.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /**
     * Returns true only when the chosen path wrote the image, and null inputs give false straight
     * away. Because this runs on the IO dispatcher, the toast and the dismiss are posted to
     * mainHandler instead of touching the UI directly.
     */
    fun saveBitmapToGallery(context: Context?, bitmap: Bitmap?): Boolean {
        if (context == null || bitmap == null) {
            LogUtil.e(TAG, "保存失败：context或bitmap为空")
            return false
        }
        LogUtil.e(TAG, "开始保存图片到相册")

        // 生成文件名
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        val fileName = "Share_$timeStamp.jpg"
        var success = false

        // Android 10+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            success = saveBitmapUsingMediaStore(context, bitmap, fileName, "Share")
        }
        // Android 9及以下
        else {
            success = saveBitmapUsingFile(context, bitmap, fileName, "Share")
        }

        if (success) {
            LogUtil.e(TAG, "图片保存成功: $fileName")
            // A delay of 0 still queues the block, so it runs later on the main thread.
            mainHandler.postDelayed({
                ToastUtil.showMessage("图片成功保存至相册")
                dismiss()
            }, 0L)
        } else {
            mainHandler.postDelayed({
                ToastUtil.showMessage("保存失败")
            }, 0L)
            LogUtil.e(TAG, "图片保存失败")
        }

        return success
    }

    /**
     * Android 10+使用MediaStore保存
     */
    private  fun saveBitmapUsingMediaStore(
        context: Context, bitmap: Bitmap,
        fileName: String, folderName: String
    ): Boolean {
        // Declared outside the try so the catch block can remove an entry that was inserted before
        // the failure.
        var uri: Uri? = null
        return try {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + File.separator + folderName
                )
                // A pending entry stays hidden from other apps until IS_PENDING is reset to 0
                // after the bytes are written.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            // If the insert yields no URI, nothing was created, so the method returns false with
            // nothing to clean up.
            uri = context.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            ) ?: return false

            // If no stream is returned, or compress fails, control falls through to the delete
            // below and the method returns false.
            context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                // 使用高质量保存
                val saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                if (saved) {
                    outputStream.flush()
                    values.clear()
                    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                    context.contentResolver.update(uri, values, null, null)
                    // Returning from inside use still closes the stream, because use closes it in
                    // a finally block.
                    return true
                }
            }
            // The pending entry of a failed save is removed.
            context.contentResolver.delete(uri, null, null)
            false
        } catch (e: Exception) {
            LogUtil.e(TAG, "保存失败(Android 10+): ${e.message}")
            e.printStackTrace()
            uri?.let { context.contentResolver.delete(it, null, null) }
            false
        }
    }

    /**
     * Android 9及以下使用文件保存
     */
    private  fun saveBitmapUsingFile(
        context: Context, bitmap: Bitmap,
        fileName: String, folderName: String
    ): Boolean {
        return try {
            // Writes straight to the public Pictures/Share directory, creating it when absent.
            val picturesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val appDir = File(picturesDir, folderName)

            if (!appDir.exists()) {
                appDir.mkdirs()
            }

            val file = File(appDir, fileName)
            // FileOutputStream truncates any existing file with the same name.
            FileOutputStream(file).use { outputStream ->
                val saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                if (saved) {
                    outputStream.flush()
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DATA, file.absolutePath)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    }
                    // Registers the absolute path with MediaStore so gallery apps list the new
                    // file.
                    context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    return true
                }
            }
            false
        } catch (e: Exception) {
            LogUtil.e(TAG, "保存失败(Android 10-): ${e.message}")
            e.printStackTrace()
            return false
        }
    }

    /**
     * sure() is called after a save that returned true, and adsShow() receives the banner
     * container during initData.
     */
    interface TipListener {

        fun sure()


        fun adsShow(frameLayout: FrameLayout)

    }

}
