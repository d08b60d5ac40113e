package norravio.android.fragment;

import norravio.android.delegate.DelegateEntry;

public interface DelegateSelectionListener {

    void onDelegateChosen(DelegateEntry delegate);
}
