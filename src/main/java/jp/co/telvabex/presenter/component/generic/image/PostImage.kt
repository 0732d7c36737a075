/*
 * Loads a post's remote image, cropped to fill its area, and shows a bundled drawable if loading
 * fails. When a category is given, its icon is laid over the top-left corner. Whether the image
 * stretches to the whole box depends on the text of the caller's modifier elements.
 */
package jp.co.telvabex.presenter.component.generic.image

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import jp.co.telvabex.R
import jp.co.telvabex.enumclass.CategoryType
import jp.co.telvabex.enumclass.resourceId

/**
 * 投稿画像
 *
 * @param imageUrl 画像URL
 * @param category カテゴリー
 * @param modifier 修飾子
 * @param iconModifier アイコンの修飾子
 */
 @Composable
 fun PostImage(
     imageUrl: String,
     category: CategoryType? = null,
     modifier: Modifier = Modifier,
     iconModifier: Modifier = Modifier
 ) {
    // 渡されたmodifierに「Size」もしくは「Fill」の文字を含む場合、画像をBox全体に広げる
     val isSizeExpand = modifier.any {
         // One matching element is enough. With none, the image keeps its own size inside the box.
         it.toString().contains("Size") || it.toString().contains("Fill")
     }
     Box(modifier = modifier) {
         // This is drawn first, so the category icon placed later in the same Box sits on top of
         // it.
         AsyncImage(
             model = imageUrl,
             contentDescription = "投稿画像",
             modifier = if (isSizeExpand) Modifier.fillMaxSize() else Modifier,
             error = painterResource(R.drawable.image_solid),
             contentScale =  ContentScale.Crop
         )
         // With a null category, only the image is drawn.
         category?.let {
             // This insets the icon 5 dp from the corner. iconModifier applies only to the icon
             // itself, not to this padding.
             Box(modifier = Modifier.padding(start = 5.dp, top = 5.dp)) {
                 Box(modifier = Modifier.align(Alignment.TopStart)) {
                     Image(
                         painter = painterResource(id = it.resourceId()),
                         contentDescription = "カテゴリ画像",
                         modifier = iconModifier
                     )
                 }
             }
         }
     }
}
