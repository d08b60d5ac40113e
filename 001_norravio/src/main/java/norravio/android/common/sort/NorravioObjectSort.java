/*
 * Offers six orderings for files and directories; each enum constant pairs a string key with a
 * Comparator. fromKey turns a key back into its constant through a static map. Name comparisons
 * use a Chinese-locale Collator on the strings from getNorravioPath, falling back to
 * case-insensitive compareTo if that throws. Every comparator keeps directories and files in
 * separate groups: the ascending ones put directories first, the descending ones put files first.
 */
package norravio.android.common.sort;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import norravio.android.common.Preconditions;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioObject;

public enum NorravioObjectSort {
  ALPHABETICALLY_ASC("ALPHABETICALLY_ASC", new NorravioObjectAlphaBeticallyAscComparator()), ALPHABETICALLY_DESC(
      "ALPHABETICALLY_DESC", new NorravioObjectAlphaBeticallyDescComparator()), BY_SIZE_ASC(
      "BY_SIZE_ASC", new NorravioObjectBySizeAscComparator()), BY_SIZE_DESC("BY_SIZE_DESC",
      new NorravioObjectBySizeDescComparator()), BY_DATE_ASC("BY_DATE_ASC",
      new NorravioObjectByDateAscComparator()), BY_DATE_DESC("BY_DATE_DESC",
      new NorravioObjectByDateDescComparator());

  /**
   * Keys equal the constant names, so fromKey("BY_SIZE_ASC") returns BY_SIZE_ASC. The static block
   * fills the map after all constants exist, since enum constants are created before other static
   * initialization runs.
   */
  private static final Map<String, NorravioObjectSort> keyMap_ = new HashMap<String, NorravioObjectSort>(
      6);

  private final String key_;
  private final Comparator<NorravioObject> comparator_;

  static {
    keyMap_.put(ALPHABETICALLY_ASC.getKey(), ALPHABETICALLY_ASC);
    keyMap_.put(ALPHABETICALLY_DESC.getKey(), ALPHABETICALLY_DESC);
    keyMap_.put(BY_SIZE_ASC.getKey(), BY_SIZE_ASC);
    keyMap_.put(BY_SIZE_DESC.getKey(), BY_SIZE_DESC);
    keyMap_.put(BY_DATE_ASC.getKey(), BY_DATE_ASC);
    keyMap_.put(BY_DATE_DESC.getKey(), BY_DATE_DESC);
  }

  private NorravioObjectSort(String key, Comparator<NorravioObject> comparator) {
    this.key_ = key;
    this.comparator_ = comparator;
  }

  public String getKey() {
    return key_;
  }

  public Comparator<NorravioObject> getComparator() {
    return comparator_;
  }

  /**
   * An unknown or null key fails Preconditions.checkArgument with the message "Unknown key : %s".
   */
  public static NorravioObjectSort fromKey(String key) {
    NorravioObjectSort sort = keyMap_.get(key);
    Preconditions.checkArgument(sort != null, "Unknown key : %s", key);
    return sort;
  }

  private static final class NorravioObjectAlphaBeticallyAscComparator implements
      Comparator<NorravioObject> {
    @Override
    public int compare(NorravioObject lno, NorravioObject rno) {
      String s1 = lno.getPath().getNorravioPath();
      String s2 = rno.getPath().getNorravioPath();
      int ret;
      try {
        // Collator.getInstance is called on every comparison; if it throws, the plain
        // case-insensitive order is used instead.
        ret = Collator.getInstance(Locale.CHINESE).compare(s1, s2);
      } catch (Exception e) {
        ret = s1.compareToIgnoreCase(s2);
      }

      // The kind check overrides the name result, so a directory sorts before any file whatever
      // their names.
      if (lno instanceof NorravioFile && rno instanceof NorravioDirectory) {
        return 1;
      } else if (lno instanceof NorravioDirectory && rno instanceof NorravioFile) {
        return -1;
      } else {
        return ret;
      }
    }
  }

  private static final class NorravioObjectAlphaBeticallyDescComparator implements
      Comparator<NorravioObject> {
    @Override
    public int compare(NorravioObject lno, NorravioObject rno) {
      String s1 = lno.getPath().getNorravioPath();
      String s2 = rno.getPath().getNorravioPath();

      int ret;
      try {
        // Arguments are swapped to reverse the name order; the kind check below then puts files
        // ahead of directories.
        ret = Collator.getInstance(Locale.CHINESE).compare(s2, s1);
      } catch (Exception e) {
        ret = s2.compareToIgnoreCase(s1);
      }

      if (lno instanceof NorravioFile && rno instanceof NorravioDirectory) {
        ret = -1;
      } else if (lno instanceof NorravioDirectory && rno instanceof NorravioFile) {
        ret = 1;
      }

      return ret;
    }
  }

