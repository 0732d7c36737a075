/*
 * Catalogs analytics event names by category: each nested enum shares its name with an
 * AnalyticsCategory case, and each constant carries the exact event string in rawValue. The sealed
 * class declares no members or subclasses of its own and serves only as a namespace, so callers
 * write AnalyticsEvent.Viewer.ViewerPreviewTap and so on. Event strings mostly read as category
 * rawValue, underscore, action, but casing and prefixes are not uniform, so use rawValue rather
 * than building strings from enum names.
 */
package jp.co.telvabex.usecase

/**
 *
 * event: 集計イベント
 * category: 集計カテゴリ（設計上の階層）
 * name: イベントネーム
 */
sealed class AnalyticsEvent {

    /**
     * Strings mix lowercase (viewer_previewtap) and camel case (viewer_postsWatch); keep each
     * exactly as written when adding cases.
     */
    enum class Viewer(val rawValue: String) {
        ViewerPreviewTap("viewer_previewtap"),
        ViewerPostPreviewScroll("viewer_postPreviewscroll"),
        ViewerThumbnailTap("viewer_thumbnailtap"),
        ViewerPostScroll("viewer_postscroll"),
        ViewerPostsWatch("viewer_postsWatch"),
        ViewerPostsScrollNumber("viewer_postsScrollNumber"),
        ViewerPostsSeeMoreButtonTap("viewer_postsSeeMoreButtonTap"),
        ViewerPostsHashTagTap("viewer_postsHashTagTap"),
        ViewerPostsUserNameTap("viewer_postsUserNameTap"),
    }
    /**
     * Its only event string starts with viewer_, not largeScale_, so the prefix here does not
     * follow the category name.
     */
    enum class LargeScale(val rawValue: String) {
        ViewerPostsScrollTime("viewer_postsScrollTime"),
    }
    enum class Switch(val rawValue: String) {
        SwitchMap("switch_map"),
        SwitchList("switch_list"),
    }
    /**
     * The SelectArea cases differ only by screen suffix: Top, Mypage, Hashtag,
     * PostLocationSetting; note the case name says MyPage while its string says Mypage.
     */
    enum class Engagement(val rawValue: String) {
        EngagementCommentReply("engagement_commentreply"),
        EngagementCommentLike("engagement_commentlike"),
        EngagementPostLike("engagement_postlike"),
        EngagementReactions("engagement_reactions"),
        EngagementBookmark("engagement_bookmark"),
        EngagementGoHere("engagement_gohere"),
        EngagementGoHereToMap("engagement_gohereToMap"),
        EngagementShare("engagement_share"),
        EngagementOptionsMine("engagement_optionsMine"),
        EngagementOptionsOther("engagement_optionsOther"),
        EngagementShareFromOptions("engagement_shareFromOptions"),
        EngagementFollow("engagement_follow"),
        EngagementCategoryMoreButton("engagement_categoryMoreButton"),
        EngagementSelectAreaTop("engagement_selectAreaTop"),
        EngagementSelectAreaMyPage("engagement_selectAreaMypage"),
        EngagementSelectAreaHashtag("engagement_selectAreaHashtag"),
        EngagementSelectAreaPostLocationSetting("engagement_selectAreaPostLocationSetting"),
    }
    /**
     * Apart from post and posttap, the cases use the same eight suffixes as SelectCategory: eat,
     * buy, use, play, place, view, event, discover.
     */
    enum class Poster(val rawValue: String) {
        PosterPost("poster_post"),
        PosterPostTap("poster_posttap"),
        PosterEat("poster_eat"),
        PosterBuy("poster_buy"),
        PosterUse("poster_use"),
        PosterPlay("poster_play"),
        PosterPlace("poster_place"),
        PosterView("poster_view"),
        PosterEvent("poster_event"),
        PosterDiscover("poster_discover"),
    }
    /**
     * Each string is all lowercase after the guest_ prefix, so GuestMyAreaRange gives
     * guest_myarearange.
     */
    enum class Guest(val rawValue: String) {
        GuestSplash("guest_splash"),
        GuestIntroduction("guest_introduction"),
        GuestAgree("guest_agree"),
        GuestMyArea("guest_myarea"),
        GuestMyAreaRange("guest_myarearange"),
        GuestHowto("guest_howto"),
        GuestLocation("guest_location"),
        GuestPush("guest_push"),
        GuestHome("guest_home"),
    }
    /**
     * Step names are lowercased in the strings, so RegisterSendcode maps to register_sendcode.
     */
    enum class Register(val rawValue: String) {
        RegisterStart("register_start"),
        RegisterSendcode("register_sendcode"),
        RegisterInputcode("register_inputcode"),
        RegisterBirthday("register_birthday"),
        RegisterGender("register_gender"),
        RegisterNickname("register_nickname"),
        RegisterAccountid("register_accountid"),
        RegisterComplete("register_complete"),
    }
    /**
     * Tab and Cell cases come in matching sets over the All, Post, Tag and User result types.
     */
    enum class Search(val rawValue: String) {
        SearchDoSearch("search_doSearch"),
        SearchSearchInScreenArea("search_searchInScreenArea"),
        SearchSearchResultAllTab("search_searchResultAllTab"),
        SearchSearchResultPostTab("search_searchResultPostTab"),
        SearchSearchResultTagTab("search_searchResultTagTab"),
        SearchSearchResultUserTab("search_searchResultUserTab"),
        SearchSearchResultAllCell("search_searchResultAllCell"),
        SearchSearchResultPostCell("search_searchResultPostCell"),
        SearchSearchResultTagCell("search_searchResultTagCell"),
        SearchSearchResultUserCell("search_searchResultUserCell"),
    }
    /**
     * Its eight suffixes match those in Poster, so a category choice and the matching post event
     * share a suffix.
     */
    enum class SelectCategory (val rawValue: String) {
        SelectCategoryEat("selectCategory_eat"),
        SelectCategoryBuy("selectCategory_buy"),
        SelectCategoryUse("selectCategory_use"),
        SelectCategoryPlay("selectCategory_play"),
        SelectCategoryPlace("selectCategory_place"),
        SelectCategoryView("selectCategory_view"),
        SelectCategoryEvent("selectCategory_event"),
        SelectCategoryDiscover("selectCategory_discover"),
    }
    /**
     * These strings contain two underscores, as in loadPost_previewTop_next, so the part after
     * loadPost_ can itself hold an underscore.
     */
    enum class LoadPost(val rawValue: String) {
        LoadPostPreviewTopNext("loadPost_previewTop_next"),
        LoadPostPreviewTopPrevious("loadPost_previewTop_previous"),
        LoadPostListTop("loadPost_listTop"),
    }
}
