package norravio.android.dao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记为 {@link RetentionPolicy#SOURCE} 的注解。只在源代码中保持该注解。
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetainedAnnotation {}
