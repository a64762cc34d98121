/*
 * Hosts a single fragment chosen by the "launch_page" extra, and passes every intent extra to it
 * as arguments. createIntent builds a matching intent by putting the page key next to the given
 * bundle. onCreate maps the key to a fragment; only "clan_chat_page" is recognised, which gives
 * ChatRoomFragment, and any other value leaves the container empty. Activity results are passed to
 * the attached fragments before the base class handles them.
 */
package com.ixberel.media17.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixberel.media17.R;
import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.fragment.chatroom.ChatRoomFragment;
import com.ixberel.media17.utils.ArrayUtils;

public class ContainerActivity extends BaseActivity {

    private @LaunchPage String launchPage = null;
    private Bundle launchArgs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        Intent intent = getIntent();
        if (intent == null) return;
        launchPage = intent.getStringExtra("launch_page");

        if (TextUtils.isEmpty(launchPage)) return;

        // The whole extras bundle, including "launch_page" itself, becomes the fragment's
        // arguments.
        launchArgs = intent.getExtras();

        Fragment fragment = null;
        switch (launchPage) {
            case "clan_chat_page":
                fragment = new ChatRoomFragment();
                break;
        }

        // After recreation the FragmentManager restores the fragment on its own, so it is only
        // added when savedInstanceState is null; adding it again would stack a duplicate.
        if (fragment != null && savedInstanceState == null) {
            fragment.setArguments(launchArgs);
            showFragment(fragment);
        }
    }

    private interface Args {

    }

    public @interface LaunchPage {}

    public static Intent createIntent(Context context, @LaunchPage String launchPage, Bundle args) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("launch_page", launchPage);
        // Copies all of args into the intent next to "launch_page".
        intent.putExtras(args);
        return intent;
    }

    public void showFragment(@NonNull Fragment fragment) {
        if (getSupportFragmentManager() == null) return;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.container, fragment, fragment.getClass().getName());
        // The first fragment is not put on the back stack, so Back from it closes the activity,
        // while any fragment added later is popped first.
        if (ArrayUtils.isCollectionNotEmpty(getSupportFragmentManager().getFragments())) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Fragments hear the result before the activity's own handling.
        dispatchActivityResultToFragments(
                getSupportFragmentManager().getFragments(),
                requestCode,
                resultCode,
                data
        );
        super.onActivityResult(requestCode, resultCode, data);
    }
}
