/*
 * Source-retained annotation with no members, kept only in source and absent at runtime.
 */
package norravio.android.v2.ui.browse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface PageType {
}
