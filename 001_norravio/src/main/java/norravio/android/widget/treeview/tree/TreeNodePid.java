/*
 * A marker annotation for fields, retained at runtime so reflection can locate the annotated
 * field.
 */
package norravio.android.widget.treeview.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodePid {
  // 例：用于标记Node类对象中的pid字段
}
