/*
 * Marker annotation kept only in source and dropped from compiled classes.
 */
package norravio.android.v2.ui.fileinfos;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface RetainSource {
}
