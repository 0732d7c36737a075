/*
 * Holds one post-list fetch result: total count, per-category counts and post models, any of which
 * may be null.
 */
package jp.co.telvabex.usecase

import jp.co.telvabex.model.domain.PostModel
import jp.co.telvabex.repository.webapi.top.PostsApi

data class PostInfo(
    val totalCount: Int?,
    val categoryCounts: PostsApi.Get.Response.Data.CategoryCountData?,
    val posts: List<PostModel>?,
)
