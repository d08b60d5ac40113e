/*
 * Pairs a file-name test with the app recommended for matching files.
 */
package norravio.android.recommendapp

import io.zalmedor.appchooser.data.RecommendApp

interface Recommendable {
    fun matchesFile(fileName: String): Boolean
    fun getRecommendApp(): RecommendApp
}
