/*
 * Signs a user in with an account id and password. onCreateView wires the form and its two links;
 * login checks the input and calls ApiManager.login; the reply either saves the region and user or
 * shows a toast. The host must call setCallback for any of the three outcomes to reach it. With no
 * callback set, the two links do nothing and a successful sign-in only stores the user.
 */
package com.ixberel.media17.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.R;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.modules.setting.Setting;

/**
 * Account and password sign-in shown over the guest screen. A signed-in user is stored before
 * the host hears of it through {@link Callback}; "BUNDLE_LOCKED_OPENID" fixes the account.
 */
public class LoginFragment extends Fragment {

    /**
     * Outcomes reported to the host; every call site checks for null first, so leaving the
     * callback unset is allowed.
     */
    public interface Callback {
        void onLoginSuccess();

        void onForgotPassword();

        void onOtherLogin();
    }

    private Callback callback;
    private EditText usernameInput;
    private EditText passwordInput;
    private View progressBar;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        usernameInput = view.findViewById(R.id.usernameInput);
        passwordInput = view.findViewById(R.id.passwordInput);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        // With a locked id the username field is filled and disabled, so login always submits that
        // id, trimmed.
        String lockedOpenId = getArguments() != null ? getArguments().getString("BUNDLE_LOCKED_OPENID") : null;
        if (!TextUtils.isEmpty(lockedOpenId)) {
            usernameInput.setText(lockedOpenId);
            usernameInput.setEnabled(false);
        }
        view.findViewById(R.id.submitFrame).setOnClickListener(v -> login());
        view.findViewById(R.id.firstLabel).setOnClickListener(v -> {
            if (callback != null) callback.onForgotPassword();
        });
        view.findViewById(R.id.secondLabel).setOnClickListener(v -> {
            if (callback != null) callback.onOtherLogin();
        });
        return view;
    }

    /**
     * The id is trimmed but the password is sent as typed. If either is empty the tap is ignored
     * with no message, and the progress bar is never shown.
     */
    private void login() {
        String openId = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(password)) return;
        progressBar.setVisibility(View.VISIBLE);
        ApiManager.login(getContext(), openId, password, (success, result, user) -> {
            // The reply can arrive after the fragment is detached; returning here avoids getString
            // and view updates on a fragment that has no context.
            if (!isAdded()) return;
            progressBar.setVisibility(View.GONE);
            if (success && user != null) {
                Setting.getUserSetting().setRegion(user.getRegion());
                AppLogic.getInstance().setUser(user);
                if (callback != null) callback.onLoginSuccess();
            } else {
                Toast.makeText(getContext(), TextUtils.isEmpty(result) ? getString(R.string.error_failed) : result, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
