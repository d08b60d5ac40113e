package norravio.android.fragment;

/**
 * Host told when an account has been created on this device.
 */
public interface AccountListener {
    void onAccountCreated();
}
