/*
 * Runs a two-step forced password update inside one fragment container. onCreate places
 * SetupInitFragment. showPasswordSetup then pushes SetupPasswordFragment with slide animations,
 * but only while currentStep is SETUP_INIT, and only setCurrentStep changes that field. Every step
 * goes onto the back stack, and Back is ignored while just one entry remains, so the first step
 * cannot be popped away.
 */
package com.ixberel.media17.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.fragment.force_update_password.SetupInitFragment;
import com.ixberel.media17.fragment.force_update_password.SetupPasswordFragment;

public class ForceUpdatePasswordActivity extends BaseActivity {

    protected FrameLayout contentFrame;
    protected UpdatePasswordSteps currentStep = UpdatePasswordSteps.SETUP_INIT;

    public enum UpdatePasswordSteps {
        SETUP_INIT,
        SETUP_PASSWORD
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update_password);
        findViews();
        init();
    }

    private void findViews() {
        contentFrame = findViewById(R.id.content_frame);
    }

    /**
     * animArgs may hold 2 resources (enter, exit) or 4 (enter, exit, pop enter, pop exit); any
     * other count gives no custom animation. Each fragment is tagged "update_password_content_"
     * plus its class name, and the duplicate check below relies on that tag.
     */
    private void switchFragment(Fragment fragment, int... animArgs) {
        if (fragment == null) return;
        String fragmentClassName = fragment.getClass().getName();
        Fragment prevFragmentInBackStack = getSupportFragmentManager().findFragmentByTag("update_password_content_" + fragmentClassName);
        String prevFragmentClassNameInBackStack = (prevFragmentInBackStack != null) ? prevFragmentInBackStack.getClass().getName() : "";

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (animArgs.length > 1) {
            switch (animArgs.length) {
                case 2:
                    fragmentTransaction.setCustomAnimations(animArgs[0], animArgs[1]);
                    break;
                case 4:
                    fragmentTransaction.setCustomAnimations(animArgs[0], animArgs[1], animArgs[2], animArgs[3]);
                    break;
            }
        }

        // When findFragmentByTag with this class's tag yields a fragment of the same class, nothing is committed.
        // This keeps the same step from being added twice; the transaction built above is dropped.
        if (fragmentClassName.equals(prevFragmentClassNameInBackStack)) return;

        fragmentTransaction.replace(R.id.update_password_container, fragment, "update_password_content_" + fragmentClassName);
        fragmentTransaction.addToBackStack(null);
        // Allows the commit even after the activity state is saved, in which case the change is
        // not kept if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void init() {
        Fragment newFragment = new SetupInitFragment();
        switchFragment(newFragment);
        // Hidden once the first step has been placed in its own container.
        contentFrame.setVisibility(View.GONE);
    }

    public void showPasswordSetup() {
        Fragment newFragment;
        // A call in any other step does nothing.
        if (currentStep == UpdatePasswordSteps.SETUP_INIT) {
            newFragment = new SetupPasswordFragment();
            switchFragment(
                    newFragment,
                    R.anim.modal_slide_in_right, R.anim.modal_stay,
                    R.anim.modal_stay_pop, R.anim.modal_slide_out_right
            );
        }
    }

    public void setCurrentStep(UpdatePasswordSteps newStep) {
        this.currentStep = newStep;
    }

    @Override
    public void onBackPressed() {
        // One entry is the initial SetupInitFragment, so Back there is swallowed rather than
        // leaving an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) return;
        super.onBackPressed();
    }
}
