package norravio.android.v2.ui.signup;

import android.os.Bundle;

import norravio.android.R;
import norravio.android.v2.Injector;
import norravio.android.widget.NSActionBarActivity;

public class SignUpUserInfoActivity extends NSActionBarActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_with_toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        SignUpFragment fragment = (SignUpFragment) getSupportFragmentManager()
                                          .findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new SignUpFragment();
            getSupportFragmentManager().beginTransaction()
                                       .add(R.id.fragment_container, fragment)
                                       .commit();
        }
        new SignUpPresenterImpl(fragment, Injector.provideDependency());
    }
}
