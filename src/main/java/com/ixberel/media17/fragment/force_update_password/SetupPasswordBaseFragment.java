/*
 * Base class for the step fragments of the forced password-update flow. It ties each step to its
 * hosting ForceUpdatePasswordActivity and provides shared helpers. onAttach stores the activity,
 * onStart reports the subclass's step to it, and goToNextStep asks it to show password setup.
 * animateShow and animateHide share one Handler and the hideRunnable field, so a view shown again
 * has its pending hide cancelled and rescheduled three seconds later. stripInvalidChars filters
 * password input in place.
 */
package com.ixberel.media17.fragment.force_update_password;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixberel.media17.R;
import com.ixberel.media17.activity.ForceUpdatePasswordActivity;
import com.ixberel.media17.base.ui.fragment.BaseFragment;

abstract public class SetupPasswordBaseFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Set only when the attaching context is a ForceUpdatePasswordActivity and null otherwise;
     * every use checks for null.
     */
    protected ForceUpdatePasswordActivity activity;
    protected Handler handler = new Handler();
    protected Runnable showRunnable = null;
    /**
     * Holds the latest pending hide so animateShow can remove it before it shows the view or
     * restarts the countdown.
     */
    protected Runnable hideRunnable = null;

    // Keeps only printable ASCII characters without spaces; returns true if the source was already valid.
    protected static boolean stripInvalidChars(CharSequence source, Editable target)
    {
        StringBuffer buffer = new StringBuffer();
        // Stays true until a character outside '!'..'~' is found. For example, "ab c" drops the
        // space, which sets this to false and rewrites target to "abc".
        boolean changed = true;
        for (int i = 0, l = source.length(); i < l; i++)
        {
            char c = source.charAt(i);
            if (c >= ' ' && c <= '~' && c != ' ')
            {
                buffer.append(c);
            }
            else
            {
                changed = false;
            }
        }
        // Target is rewritten only when something was removed, so valid input leaves the Editable
        // untouched.
        if (changed == false)
        {
            target.clear();

            // Appends the data to target.
            target.append(buffer.toString());
        }
        return changed;
    }

    private synchronized void scheduleHide(View view) 
    {
        // The hide is kept in a field rather than posted anonymously, so a later animateShow can
        // cancel it.
        hideRunnable = new Runnable()
        {
            @Override
            public void run() 
            {
                animateHide(view);
            }
        };
        // hide the view again after three seconds
        handler.postDelayed(hideRunnable, 3000);
    }

    protected synchronized void animateHide(final View view) 
    {
        // A view that is already hidden needs no animation.
        if (view != null && !view.isShown()) 
        {
            return;
        }
        // The animation is loaded through getActivity(), so a detached fragment stops here.
        if(!isAdded()) return;
        
        final Animation outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_7f010063);
        view.startAnimation(outAnim);
        outAnim.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation)
            {
            
            }

            public void onAnimationRepeat(Animation animation)
            {
            
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The animation can end after the fragment is removed, and in that case the
                // visibility change is skipped.
                if(!isAdded()) return;
                
                view.setVisibility(View.GONE);
            }
        });
    }

    public void goToNextStep() 
    {
        if (activity != null) 
        {
            activity.showPasswordSetup();
        }
    }

    protected synchronized void animateShow(final View view) 
    {

        // Any pending hide is cancelled first, so a repeated show never hides the view early.
        if (hideRunnable != null) 
        {
            handler.removeCallbacks(hideRunnable);
        }
        // An already visible view only has its three-second hide countdown restarted.
        if (view != null && view.isShown()) 
        {
            scheduleHide(view);
            return;
        }
        if(!isAdded()) return;
        
        showRunnable = new Runnable() 
        {
            @Override
            public void run() 
            {
                if(!isAdded()) return;
                
                // Visibility is checked again because the runnable runs later, and the view may
                // already be visible by then.
                if (view != null && !view.isShown()) 
                {
                    view.clearAnimation();
                    final Animation inAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_7f010062);
                    view.startAnimation(inAnim);
                    view.setVisibility(View.VISIBLE);
                    scheduleHide(view);
                }
            }
        };
        handler.post(showRunnable);
    }

    protected abstract ForceUpdatePasswordActivity.UpdatePasswordSteps getPasswordStep();

    @Override
    public void onAttach(final Context context) 
    {
        super.onAttach(context);
        // Any other host leaves activity null, which makes goToNextStep and the step reporting in
        // onStart do nothing.
        if (context instanceof ForceUpdatePasswordActivity) 
        {
            activity = (ForceUpdatePasswordActivity) context;
        }
    }

    @Override
    public void onStart() 
    {
        super.onStart();
        if (activity != null) 
        {
            // This runs on every start, so the activity's current step follows whichever step
            // fragment is started.
            activity.setCurrentStep(getPasswordStep());
        }
    }
}
