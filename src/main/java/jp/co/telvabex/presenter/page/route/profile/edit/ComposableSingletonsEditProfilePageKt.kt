/*
 * Holds composable lambdas for the profile edit page. Because they are fields of a singleton
 * object, each lambda is created once and shared by every caller.
 */
package jp.co.telvabex.presenter.page.route.profile.edit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.BorderLineColor02
import jp.co.telvabex.ui.theme.TextBlack03

/**
 * focusDivider draws a full-width divider 1dp high. When the caller's flag is true it uses
 * BorderLineColor02, and when it is false it uses BorderLineColor.
 */
internal object ComposableSingletonsEditProfilePageKt {
    // Divider whose color depends on the given state
    internal val focusDivider: @Composable (Boolean) -> Unit = { isFocused ->
        val color = if (isFocused) BorderLineColor02 else BorderLineColor
        Divider(
            modifier = Modifier.fillMaxWidth().height(1.dp),
            color = color,
        )
    }

    /**
     * This is an extension on RowScope, so it can only be invoked inside a Row. The bold 12sp
     * label is kept to one line and ends with an ellipsis when it does not fit.
     */
    internal val changePhotoText: @Composable RowScope.() -> Unit = {
        Text(
            "\u30d7\u30ed\u30d5\u30a3\u30fc\u30eb\u5199\u771f\u306e\u5909\u66f4",
            color = TextBlack03,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
