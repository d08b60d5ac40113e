/*
 * Row type for the sectioned permission list. A row is either a header carrying a title or an item
 * wrapping one PermissionsItemInfo, and rows compare by value.
 */
package norravio.android.v2.ui.fileproperties

import com.chad.library.adapter.base.entity.SectionEntity
import norravio.android.model.PermissionsItemInfo

/**
 * 权限创的分组信息
 */
class PermissionSection : SectionEntity<PermissionsItemInfo> {

  constructor(isHeader: Boolean, header: String) : super(isHeader, header)
  constructor(t: PermissionsItemInfo) : super(t)

  /**
   * When other is an item row, equality rests on the wrapped info alone; when it is a header, the
   * header flag and the title must both match.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null) {
      return false
    }

    if (other !is PermissionSection) {
      return false
    }
    val o: PermissionSection = other
    if (!o.isHeader) {
      return o.t == t
    }

    return isHeader == o.isHeader && header == o.header
  }

  override fun hashCode(): Int {
    var hashCode = t?.hashCode() ?: 0
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    hashCode = hashCode * 31 + if (isHeader) 1231 else 1237
    hashCode = hashCode * 31 + (header?.hashCode() ?: 0)
    return hashCode
  }

  companion object {
    const val OWNER_HEADER = ""
  }
}
