/*
 * Holds no state or behaviour; both constructors only create an empty instance.
 */
package norravio.android.v2.ui.previewfile

import kotlin.jvm.internal.DefaultConstructorMarker

class PreviewFileCompanion private constructor() {
    constructor(marker: DefaultConstructorMarker?) : this()
}
