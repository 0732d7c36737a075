/*
 * Draws a 64dp tappable square that shows either an upload-button placeholder or the chosen bitmap
 * cropped to fill it. Taps reach onTap only while enabled, and the placeholder drawable also
 * switches on enabled.
 */
package jp.co.telvabex.presenter.page.route.posts

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import jp.co.telvabex.R

@Composable
fun ImagePicker(modifier: Modifier = Modifier, context: Context, enabled: Boolean, bitmap: Bitmap?, onTap:()->Unit) {
    // Padding comes before size, so the 64dp box sits inside 10dp side margins and the click area
    // covers only the box.
    Box(
        modifier = modifier
            .padding(horizontal = 10.dp)
            .size(64.dp)
            .clickable(
                enabled = enabled,
                onClick = { onTap() }
            ),
        contentAlignment = Alignment.TopStart
    )
    {
        // With no bitmap the upload drawable is drawn first; the async image below is still
        // composed on top of it, with null data.
        if(bitmap == null){
            Image(
                painter = painterResource(
                    if (enabled) {
                        R.drawable.btn_upload_active
                    } else {
                        R.drawable.btn_upload_deactive
                    }
                ),
                contentDescription = "uploadActiveImage",
                modifier = Modifier
                    .fillMaxSize()
            )
        }
        // Crossfade is off, so a new bitmap shows at once, and the high filter quality applies
        // when the image is scaled.
        val painter = rememberAsyncImagePainter(
            ImageRequest.Builder(context).crossfade(false).data(bitmap).build(),
            filterQuality = FilterQuality.High
        )

        // Crop fills the square and trims the longer side of a bitmap that isn't square.
        Image(
            painter = painter,
            contentDescription =  null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }

}
