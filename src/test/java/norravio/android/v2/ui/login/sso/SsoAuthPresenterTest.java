package norravio.android.v2.ui.login.sso;

import static org.junit.Assert.assertEquals;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/** Signing in through SSO: what the view is told when the sign-in call ends. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class SsoAuthPresenterTest {
    private final List<String> calls = new ArrayList<>();
    private final SsoView view = (SsoView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{SsoView.class}, (p, m, a) -> calls.add(m.getName()));
    private final BaseSchedulerProvider now = new BaseSchedulerProvider() {
        @Override public Scheduler io() { return Schedulers.immediate(); }
        @Override public Scheduler ui() { return Schedulers.immediate(); }
    };

    @Test
    public void failedSignInShowsTheError() {
        new SsoAuthSubscriber(new SsoAuthPresenterImpl(view, now)).onError(new ConnectException("refused"));
        assertEquals(List.of("setPresenter", "showNoNetworkError"), calls);
    }
}
