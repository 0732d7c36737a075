/*
 * Pairs an optional bitmap with optional post image data; @Parcelize generates the Parcelable
 * code.
 */
package jp.co.telvabex.model.dataclass.post

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadImageDataClass(
    val bitmap: Bitmap? = null,
    val data: PostImageDataClass? = null
) : Parcelable
