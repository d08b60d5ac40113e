package norravio.android.utils;

import java.util.Comparator;

import norravio.android.dao.NSSandbox;

/**
 * Orders sandboxes by ascending sandbox id. It compares with > and == instead of subtracting, so
 * large ids cannot overflow into a wrong sign. Equal ids compare as 0, so a sort keeps their
 * relative order only if the sort is stable.
 */
class SandboxIdComparator implements Comparator<NSSandbox> {
   SandboxIdComparator() {
   }

   @Override
   public int compare(NSSandbox s1, NSSandbox s2) {
      if (s1.getSandboxId() > s2.getSandboxId()) {
         return 1;
      }
      if (s1.getSandboxId() == s2.getSandboxId()) {
         return 0;
      }
      return -1;
   }
}
