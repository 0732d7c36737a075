/*
 * Draws a circular user avatar loaded from a URL, showing a default drawable while it loads and if
 * loading fails. Specialist members also get a frame image over the avatar, and specialist or
 * manager members get a badge in the bottom-end corner. The size check on the caller's modifier
 * decides whether the children fill the box and how large the badge is.
 */
package jp.co.telvabex.presenter.component.generic.icon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import jp.co.telvabex.R
import jp.co.telvabex.enumclass.MemberType

@Composable
fun AccountIcon(
    modifier: Modifier = Modifier,
    typeIconModifier: Modifier? = null,
    userIconUrl: String,
    memberType: MemberType = MemberType.OTHER
) {
    // Detects whether the caller already applied a size or fill modifier
    val isWithSize = modifier.any {
        // Each modifier element's text form is searched, so any element whose string contains
        // "Size" or "Fill" counts as sizing.
        it.toString().contains("Size") || it.toString().contains("Fill")
    }

    // An explicit typeIconModifier always wins; otherwise a sized 40dp box gets a 14dp badge
    // (35%), and an unsized one gets a fixed 20dp badge.
    val typeIconSizeModifier = typeIconModifier ?: if (isWithSize) {
        Modifier
            .fillMaxSize(0.35f)
    } else {
        Modifier
            .size(20.dp)
    }

    // The 1:1 aspect ratio keeps the box square, so the circle clips below give a round avatar.
    Box(
        modifier = modifier.aspectRatio(1f)
    ) {
        AsyncImage(
            modifier = if (isWithSize) {
                Modifier.fillMaxSize()
            } else {
                Modifier
            }.clip(CircleShape),
            model = userIconUrl,
            placeholder = painterResource(R.drawable.ico_user_default),
            error = painterResource(R.drawable.ico_user_default),
            contentDescription = "userIconImage",
        )

        // Box draws children in order, so this frame sits above the avatar image.
        if (memberType == MemberType.SPECIALIST) {
            Image(
                modifier = if (isWithSize) {
                    Modifier.fillMaxSize()
                } else {
                    Modifier
                }.clip(CircleShape),
                painter = painterResource(id = R.drawable.bg_usericon_loupemaster_s),
                contentDescription = "ユーザアイコンのサークル"
            )
        }

        // Any other member type shows only the avatar with no badge.
        if (memberType == MemberType.SPECIALIST || memberType == MemberType.MANAGER) {
            Box(
                modifier = typeIconSizeModifier
                    .align(Alignment.BottomEnd)
                    .clip(CircleShape)
            ) {
                Image(
                    modifier = Modifier
                        .clip(CircleShape)
                        .fillMaxSize(),
                    painter = painterResource(
                        id = if (memberType == MemberType.SPECIALIST) {
                            R.drawable.ico_loupemaster
                        } else {
                            R.drawable.ico_mikkeru
                        }
                    ),
                    contentDescription = "userTypeIconImage",
                )
            }
        }
    }
}
