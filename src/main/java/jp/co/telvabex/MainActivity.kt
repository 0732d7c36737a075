/*
 * Hosts the app's activity and its Compose root, and moves intent data into the shared store. On
 * creation and on every new intent, dispatchPayloads flattens the string extras, turns two push
 * payload formats and a posts/ deep link into typed values, and dispatches each one to store. In
 * the first composition the nav controller, coroutine scope and bottom drawer state are dispatched
 * too, just before MyApp reads drawerState back from the store. MyApp subscribes to the store,
 * logs lifecycle events and renders a themed BottomDrawer. DebugTopPage is a separate screen whose
 * text field and button share one remembered string.
 */
package jp.co.telvabex

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.BottomDrawerValue
import androidx.compose.material.rememberBottomDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.compose.rememberNavController
import jp.co.telvabex.enumclass.DeepLinkNavType
import jp.co.telvabex.enumclass.MetapsPayloadType
import jp.co.telvabex.enumclass.NewsType
import jp.co.telvabex.model.dataclass.generic.MetapsPayloadDataClass
import jp.co.telvabex.model.dataclass.generic.SnsPayloadDataClass
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.usecase.MetapsAnalyticsUsecaseImpl
import jp.co.telvabex.util.extension.decodeBase64
import timber.log.Timber
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomDrawer
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.TextField
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import jp.co.telvabex.ui.theme.LoupeTheme

val okText: @Composable RowScope.() -> Unit = {
    Text("OK")
}
/**
 * Only dispatches Action.DismissDialog; what closes the dialog is left to how the store handles
 * that action.
 */
val okButton: @Composable () -> Unit =
    {
        TextButton(onClick = {
            store.dispatch(Action.DismissDialog)
        }, content = okText)
    }
val googlePlayText: @Composable RowScope.() -> Unit = {
    Text("Google Playへ")
}
val updateRequestTitle: @Composable () -> Unit = {
    Text("アップデートのお願い")
}
val updateRequestText: @Composable () -> Unit = {
    Text("Loupeをご利用いただきありがとうございます。\nLoupeの新しいバージョンが公開されました。Google Playからアップデートをお願いいたします。")
}
val pageNameText: @Composable () -> Unit = {
    Text("page name")
}
val navigateText: @Composable RowScope.() -> Unit = {
    Text("遷移する")
}

