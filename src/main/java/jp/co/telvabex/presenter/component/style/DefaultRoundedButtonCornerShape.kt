package jp.co.telvabex.presenter.component.style

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

/**
 * 基本の丸みを帯びたボタンのCornerShape
 */
@Composable
fun DefaultRoundedButtonCornerShape(): Shape = RoundedCornerShape(50)
