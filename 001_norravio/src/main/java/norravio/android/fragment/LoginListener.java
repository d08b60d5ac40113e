package norravio.android.fragment;

/**
 * Host of {@link LoginFragment}: told when the login succeeded, and asked to open the enterprise login.
 */
public interface LoginListener {
    void onLoginSuccess();

    void openEnterpriseLogin();
}
