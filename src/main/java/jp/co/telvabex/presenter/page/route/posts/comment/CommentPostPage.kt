/*
 * Shows one post together with its comment thread, and lets the user like, reply to, post, delete
 * and report comments, and edit, delete or report the post. Each tap handler calls the view model,
 * which returns RxJava streams. Results are observed on the main thread and written into the
 * remembered State object, which drives the Compose layout below. Every subscription goes into one
 * CompositeDisposable that is cleared when the page leaves composition. Both option menus (post
 * and comment) are built from the same filtered choice lists that are used again when an entry is
 * tapped, so the shown order and the tapped index stay in step.
 */
package jp.co.telvabex.presenter.page.route.posts.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo

import jp.co.telvabex.R
import jp.co.telvabex.enumclass.WarningType
import jp.co.telvabex.model.dataclass.generic.UserSummaryDataClass
import jp.co.telvabex.model.dataclass.modal.PickerModalContentsDataClass
import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.presenter.component.generic.button.FavoriteButton
import jp.co.telvabex.presenter.page.modal.ReportModalDrawer
import jp.co.telvabex.presenter.page.modal.ReportType
import jp.co.telvabex.presenter.page.modal.SimplePickerModal
import jp.co.telvabex.presenter.page.scaffold.DefaultTopAppBar
import jp.co.telvabex.repository.webapi.post_detail.PostCommentApi
import jp.co.telvabex.state.Action
import jp.co.telvabex.state.store
import jp.co.telvabex.ui.theme.BorderLineColor
import jp.co.telvabex.ui.theme.LightColor
import jp.co.telvabex.ui.theme.PrimaryColor
import jp.co.telvabex.ui.theme.TextBlack01
import jp.co.telvabex.ui.theme.TextBlack03
import jp.co.telvabex.usecase.AnalyticsEvent
import jp.co.telvabex.util.extension.intervalExpression

import kotlinx.coroutines.launch

import java.util.Date

/**
 * Keeps one State instance across recompositions. It lives only as long as this page stays in
 * composition, so leaving and re-entering the page starts from a fresh State.
 */
@Composable
private fun rememberState(): State = remember { State() }

