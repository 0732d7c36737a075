/*
 * Keeps two composable lambdas as object-level values, so each is built once and the same instance
 * is reused wherever it is passed: one draws a drawable image, the other bold 14sp text in the
 * primary color.
 */
package jp.co.telvabex.presenter.page.route.entry

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import jp.co.telvabex.R
import jp.co.telvabex.ui.theme.PrimaryColor

object ComposableSingletons {
  internal val areaButtonImage: @Composable () -> Unit = {
		// エリアボタン表示用画像
		Image(
			painter = painterResource(id = R.drawable.btn_area),
			contentDescription = "areaButtonImage"
		)
  }

  /**
   * The RowScope receiver means this can only be passed where row content is expected.
   */
  internal val registeredUserText: @Composable RowScope.() -> Unit = {
		// 登録済みユーザー向けボタンのテキスト
		Text(
			text = "アカウント登録済みの方はこちら",
			color = PrimaryColor,
			fontSize = 14.sp,
			fontWeight = FontWeight.Bold
		)
  }
}
