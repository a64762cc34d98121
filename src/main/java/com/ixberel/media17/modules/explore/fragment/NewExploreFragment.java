/*
 * Fragment that inflates the explore layout and hands the screen over to a coordinator. In
 * onViewCreated it reads optional keyboard and back-button flags from a parcelable argument. It
 * then gets an ExploreCoordinatorFactory from Koin, builds a coordinator tied to this fragment and
 * the explore container id, and starts it.
 */
package com.ixberel.media17.modules.explore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixberel.media17.R;
import com.ixberel.media17.model.NewExploreFragmentBundle;
import com.ixberel.media17.modules.coordinator.Coordinator;
import com.ixberel.media17.modules.coordinator.ExploreCoordinatorFactory;

import org.koin.java.KoinJavaComponent;

public class NewExploreFragment extends Fragment {

    private Coordinator coordinator;

    /**
     * Null means no keyboard choice was supplied; the factory receives it as null.
     */
    private Boolean showSoftKeyboard = null;
    /**
     * Defaults to false when no argument bundle or parcelable is present.
     */
    private Boolean showBackButton = false;

    public static NewExploreFragment newInstance(){
        return new NewExploreFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_explore,container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parcelable is read under the key "BUNDLEARG_OF_FRAGMENT"; if it is missing, both
        // flags keep their defaults.
        if (getArguments() != null) {
            NewExploreFragmentBundle bundle = getArguments().getParcelable("BUNDLEARG_OF_FRAGMENT");
            if (bundle != null) {
                showSoftKeyboard = bundle.getShowSoftKeyboard();
                // Assigned straight from the bundle getter, so it can be overwritten with whatever
                // Boolean the bundle returns.
                showBackButton = bundle.getShowBackButton();
            }
        }

        // This runs after the view exists because the coordinator is given the container id
        // R.id.explore_fragment_container.
        ExploreCoordinatorFactory coordinatorFactory = KoinJavaComponent.get(ExploreCoordinatorFactory.class);
        coordinator = coordinatorFactory.createCoordinator(this, R.id.explore_fragment_container, showSoftKeyboard, showBackButton);
        coordinator.start();
    }
}