class MainActivity : ComponentActivity() {
    companion object {
        /**
         * Set in onCreate to the application context rather than the activity, and null until the
         * first onCreate runs.
         */
        var sharedContext: Context? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedContext = applicationContext
        // The treeCount check keeps a recreated activity from planting a second DebugTree, which
        // would print every log line twice.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        // Runs before setContent, so the launch intent's payloads are already in the store when
        // the first composition starts.
        dispatchPayloads(intent)

        setContent {
            val navController = rememberNavController()
            val scope = rememberCoroutineScope()
            val drawerState = rememberBottomDrawerState(BottomDrawerValue.Closed)
            // Keyed on navController, so these dispatches run on the first composition and again
            // only if the controller changes, not on every recomposition.
            remember(navController) {
                store.dispatch(Action.SetRootNav(navController))
                store.dispatch(Action.SetScope(scope))
                store.dispatch(Action.SetBottomDrawerState(drawerState))
            }
            MyApp()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is passed in directly; getIntent() is not updated here, so
        // dispatchPayloads must use the parameter.
        dispatchPayloads(intent)
    }

    // プッシュ通知(SNS, Metaps)のペイロードとディープリンクをstoreに渡す
    private fun dispatchPayloads(intent: Intent) {
        // Bundle.getString returns null for values that aren't strings, so those keys are dropped;
        // a missing bundle yields an empty map.
        val extras = intent.extras?.let { bundle ->
            bundle.keySet().mapNotNull { key -> bundle.getString(key)?.let { key to it } }.toMap()
        }.orEmpty()
        SnsPayloadDataClass.from(extras).app?.let { app ->
            val newsType = when (NewsType.init(app.triggerType ?: "")) {
                is NewsType.Admin -> NewsType.Admin(historyId = app.historyId)
                is NewsType.Follow -> NewsType.Follow(fromUserUid = app.fromUserUid)
                is NewsType.Post -> NewsType.Post(postId = app.postId)
                is NewsType.Comment -> NewsType.Comment(postId = app.postId, commentId = app.commentId)
                is NewsType.Favorite -> NewsType.Favorite(postId = app.postId)
            }
            store.dispatch(Action.SetSNSPayload(newsType))
        }
        // Falls back to the custom text stored by MetapsAnalyticsUsecaseImpl, and ifEmpty maps an
        // empty string to null so nothing is dispatched.
        val customText = MetapsPayloadDataClass.from(extras).payload?.customText
            ?: MetapsAnalyticsUsecaseImpl().getPushNotificationCustomText().ifEmpty { null }
        customText?.let {
            val app = try {
                MetapsPayloadDataClass.AppData.from(it)
            } catch (e: Exception) {
                Timber.e(e)
                // A parse failure is logged and skips only this dispatch; the deep link handling
                // below still runs.
                return@let
            }
            // Post, Url and Notification are rebuilt with their fields from app, and any other
            // type is dispatched as init returned it.
            val type = when (val type = MetapsPayloadType.init(app.triggerType ?: "")) {
                is MetapsPayloadType.Post -> MetapsPayloadType.Post(postId = app.postId)
                is MetapsPayloadType.Url -> MetapsPayloadType.Url(url = app.url)
                is MetapsPayloadType.Notification -> MetapsPayloadType.Notification(historyId = app.historyId)
                else -> type
            }
            store.dispatch(Action.SetMetapsPayload(type))
        }
        // users/ links are RouteNavigation's own deep links; a post link opens once the launcher has led home
        intent.data?.pathSegments?.takeIf { it.size == 2 && it[0] == "posts" }?.let { (_, id) ->
            val decoded = try {
                // Maps the URL-safe Base64 characters - and _ back to + and / before decoding. If
                // decoding throws IllegalArgumentException, the raw id is kept.
                id.replace("-", "+").replace("_", "/").decodeBase64()
            } catch (e: IllegalArgumentException) {
                id
            }
            // A plain numeric id wins: for /posts/42, "42".toIntOrNull() gives 42 and the decoded
            // value is ignored. Otherwise the decoded string is parsed, and if neither is numeric,
            // Post gets null.
            store.dispatch(Action.SetDeepLinkNavType(DeepLinkNavType.Post(id.toIntOrNull() ?: decoded.toIntOrNull())))
        }
    }
}

@Composable
private fun rememberMyAppState(): MyAppState {
    // Created once per composition of MyApp and kept across recompositions.
    return remember { MyAppState() }
}

@Composable
fun MyApp(lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current) {
    val myAppState: MyAppState = rememberMyAppState()
    val uriHandler = LocalUriHandler.current
    val coroutineScope = rememberCoroutineScope()

    // Subscribe to the store once for the lifetime of this composition
    LaunchedEffect(true) {
        // The constant key means this runs once while MyApp stays in the composition.
        store.subscribe(MainActivityMyAppClosure1x1(coroutineScope, myAppState))
    }

    // Keyed on lifecycleOwner, so a new owner gets a fresh observer. Each lifecycle event is only
    // logged.
    DisposableEffect(lifecycleOwner) {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
                Timber.d(event.toString())
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The block's last expression is the dispose result that DisposableEffect requires. It is
        // built from the same owner and observer.
        MainActivityMyAppInvokeInlinedOnDisposeClosure2x1(lifecycleOwner, observer)
    }

    val myAppContent: @Composable() () -> Unit = {
        Scaffold(
            content = { MainActivityMyAppScaffoldClosure1x1(
                myAppState,
                uriHandler
            )(it) }
        )
    }

    LoupeTheme {
        val drawerState = store.state.drawerState
        // Gestures are off while the drawer is closed, so a swipe cannot open it; once it is open
        // it can be swiped.
        val gesturesEnabled = !store.state.drawerState.isClosed
        BottomDrawer(
            drawerContent = { MainActivityMyAppClosure3x1(myAppState)(this) },
            drawerState = drawerState,
            gesturesEnabled = gesturesEnabled,
            content = { MainActivityMyAppClosure3x2(myAppContent)() }
        )
    }
}

@Composable
fun DebugTopPage(navController: NavController) {
    // remember keeps the typed path across recompositions, but not across a configuration change.
    val routePathState: MutableState<String> = remember { mutableStateOf("") }
    val routePath by routePathState
    Scaffold { paddingValues: PaddingValues ->
        // Center
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopCenter,
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // Padding on an empty Spacer adds 10.dp on each side, giving a 20dp gap.
                Spacer(modifier = Modifier.padding(10.dp))
                Text(text = "遷移するページのルートパスを入力")
                TextField(
                    value = routePath,
                    onValueChange = MainActivityDebugTopPageClosure1x1x1x1x1(routePathState),
                    label = { Text(text = "ルートパス") }
                )
                Spacer(modifier = Modifier.padding(10.dp))
                // The click handler receives the nav controller and the same state the text field
                // writes to.
                Button(
                    onClick = MainActivityDebugTopPageClosure1x1x1x2(navController, routePathState),
                    content = { Text(text = "ページ遷移") }
                )
            }
        }
    }
}
