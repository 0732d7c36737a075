/*
 * Draws one tappable row for a post in the search results, with a round thumbnail and a caption,
 * and reports taps by post id to the caller.
 */
package jp.co.telvabex.presenter.page.route.tab.home.search.cell

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.TextBlack03

@Composable
fun SearchResultPostCell(
    postId: Int,
    postImageUrl: String,
    caption: String,
    onTapPostCell: ( Int ) -> Unit
) {

    // Padding comes before clickable in the chain, so taps on the 20dp side margins do not fire;
    // the 55dp height matches the image size, so the thumbnail fills the row's height.
    Row(
        modifier = Modifier
            .padding( horizontal = 20.dp )
            .height( 55.dp )
            .fillMaxWidth()
            .clickable {
                       // Passes back the postId this cell was given, so the caller decides what a
                       // tap opens.
                       onTapPostCell.invoke( postId )
            },
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The same pen icon is used as placeholder and error, so a loading image and a failed or
        // unusable URL look alike.
        AsyncImage(
            model = postImageUrl,
            contentDescription = "postImageUrl",
            modifier = Modifier
                .size( 55.dp )
                .clip( CircleShape ),
            placeholder = painterResource( R.drawable.ico_emptystate_pen ),
            error = painterResource( R.drawable.ico_emptystate_pen )
        )

        Spacer(Modifier.width( 16.dp ) )

        // Captions longer than two lines are cut off, since no overflow is set and Text clips by
        // default.
        Text(
            text = caption,
            color = TextBlack03,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 2
        )

    }

}
