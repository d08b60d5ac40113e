/*
 * Supplies an Observable on demand: each call reads all media from the MediaLoader at that moment
 * and emits one SectionPair of that media and the stored items.
 */
package norravio.android.albumbackup

import rx.Observable
import rx.functions.Func0

/**
 * 创建Pair的工具类
 */
internal class PairSupplier : Func0<Observable<SectionPair>> {
    private val outer: MediaLoader
    private val items: List<*>

    constructor(outer: MediaLoader, items: List<*>) {
        this.outer = outer
        this.items = items
    }

    override fun call(): Observable<SectionPair> {
        // The read happens when call runs, not when the supplier is built.
        val allNorravioMedia = MediaLoader.getAllMedia(outer)
        return Observable.just(SectionPair(allNorravioMedia, items))
    }
}