  private static final class NorravioObjectBySizeAscComparator implements
      Comparator<NorravioObject> {
    @Override
    public int compare(NorravioObject lno, NorravioObject rno) {
      int ret = 0;
      // Two files compare by the sign of their size difference, reduced to -1, 0 or 1 rather than
      // narrowed to int. Example: sizes 100 and 300 give sub = -200, so ret is -1 and the smaller
      // file comes first.
      if (lno instanceof NorravioFile && rno instanceof NorravioFile) {
        long sub = ((NorravioFile) lno).getSize() - ((NorravioFile) rno).getSize();
        if (sub < 0) ret = -1;
        else if (sub > 0) ret = 1;
        else ret = 0;
      }
      // These cases overwrite ret: directories come before all files and are ordered among
      // themselves by name ascending.
      if (lno instanceof NorravioFile && rno instanceof NorravioDirectory) {
        ret = 1;
      } else if (lno instanceof NorravioDirectory && rno instanceof NorravioFile) {
        ret = -1;
      } else if (lno instanceof NorravioDirectory && rno instanceof NorravioDirectory) {
        String s1 = lno.getPath().getNorravioPath();
        String s2 = rno.getPath().getNorravioPath();
        try {
          ret = Collator.getInstance(Locale.CHINESE).compare(s1, s2);
        } catch (Exception e) {
          ret = s1.compareToIgnoreCase(s2);
        }
      }
      return ret;
    }
  }

  private static final class NorravioObjectBySizeDescComparator implements
      Comparator<NorravioObject> {
    @Override
    public int compare(NorravioObject lno, NorravioObject rno) {
      int ret = 0;
      if (lno instanceof NorravioFile && rno instanceof NorravioFile) {
        // The difference is taken as rno minus lno, so larger files come first. Directories follow
        // all files and sort by name descending.
        long sub = ((NorravioFile) rno).getSize() - ((NorravioFile) lno).getSize();
        if (sub < 0) ret = -1;
        else if (sub > 0) ret = 1;
        else ret = 0;
      }

      if (lno instanceof NorravioFile && rno instanceof NorravioDirectory) {
        ret = -1;
      } else if (lno instanceof NorravioDirectory && rno instanceof NorravioFile) {
        ret = 1;
      } else if (lno instanceof NorravioDirectory && rno instanceof NorravioDirectory) {
        String s1 = lno.getPath().getNorravioPath();
        String s2 = rno.getPath().getNorravioPath();
        try {
          ret = Collator.getInstance(Locale.CHINESE).compare(s2, s1);
        } catch (Exception e) {
          ret = s2.compareToIgnoreCase(s1);
        }
      }

      return ret;
    }
  }

  private static final class NorravioObjectByDateAscComparator implements
      Comparator<NorravioObject> {
    @Override
    public int compare(NorravioObject lno, NorravioObject rno) {
      // ret stays 0 when neither pair of kinds matches one of the checks below.
      int ret = 0;
      if (lno instanceof NorravioFile && rno instanceof NorravioFile) {
        // Files follow the natural order of their modify times, earliest first. Directories come
        // before files and sort by name ascending.
        ret = ((NorravioFile) lno).getModifyTime().compareTo(((NorravioFile) rno).getModifyTime());
      }

      if (lno instanceof NorravioFile && rno instanceof NorravioDirectory) {
        ret = 1;
      } else if (lno instanceof NorravioDirectory && rno instanceof NorravioFile) {
        ret = -1;
      } else if (lno instanceof NorravioDirectory && rno instanceof NorravioDirectory) {
        String s1 = lno.getPath().getNorravioPath();
        String s2 = rno.getPath().getNorravioPath();
        try {
          ret = Collator.getInstance(Locale.CHINESE).compare(s1, s2);
        } catch (Exception e) {
          ret = s1.compareToIgnoreCase(s2);
        }
      }

      return ret;
    }
  }

  private static final class NorravioObjectByDateDescComparator implements
      Comparator<NorravioObject> {
    @Override
    public int compare(NorravioObject lno, NorravioObject rno) {
      int ret = 0;
      if (lno instanceof NorravioFile && rno instanceof NorravioFile) {
        // Operands are swapped so the latest modify time comes first. Files precede directories
        // here, and directories sort by name descending.
        ret = ((NorravioFile) rno).getModifyTime().compareTo(((NorravioFile) lno).getModifyTime());
      }
      if (lno instanceof NorravioFile && rno instanceof NorravioDirectory) {
        ret = -1;
      } else if (lno instanceof NorravioDirectory && rno instanceof NorravioFile) {
        ret = 1;
      } else if (lno instanceof NorravioDirectory && rno instanceof NorravioDirectory) {
        String s1 = lno.getPath().getNorravioPath();
        String s2 = rno.getPath().getNorravioPath();
        try {
          ret = Collator.getInstance(Locale.CHINESE).compare(s2, s1);
        } catch (Exception e) {
          ret = s2.compareToIgnoreCase(s1);
        }
      }
      return ret;
    }
  }

}
