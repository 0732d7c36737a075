package jp.co.telvabex.presenter.page.route.tab.home

import com.fasterxml.jackson.core.type.TypeReference

/** 保存したカテゴリの JSON を読み込むための型情報 */
class HomeTopSavableStateCompanionSAVERCategoryStateClosure2x1x1 internal constructor(): TypeReference<Map<String, String>>() {}
