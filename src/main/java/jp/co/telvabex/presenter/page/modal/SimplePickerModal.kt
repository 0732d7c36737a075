package jp.co.telvabex.presenter.page.modal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// リスト項目としての余白用 Spacer
internal val SimplePickerModalLambda1: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(20.dp)) }

// リスト項目としての余白用 Spacer
internal val SimplePickerModalLambda2: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(20.dp)) }
