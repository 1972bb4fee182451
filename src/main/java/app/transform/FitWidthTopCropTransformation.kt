package app.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that scales the image to fit the output width
 * and crops it from the top to the output height.
 */
class FitWidthTopCropTransformation : BitmapTransformation() {

    companion object {
        /**
         * Disk cache key. Changing these bytes invalidates cached results, and they must stay
         * unique to this transformation.
         */
        private val ID_BYTES = "com.yourpackage.glidetransformations.FitWidthTopCropTransformation"
                .toByteArray(Key.CHARSET)

        /**
         * One Paint shared by all instances. The filter flag smooths the scaled pixels.
         */
        private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

    }

    /**
     * config can be null, and pool.get needs a config, so ARGB_8888 is used then.
     */
    private fun Bitmap.safeConfig(): Bitmap.Config =
        config ?: Bitmap.Config.ARGB_8888

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    /**
     * Main method of transformation.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Calculate the scaling factor to fit the width
        val scaleFactor = outWidth.toFloat() / toTransform.width
        val scaledHeight = toTransform.height

        // If the image already matches the desired dimensions return it as it is
        if (toTransform.width == outWidth && toTransform.height == outHeight) {
            // The source is returned without taking a bitmap from the pool.
            return toTransform
        }

        // Create a Matrix for scaling the image
        val matrix = Matrix().apply {
            // For example, a 1000x2000 source with outWidth 500 gives scale 0.5 and a 500x1000
            // drawing. With outHeight 300, only its top 300 rows reach the output.
            setScale(scaleFactor, scaleFactor) // Apply the scaling factor to maintain the aspect ratio
        }

        // Obtain a bitmap of the appropriate size from the pool and draw the transformed image on it
        val outputBitmap = pool.get(outWidth, outHeight, toTransform.safeConfig())
        val canvas = Canvas(outputBitmap)

        // Draw the scaled image on the canvas
        canvas.drawBitmap(toTransform, matrix, paint)
        // Detaches the output so the canvas keeps no reference to it.
        canvas.setBitmap(null) // Release the canvas

        return outputBitmap
    }

    override fun equals(other: Any?): Boolean {
        // All instances are equal, matching the constant hashCode and key bytes.
        return other is FitWidthTopCropTransformation
    }

    override fun hashCode(): Int {
        return -811866664
    }
}
