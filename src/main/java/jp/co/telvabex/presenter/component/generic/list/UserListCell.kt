/*
 * Renders one row of a user list in Jetpack Compose: a round avatar loaded by Coil, the nickname
 * and custom id, an optional trailing button image, and a divider underneath. The composable keeps
 * no state of its own, so each recomposition draws purely from its arguments. Tapping the row
 * passes the user's id to onTapCell, and tapping the button passes it to onTapButton. The active
 * flag picks which drawable the button uses, and a null id for that state hides the button. A
 * preview builds an anonymous UserListCellData and renders one cell with both drawables.
 */
package jp.co.telvabex.presenter.component.generic.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import jp.co.telvabex.R

/**
 * Both callbacks default to no-ops, so a caller that passes none gets a display-only cell.
 */
@Composable
fun UserListCell(
    user: UserListCellData,
    active: Boolean = true,
    onTapCell: (userId: String) -> Unit = {},
    onTapButton: (userId: String) -> Unit = {},
    activeButtonDrawableId: Int? = null,
    negativeButtonDrawableId: Int? = null,
) {
    Column {
        // The click handler comes after padding, so the tappable area is inset 5dp inside the
        // 100dp row. The left column has weight 3 and the button weight 1; for example, 390dp of
        // inner width splits into 292.5dp and 97.5dp, and with no button the left column takes the
        // full width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(5.dp)
                .clickable { onTapCell(user.userId) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左カラム
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(3f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // ユーザアイコン
                AsyncImage(
                    model = user.userIconUrl,
                    contentDescription = "ユーザアイコン",
                    error = painterResource(id = R.drawable.ico_emptystate_profile),
                    modifier = Modifier
                        .fillMaxHeight(0.8f)
                        .padding(5.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                // Both texts are limited to one line with an ellipsis, so long names cannot make
                // the fixed-height row overflow.
                Column(
                    modifier = Modifier.padding(5.dp)
                ) {
                    // ユーザ名
                    Text(
                        text = user.userNickname,
                        color = Color(0xFF333333),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    Spacer(modifier = Modifier.width(20.dp))

                    // ユーザID
                    Text(
                        text = user.userCustomId,
                        color = Color(0xFF333333),
                        fontSize = 17.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // 右カラム
            if (active && activeButtonDrawableId != null) {
                // This clickable sits inside the row's clickable, and the inner handler takes the
                // tap, so a button tap calls only onTapButton and not onTapCell.
                Image(
                    painter = painterResource(id = activeButtonDrawableId),
                    contentDescription = "アクティブボタン",
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            onTapButton(user.userId)
                        },
                )
            }
            // This condition and the one above exclude each other, so at most one button image is
            // drawn.
            if (!active && negativeButtonDrawableId != null) {
                Image(
                    painter = painterResource(id = negativeButtonDrawableId),
                    contentDescription = "ネガティブボタン",
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            onTapButton(user.userId)
                        },
                )
            }
        }
        // The divider sits outside the clickable Row, so it is not part of the tap area, and it is
        // inset 16dp on each side.
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = 16.dp, vertical = 0.dp),
            color = Color(0xFFCCCCCC),
            startIndent = 0.dp
        )
    }
}

/**
 * Renders a single cell on a white background for the IDE preview only.
 */
@Preview
@Composable
fun PreviewUserListCellData() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
    ) {
        (object : UserListCellData {
            override val userId: String
                get() = "userId1234"
            override val userCustomId: String
                get() = "abcd123456789101112131415"
            override val userIconUrl: String
                get() = "https://placehold.jp/100x100.png"
            override val userNickname: String
                get() = "nickname namenamenamename"
        }).apply {
            // Inside apply, this refers to the anonymous object, which is passed as the user;
            // active keeps its default of true, so the active drawable is shown.
            UserListCell(
                user = this,
                activeButtonDrawableId = R.drawable.btn_iine_active,
                negativeButtonDrawableId = R.drawable.btn_iine_negative,
            )
        }
    }
}
