package norravio.android.recommendapp

import io.zalmedor.appchooser.data.RecommendApp

interface Recommendable {
    fun isRecommended(packageName: String): Boolean
    val recommendApp: RecommendApp
}
