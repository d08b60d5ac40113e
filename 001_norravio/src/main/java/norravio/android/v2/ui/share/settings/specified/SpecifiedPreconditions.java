/*
 * Static argument checks for an id that must be 998 or 999, and for a group id whose required
 * presence depends on which id is given.
 */
package norravio.android.v2.ui.share.settings.specified;

import norravio.android.common.Preconditions2;
import norravio.android.model.json.InboxCollectDirectory;
import norravio.android.utils.StringCodec;

class SpecifiedPreconditions  {

  private SpecifiedPreconditions() {
    // Throwing here blocks instantiation even through reflection, so the class serves only as a
    // holder of static checks.
    throw new AssertionError();
  }

  static void checkId(Integer id) {
    Preconditions2.checkNotNull(id);
    Preconditions2.checkArgument(id.equals(998)
                                 || id.equals(999));
  }

  static void checkIdAndGroup(Integer id, Long gid) {
    Preconditions2.checkNotNull(id);
    // An id of 999 needs a non-null gid and an id of 998 needs a null gid; any other id throws, so
    // id 5 fails whatever the gid is.
    if (id.equals(999)) {
      Preconditions2.checkNotNull(gid, StringCodec.decode(""));
    } else if (id.equals(998)) {
      Preconditions2.checkArgument(gid == null);
    } else {
      throw new IllegalArgumentException(InboxCollectDirectory.decode("")
                                         + id + StringCodec.decode("") + gid);
    }
  }
}
