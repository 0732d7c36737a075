/*
 * Shrinks a bitmap so its longer side is at most 128 pixels and keeps its aspect ratio. A bitmap
 * already that small comes back unchanged, and null gives null.
 */
package jp.co.telvabex.presenter.page.route.posts

import android.graphics.Bitmap

fun resizeImage(src:Bitmap?):Bitmap?{
    if(src == null){return null}
    val limitLength = 128.0//一辺の長さ

    val longerSideLength = if(src.width >= src.height) src.width else src.height
    // For 512x256 the scale is 0.25, which gives 128x64.
    val scaleDown = (limitLength / longerSideLength.toDouble())
    if(scaleDown >= 1.0){return src}
    val resized = Bitmap.createScaledBitmap(src,
        (src.width * scaleDown).toInt(),
        (src.height * scaleDown).toInt(),
        true)

    return resized
}
