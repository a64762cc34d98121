package com.ixberel.media17.fragment.main;

import com.ixberel.media17.base.ui.fragment.BaseFragment;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public abstract class ExploreFragmentV2 extends BaseFragment {

    /**
     * Koin resolves the Factory only when getValue is first called, on the first create2 call.
     */
    private static final Lazy<Factory> factoryHolder =
        KoinJavaComponent.inject(Factory.class);

    public interface Factory {
        ExploreFragmentV2 create(boolean newInstance);
    }

    /**
     * Same as create2 with newInstance false.
     */
    public static ExploreFragmentV2 createDefault() {
        return create2(false);
    }

    public static ExploreFragmentV2 create2(boolean newInstance) {
        return factoryHolder.getValue().create(newInstance);
    }
}
