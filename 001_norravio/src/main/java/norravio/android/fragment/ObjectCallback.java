package norravio.android.fragment;

import norravio.android.dao.NorravioObject;

public interface ObjectCallback {
  void onObjectSelected(NorravioObject object);
}
