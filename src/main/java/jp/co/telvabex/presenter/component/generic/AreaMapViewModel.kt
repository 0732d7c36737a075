/*
 * Holds area-map state and builds the bitmaps the map shows: resized pin images and a white
 * nickname balloon. Location permission is read once at construction into Compose state and read
 * again by updatePermission. Analytics calls go straight to the injected use case.
 * nicknameLatitude turns the camera zoom into a value that shrinks by a factor of 1.5 for each
 * half zoom level.
 */
package jp.co.telvabex.presenter.component.generic

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModel

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.compose.CameraPositionState

import io.reactivex.rxjava3.core.Single

import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.focusedMasterPinResourceId
import jp.co.telvabex.enumclass.focusedPickupPinResourceId
import jp.co.telvabex.enumclass.focusedPinResourceId
import jp.co.telvabex.enumclass.normalMasterPinResourceId
import jp.co.telvabex.enumclass.normalPickupPinResourceId
import jp.co.telvabex.enumclass.normalPinResourceId
import jp.co.telvabex.repository.service.PermissionService
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.usecase.MetapsAnalyticsUsecase
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.util.extension.calcDp
import jp.co.telvabex.util.extension.isHalfSize

import kotlin.math.pow

class AreaMapViewModel(
    val metapsAnalyticsUsecase: MetapsAnalyticsUsecase = MetapsAnalyticsUsecaseImpl()
) : ViewModel() {
    //region Permission
    var hasMyLocationPermission by mutableStateOf(true)

    init {
        // Both location permissions must be granted: fold starts at true and ANDs each result, so
        // one denial gives false.
        hasMyLocationPermission = PermissionService.has(
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ).fold(true) { acc, cur -> acc && cur }
    }

    /**
     * Repeats the init check and writes it to Compose state, so anything reading
     * hasMyLocationPermission sees the new value.
     */
    fun updatePermission() {
        hasMyLocationPermission = PermissionService.has(
            listOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ).fold(true) { acc, cur -> acc && cur }
    }
    //endregion

    //region Analytics
    fun trackGuestEvent(event: AnalyticsEvent.Guest): Single<Unit> {
        // Returns the use case's Single as it is; this method does not subscribe to it.
        return metapsAnalyticsUsecase.trackGuestEvent(event)
    }
    //endregion

    fun createBitMap(marker: AreaMapMarker, focusedPostId: Int, context: Context, density: Density): Bitmap? {
        // A null resource id gives a null drawable and a null bitmap, so every branch below
        // returns null; the fallback to 0 exists only so the when has a value to match.
        val icon = marker.resourceId
        val drawable = icon?.let { id -> context.getDrawable(id) }
        val tempBitmap = drawable?.toBitmap()

        // Any of the six Discover pin variants gets the first set of sizes, and every other
        // resource gets the second. Which size applies depends only on whether the marker is
        // focused.
        return when (icon ?: 0) {
            CategoryType.Discover.normalPinResourceId(),
            CategoryType.Discover.normalMasterPinResourceId(),
            CategoryType.Discover.normalPickupPinResourceId(),
            CategoryType.Discover.focusedPinResourceId(),
            CategoryType.Discover.focusedMasterPinResourceId(),
            CategoryType.Discover.focusedPickupPinResourceId() -> {
                // フォーカスした場合はピンのサイズを大きくし、そうでなければ小さくする
                if (marker.id == focusedPostId) {
                    // 複数の場合は丸のサイズを大きくし、そうでない場合は小さくする
                    val width = if(marker.hasBatch == true) tempBitmap?.let { 62.calcDp(density) } else tempBitmap?.let { 51.calcDp(density) }
                    // A focused Discover pin is 62 wide when hasBatch is true and 51 when it is
                    // false or null, and 77 high in both cases; each size goes through calcDp.
                    width?.let { w ->
                        tempBitmap?.let { bm ->
                            Bitmap.createScaledBitmap(
                                bm,
                                w,
                                77.calcDp(density),
                                true)
                        }
                    }
                } else {
                    // An unfocused Discover pin is set to 24 by 39. The source width and height
                    // are discarded by let, so the output size does not depend on the drawable.
                    tempBitmap?.let { bm ->
                        Bitmap.createScaledBitmap(
                            bm,
                            bm.width.let { 24.calcDp(density) },
                            bm.height.let { 39.calcDp(density) },
                            true
                        )
                    }
                }
            }
            else -> {
                // フォーカスした場合はピンのサイズを大きくし、そうでなければ小さくする
                if (marker.id == focusedPostId) {
                    // 複数の場合は丸のサイズを大きくし、そうでない場合は小さくする
                    val width = if(marker.hasBatch == true) tempBitmap?.let { 62.calcDp(density) } else tempBitmap?.let { 53.calcDp(density) }
                    // Other categories, when focused, are 62 or 53 wide by 72 high, with the same
                    // treatment of a null hasBatch.
                    width?.let { w ->
                        tempBitmap?.let { bm ->
                            Bitmap.createScaledBitmap(
                                bm,
                                w,
                                72.calcDp(density),
                                true)
                        }
                    }
                } else {
                    // An unfocused pin in another category is fixed at 22 by 30.
                    tempBitmap?.let { bm ->
                        Bitmap.createScaledBitmap(
                            bm,
                            bm.width.let { 22.calcDp(density) },
                            bm.height.let { 30.calcDp(density) },
                            true
                        )
                    }
                }
            }
        }
    }

    //region MapMarker とは関係ない
    fun createNicknameBitmapDescriptor(
        density: Density,
        layoutDirection: LayoutDirection,
        nickName: String = "",
    ): BitmapDescriptor {
        // The text is black, bold and monospace, at size 12 through calcDp. The same framework
        // paint is given to drawText below.
        val paint = Paint()
        paint.asFrameworkPaint().also {
            it.textSize = 12.calcDp(density).toFloat()
            it.color = android.graphics.Color.BLACK
            it.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
        }

        // The width comes from bitmapWidth, or is 100 for an empty name, and the height is 90.
        // Both go through calcDp and are truncated to Int for the ImageBitmap.
        val size = Size(
            (if(nickName.isNotEmpty()) bitmapWidth(nickName) else 100).let { it.calcDp(density) }.toFloat(),
            90.calcDp(density).toFloat()
        )
        val image = ImageBitmap(size.width.toInt(), size.height.toInt())
        val drawScope = CanvasDrawScope()
        val canvas = Canvas(image)

        // A white rectangle covers the top 40% of the height. A white triangle from both top
        // corners to the centre at half height forms the pointer, so at a height of 90 these are
        // 36 and 45. Nothing below the tip is drawn.
        drawScope.draw(density, layoutDirection, canvas, size) {
            val c = drawScope.drawContext.canvas
            //描画操作を記述
            drawScope.drawRect(
                Color.White,
                topLeft = Offset.Zero,
                size = size.copy(height = size.height * 0.4f)
            )
            drawScope.drawPath(
                path = Path().apply {
                    moveTo(0f, 0f)
                    lineTo(size.width, 0f)
                    lineTo(size.width / 2f, size.height * 0.5f)
                    close()
                },
                brush = SolidColor(Color.White)
            )
            // The text starts 5 from the left, and its baseline sits 22 from the top, inside the
            // rectangle.
            c.nativeCanvas.drawText(
                nickName,
                5.calcDp(density).toFloat(),
                22.calcDp(density).toFloat(),
                paint.asFrameworkPaint()
            )
        //描画コンテキストを戻す
        }

        return BitmapDescriptorFactory.fromBitmap(image.asAndroidBitmap())
    }

    /**
     * Adds a base of 10 to 8 for each half-size character and 13 for any other. For two half-size
     * characters and one other, that is 10 + 8 + 8 + 13 = 39.
     */
    private fun bitmapWidth(nickName: String): Int {
        return 10 + nickName.toCharArray().sumOf { if (it.isHalfSize()) 8 else 13 }
    }

    fun nicknameLatitude(cps: CameraPositionState): Double {
        // Each half zoom level above 6.5 divides the result by 1.5. Zoom 6.5 gives m = 0 and a
        // result of 1.5, and zoom 8.5 gives m = 4 and 1.5^-3, about 0.296. Because toInt truncates
        // toward zero, zoom 6.3 also gives 1.5, while zoom 6.0 gives 2.25.
        val m = (cps.position.zoom - 6.5) / 0.5
        return 1.5.pow(-(m.toInt() - 1))
    }
}
//endregion
