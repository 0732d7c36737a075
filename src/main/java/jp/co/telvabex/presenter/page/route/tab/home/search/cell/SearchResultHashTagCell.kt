/*
 * Draws one hashtag search result row made of a hashtag icon, a gap and the bold tag name with a
 * leading '#'. Tapping anywhere in the row passes the bare name, without the '#', to the caller's
 * callback.
 */
package jp.co.telvabex.presenter.page.route.tab.home.search.cell

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.TextBlack03

@Composable
internal fun SearchResultHashTagCell(
    name: String,
    onTapHashTagCell: (hashTagName: String) -> Unit
) {
    // Because clickable comes after padding, the 20dp horizontal margins fall outside the tap
    // area. The row is 55dp tall, the same as the icon's size, so the icon fills the row's height.
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .height(55.dp)
            .fillMaxWidth()
            .clickable(onClick = {
                onTapHashTagCell(name)
            }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // アイコン
        Image(
            painter = painterResource(id = R.drawable.ico_hashtag_default),
            contentDescription = "hashtagIcon",
            modifier = Modifier.size(55.dp)
        )

        // A fixed 16dp gap separates the icon from the tag name.
        Spacer(modifier = Modifier.width(16.dp))

        // ハッシュタグ名
        Text(
            text = "#$name",
            color = TextBlack03,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
