package jp.co.telvabex

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store

val lambda_1: @Composable RowScope.() -> Unit = {
    Text("OK")
}
val lambda_2: @Composable () -> Unit =
    {
        TextButton(onClick = {
            store.dispatch(Action.DismissDialog)
        }, content = lambda_1)
    }
val lambda_3: @Composable RowScope.() -> Unit = {
    Text("Google Playへ")
}
val lambda_4: @Composable () -> Unit = {
    Text("アップデートのお願い")
}
val lambda_5: @Composable () -> Unit = {
    Text("Loupeをご利用いただきありがとうございます。\nLoupeの新しいバージョンが公開されました。Google Playからアップデートをお願いいたします。")
}
val lambda_6: @Composable () -> Unit = {
    Text("page name")
}
val lambda_7: @Composable RowScope.() -> Unit = {
    Text("遷移する")
}

class MainActivity : ComponentActivity() {
    companion object {
        var sharedContext: Context? = null
    }
}
