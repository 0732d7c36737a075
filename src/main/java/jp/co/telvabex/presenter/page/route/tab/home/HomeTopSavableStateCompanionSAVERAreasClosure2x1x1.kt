package jp.co.telvabex.presenter.page.route.tab.home

import com.fasterxml.jackson.core.type.TypeReference

/** 保存したエリアの JSON を読み込むための型情報 */
class HomeTopSavableStateCompanionSAVERAreasClosure2x1x1 internal constructor(): TypeReference<Map<String, String>>() {}
