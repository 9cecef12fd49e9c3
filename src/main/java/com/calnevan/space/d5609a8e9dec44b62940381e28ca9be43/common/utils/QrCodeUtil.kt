/*
 * Encodes text as a QR BitMatrix and copies it row by row into a black and white bitmap.
 */
package com.calnevan.space.d5609a8e9dec44b62940381e28ca9be43.common.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeUtil {
    fun createQrCode(content: String, size: Int): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // Index it maps to x = it % size and y = it / size. With size 3, index 5 is x 2, y 1.
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
