/*
 * Welcome screen that shows the app name with its logo in the action bar and reveals the account
 * choice panel. It wires the login, signup and enterprise-login controls to their click listeners,
 * each built with this activity.
 */
package norravio.android;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import norravio.android.widget.NSActionBarActivity;

/**
 * 欢迎页
 */
public class WelcomePage extends NSActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.app_name);

        findViewById(R.id.have_account_choice_pannel)
            .setVisibility(View.VISIBLE);

        Button loginBtn = (Button) findViewById(R.id.btn_have_nutclout_account);
        loginBtn.setOnClickListener(new WelcomeLoginClickListener(this));

        Button signupButton =
            (Button) findViewById(R.id.btn_create_nutcloud_account);
        signupButton
            .setOnClickListener(new WelcomeSignupClickListener(this));

        TextView enterpriseLogin =
            (TextView) findViewById(R.id.txt_enterprise);
        // Underlined so the enterprise login text reads as a link.
        enterpriseLogin.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        enterpriseLogin
            .setOnClickListener(new WelcomeEnterpriseListener(this));
    }

}