@Composable
fun CommentPostPage(
    navController: NavController,
    values: PaddingValues? = null,
    model:CommentPostPageViewModel = viewModel(),
) {
    // Holds all mutable screen data: the post, the comment list, the input text, reply mode, the
    // selected comment and user, the loading flag and the alert type. Every handler below reads
    // and writes this object.
    val state = rememberState()
    val focus = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    // Collects every Rx subscription started on this page so that all of them can be cancelled
    // together in onDispose.
    val disposable = remember { CompositeDisposable() }
    val commentListState = rememberLazyListState()

    // Attached to the comment text field below; onTapReply uses it to move keyboard focus into the
    // field.
    val focusRequester = remember { FocusRequester() }
    // The constant key makes this effect run once per composition lifetime. Its onDispose clears
    // the disposables, so a network result that arrives after the page is gone no longer writes
    // into State or navigates.
    DisposableEffect(true) {
        onDispose {
            disposable.clear()
        }
    }


    // Updates the like state in the list only after the server call succeeds; the response body
    // itself is not read. A top-level comment whose id matches is toggled first. Otherwise the
    // handler looks one level down, in that comment's children. The count change comes from the
    // old flag: favorite true with count 5 becomes false with count 4, and favorite null with
    // count null becomes true with count 1.
    fun onTapFavorite(id: Int) {
        model.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementCommentLike)
        model
            .toggleCommentFavorite(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                state.comment = state.comment.map { comment ->
                    if (comment.id != null && comment.id == id) {
                        // Both fields are computed from the unmodified comment, so the flag and
                        // the count always move in opposite directions.
                        comment.copy(
                            favorite = !(comment.favorite ?: false),
                            favoriteCount = (comment.favoriteCount ?: 0) + if (comment.favorite == true) -1 else 1
                        )
                    } else {
                        // Only the direct children are searched. A matching reply nested deeper
                        // would leave its parent returned unchanged.
                        var commentChild = comment.children?.firstOrNull { child -> child.id == id }
                        if(commentChild != null){
                            commentChild =
                                commentChild.copy(
                                    favorite = !(commentChild.favorite ?: false),
                                    favoriteCount = (commentChild.favoriteCount ?: 0) + if (commentChild.favorite == true) -1 else 1
                                )
                            // Rebuilds the children list with the toggled copy in place of the old
                            // one, and keeps every other reply as it was.
                            val children = comment.children?.map { item -> if (item.id != null && item.id == id) commentChild else item }
                            comment.copy(children = children)
                        } else {
                            comment
                        }
                    }
                }
            }, { error -> model.handleError(error) })
            .addTo(disposable)
    }

    // Only an exactly empty string skips posting. Any other text, including whitespace, is sent.
    // Loading stays on until the create, post-refresh and comment-refresh chain finishes, whether
    // it succeeds or fails.
    fun onTapPostButton(){
        if(state.text != ""){
            // In reply mode the request carries the selected parent comment id and a one-element
            // list holding the reply target's id, with an empty string when that id is null. A
            // plain comment sends only the body.
            val data = if(state.isReply){
                PostCommentApi.Post.Request.Data(state.selectedCommentId,state.text,listOf(state.replyUser.id ?: ""))
            } else {
                PostCommentApi.Post.Request.Data(body = state.text)
            }
            // This same engagement event is tracked both for new comments and for replies.
            model.trackEngagementEvent(AnalyticsEvent.Engagement.EngagementCommentReply)
            state.loading = true
            model
                .createComment(PostCommentApi.Post.Request(data))
                .flatMap {
                    // The refreshed post returned here is not stored in State. Only the comment
                    // list from the next step reaches the subscriber.
                    model.fetchPost()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    model.fetchComment()
                }
                .doOnEvent { _, _ ->
                    state.loading = false
                }
                .subscribe({ response->
                    focus.clearFocus()
                    // Replaces the whole comment list with the server copy, then leaves reply mode
                    // and clears the input. The reply user and the selected comment id are kept as
                    // they are.
                    state.comment = response
                    state.text = ""
                    state.isReply = false
                    scope.launch {
                        // Scrolls to the last top-level comment, for example index 4 when the
                        // refreshed list holds 5 comments.
                        commentListState.scrollToItem(state.comment.size - 1)
                    }
                },{ error ->
                    model.handleError(error)
                })
                .addTo(disposable)
        }
    }
    // Turns on reply mode and remembers which comment and user are being answered. The reply
    // banner and onTapPostButton read these fields. Focus is then requested so the keyboard opens
    // on the shared input field.
    fun onTapReply(user: UserSummaryDataClass, commentId: Int){
        state.isReply = true
        state.replyUser = user
        state.selectedCommentId = commentId
        focusRequester.requestFocus()
    }
    // Opens another user's profile route. A tap on the viewer's own account does nothing.
    fun onTapUser(userId: String) {
        model
            .getProfileUid()
            .subscribe({ response ->
                scope.launch {
                    // The profile uid comes back without observeOn, so the navigation runs inside
                    // the composition's coroutine scope rather than directly in the Rx callback.
                    if (response != userId) {
                        navController.navigate("users/${userId}")
                    }
                }
            }, { error -> model.handleError(error) })
            .addTo(disposable)
    }
    // Leaves reply mode and hides the banner. The selected comment id is not reset, but a plain
    // post does not send it.
    fun onTapCloseButton() {
        state.isReply = false
        state.replyUser = UserSummaryDataClass()
        focus.clearFocus()
    }
    // The index i refers to the list that openPostModal displayed. That list is rebuilt here with
    // the same owner check and the same filter, so menu[i] names the same choice the user tapped.
    // If the two filters ever differ, or the uid changes between open and tap, menu[i] can select
    // another entry or go out of range.
    fun onTapPostModalItem(i: Int) {
        store.dispatch(Action.CloseModalBottomDrawer)
        model.getProfileUid()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uid->
                //投稿者が利用するものと非投稿者が利用するものを分別しています
                val menu = if(uid == model.getUserId()) {
                    // Owner menu: every post choice except report, in the view model's order.
                    model.choicesForPostModal.filterNot { item -> item.first == "report" }.map { item -> item.first }
                } else {
                    // Non-owner menu: only the report entry.
                    model.choicesForPostModal.filter { item -> item.first == "report" }.map { item -> item.first }
                }

                when(menu[i]){
                    // 投稿したものを編集する
                    "edit" -> {
                        // Opens the edit route for the post currently shown on this page.
                        navController.navigate("posts/edit/${model.id}")
                    }

                    //投稿の報告をする
                    "report" -> {
                        // Replaces the picker with a report drawer. The cancel and submit handlers
                        // are prebuilt closures that receive the state, the model and the
                        // disposable, so a report request is cancelled along with the page.
                        // Loading is passed as its value when the drawer content is composed.
                        store.dispatch(
                            Action.ExpandModalBottomDrawer(
                            ) {
                                ReportModalDrawer(
                                    reportType = ReportType.Post,
                                    onTapCancel = CommentPostPageCommentPostPageOnTapPostModalItemClosure1x1x4x1,
                                    onTapReport = CommentPostPageCommentPostPageOnTapPostModalItemClosure1x1x4x2(state, model, disposable),
                                    loading = state.loading
                                )
                            }
                        )
                    }

                    //投稿の削除をする
                    "delete" -> {
                        // After a successful delete the page stays open and only sets the alert
                        // type. Leaving the page is handled by the alert's confirm closure, which
                        // receives the navController.
                        state.loading = true
                        model
                            .deletePost()
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnEvent { _, _ ->
                                state.loading = false
                            }
                            .subscribe({
                                state.alertType = AlertType.DeletePost
                            }, { error -> model.handleError(error) })
                            .addTo(disposable)
                    }
                }
            }, {error -> model.handleError(error) })
            .addTo(disposable)
    }
    // Shows the picker with the display labels (the second value of each pair). The visible
    // entries depend on whether the viewer owns the post, following the same split
    // onTapPostModalItem rebuilds.
    fun openPostModal() {
        model.getProfileUid()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uid->
                //投稿者が利用するものと非投稿者が利用するものを分別しています
                val choices = if(uid == model.getUserId()) {
                    model.choicesForPostModal.filterNot { item -> item.first == "report" }.map { item -> item.second }
                } else {
                    model.choicesForPostModal.filter { item -> item.first == "report" }.map { item -> item.second }
                }
                store.dispatch(
                    Action.ExpandModalBottomDrawer(
                    ) {
                        //投稿者とそれ以外で表示を変えます 同じリストを渡して組み立てています
                        val list = choices.mapIndexed { index, s -> PickerModalContentsDataClass(title = s, type = if(choices.size >= 2 && index == 0){WarningType.Normal} else {WarningType.Warning}) }
                        // The picker returns the tapped index, which is resolved back to a choice
                        // key in onTapPostModalItem.
                        SimplePickerModal(contents = list
                        ) { onTapPostModalItem(it) }
                    })
            }, { error -> model.handleError(error) })
            .addTo(disposable)
    }
    // Same index mapping as onTapPostModalItem. Here ownership is decided by comparing the
    // viewer's uid with the comment author stored by openCommentModal, not with the post owner.
    fun onTapCommentModalItem(i: Int) {
        store.dispatch(Action.CloseModalBottomDrawer)

        model
            .getProfileUid()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uid->
                //投稿者が利用するものと非投稿者が利用するものを分別しています
                val menu = if(uid == state.selectedUserId) {
                    // Comment author menu: every comment choice except report.
                    model.choicesForCommentModal.filterNot { item -> item.first == "report" }.map { item -> item.first }
                } else {
                    // Other users' menu: only report.
                    model.choicesForCommentModal.filter { item -> item.first == "report" }.map { item -> item.first }
                }

                when(menu[i]){

                    //コメントの削除をする
                    "delete" -> {
                        // After deleting, the list is fetched again and replaced as a whole
                        // instead of removing the row locally, so nested replies of the deleted
                        // comment also follow the server. The DeleteComment alert opens once the
                        // new list is set.
                        state.loading = true
                        model
                            .deleteComment(state.selectedCommentId)
                            .flatMap { model.fetchComment() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnEvent { _, _ ->
                                state.loading = false
                            }
                            .subscribe({ response ->
                                state.comment = response
                                state.alertType = AlertType.DeleteComment
                            }, { error -> model.handleError(error) })
                            .addTo(disposable)
                    }

                    //コメントの報告をする
                    "report" -> {
                        // Report drawer for the selected comment, with closures built the same way
                        // as the post report drawer.
                        store.dispatch(
                            Action.ExpandModalBottomDrawer(
                            ) {
                                ReportModalDrawer(
                                    reportType = ReportType.Comment,
                                    onTapCancel = CommentPostPageCommentPostPageOnTapCommentModalItemClosure1x1x5x1,
                                    onTapReport = CommentPostPageCommentPostPageOnTapCommentModalItemClosure1x1x5x2(state, model, disposable),
                                    loading = state.loading
                                )
                            }
                        )
                    }
                }
            }, { error -> model.handleError(error) })
            .addTo(disposable)
    }
    // Stores the comment id and author uid before the request so that onTapCommentModalItem and
    // the delete and report handlers can read them after the picker closes.
    fun openCommentModal(uid: String, id: Int){
        state.selectedCommentId = id
        state.selectedUserId = uid
        model
            .getProfileUid()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ profileUid->
                //投稿者が利用するものと非投稿者が利用するものを分別しています
                val choices = if(profileUid == uid) {
                    // The picker shows the labels of the choices permitted for this viewer, in the
                    // same order onTapCommentModalItem uses.
                    model.choicesForCommentModal.filterNot { item -> item.first == "report" }.map { item -> item.second }
                } else {
                    model.choicesForCommentModal.filter { item -> item.first == "report" }.map { item -> item.second }
                }
                store.dispatch(
                    Action.ExpandModalBottomDrawer(
                    ) {
                        // Every comment menu entry is drawn with the Warning style, whatever its
                        // count.
                        SimplePickerModal(contents = choices.map {
                            PickerModalContentsDataClass(
                                title = it,
                                type = WarningType.Warning
                            )
                        }
                        ) { onTapCommentModalItem(it) }
                    })
            }, { error -> model.handleError(error) })
            .addTo(disposable)
    }

    // Runs once on entry. Without a post id the page pops itself off the back stack and loads
    // nothing.
    LaunchedEffect(true) {
        val id = model.id
        if(id == null) {
            navController.popBackStack()
        } else {
            // The post shown in the header comes from the model without a request made here. Only
            // the comments are fetched, with the loading indicator shown until that call ends.
            state.post = model.getPost()
            state.loading = true
            model.fetchComment()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ ->
                    state.loading = false
                }
                .subscribe({ response ->
                    state.comment = response
                },{ error ->
                    model.handleError(error)
                })
                .addTo(disposable)
        }

    }

    // When outer padding values are passed in, they are applied around the whole scaffold.
    Scaffold(
        modifier = if(values != null) Modifier.padding(values) else Modifier,
        topBar = {
            DefaultTopAppBar(title = "",navController = navController)
        }
    ) {
        // A Box lets the input form, the progress indicator and the alert float over the post and
        // the comment list.
        Box(modifier = Modifier
            .padding(it)
            .background(LightColor)) {
            // 投稿内容とコメントリスト
            Column(modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 101.dp)
                .fillMaxSize()) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // The caption sits in a fixed 40 dp box and is cut off after two lines. An
                    // empty string is shown while the post is null.
                    Text(
                        text = state.post?.caption ?: "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(40.dp),
                        color = TextBlack01,
                        fontSize = 14.sp,
                        maxLines = 2
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(20.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Shows the post's update time as a relative time. Before the post is
                        // loaded, the current time is used.
                        Text(
                            text = (state.post?.updatedAt ?: Date()).intervalExpression(),
                            color = TextBlack03,
                            fontSize = 12.sp
                        )
                        Row {
                            // The post's like state is displayed only. It is disabled, so this
                            // page never toggles it.
                            FavoriteButton(
                                state.post?.favorite ?: false,
                                state.post?.favoriteCount ?: 0,
                                fontSizeSp = 10.sp,
                                enabled = false
                            )
                            Spacer(modifier = Modifier.width(16.dp))
                            //投稿のモーダルを開くボタン
                            Icon(
                                painter = painterResource(id = R.drawable.btn_option_small),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(20.dp)
                                    .clickable { openPostModal() }
                            )
                        }
                    }
                }
                // The rows come from a prebuilt closure that receives the state and the user,
                // like, menu and reply handlers, so comment rows call back into the functions
                // above.
                LazyColumn (modifier = Modifier
                    .fillMaxSize(),
                    state = commentListState,
                    content = CommentPostPageCommentPostPageClosure4x1x1x2x1(state, ::onTapUser, ::onTapFavorite, ::openCommentModal, ::onTapReply)
                )
            }
            // Drawn after the content so the spinner appears over the list while any request that
            // set loading is running.
            if(state.loading){
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = PrimaryColor,
                    strokeWidth = 5.dp
                )
            }
            // A dialog appears for any alert type other than None. Its title, text and confirm
            // button are chosen by closures from state.alertType, and its confirm action can
            // navigate.
            if(state.alertType != AlertType.None){
                AlertDialog(
                    modifier = Modifier.align(Alignment.Center),
                    onDismissRequest = CommentPostPageCommentPostPageClosure4x1x2,
                    title = { CommentPostPageCommentPostPageClosure4x1x4(state)() },
                    text = { CommentPostPageCommentPostPageClosure4x1x5(state)() },
                    confirmButton = { CommentPostPageCommentPostPageClosure4x1x3(state, navController)() }
                )
            }
            // 入力フォーム(画面下)
            Column(modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)){
                //返信の表示
                if(state.isReply){
                    // Reply banner with the target's custom id. Its close button calls
                    // onTapCloseButton to leave reply mode.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "${state.replyUser.customId}に返信しています",
                            color = TextBlack01, fontSize = 10.sp)
                        IconButton(
                            onClick = ::onTapCloseButton,
                            modifier = Modifier.size(12.dp)
                        ) {
                            Icon(
                                Icons.Filled.Close,
                                contentDescription = null,
                                tint = TextBlack01
                            )
                        }
                    }

                }
                //線の表示
                Spacer(modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(TextBlack01))
                // The spacers above and below the field, together with the field's 55 dp minimum
                // height, set the form height that the list's bottom padding makes room for.
                Spacer(modifier = Modifier.height(12.5.dp))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // The field's own borders are transparent. The visible rounded outline is
                    // drawn by the surrounding Box instead.
                    val colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = TextBlack01,
                        focusedBorderColor = Color.Transparent,
                        unfocusedBorderColor = Color.Transparent)
                    Box(modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .border(
                            width = 1.dp,
                            color = BorderLineColor,
                            shape = RoundedCornerShape(size = 8.dp)
                        )) {
                        // The 52 dp end padding keeps typed text from running under the post
                        // button, which is aligned over the field's bottom-right corner.
                        OutlinedTextField(value =  state.text, onValueChange = { state.text = it }, placeholder = {
                            Text(text = "コメント入力", color = TextBlack01)
                        }, maxLines = 2, modifier = Modifier
                            .fillMaxWidth()
                            .defaultMinSize(minHeight = 55.dp)
                            .padding(end = 52.dp)
                            .focusRequester(focusRequester), colors = colors
                        )
                    }
                    //コメントを投稿するボタン
                    Text(
                        text = "投稿する",
                        fontSize = 12.sp,
                        color = PrimaryColor,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 32.dp, bottom = 19.dp)
                            .clickable { onTapPostButton() })
                }
                // Bottom gap that matches the 12.5 dp gap above the field.
                Spacer(modifier = Modifier.height(12.5.dp))
            }
        }
    }

}
