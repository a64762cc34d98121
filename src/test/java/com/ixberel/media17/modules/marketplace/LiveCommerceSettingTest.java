package com.ixberel.media17.modules.marketplace;

import static com.ixberel.media17.host.OperatorCalls.post;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvolor.core.utils.network.RequestState;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.marketplace.model.repository.MarketplaceRepository;
import com.ixberel.media17.modules.marketplace.viewmodel.MarketplaceLiveCommerceSettingDialogViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 53 (live commerce): the live commerce settings dialog's view model (over the app's
 * MarketplaceRepository from Koin, as its factory builds it) shows a new seller's shop off with the
 * shop page link; switching it on is sent and shown as the server then holds it.
 */
@RunWith(StartApp.Host.class)
public class LiveCommerceSettingTest {

    @Test
    public void shopIsSwitchedOn() {
        StartApp.online(RuntimeEnvironment.getApplication());
        post("admin/shopConfig", "{\"marketplaceUrl\":\"https://shop.example/\",\"faqUrl\":\"https://shop.example/faq\"}");
        TestAccounts.signIn();
        MarketplaceLiveCommerceSettingDialogViewModel model =
                new MarketplaceLiveCommerceSettingDialogViewModel(KoinJavaComponent.get(MarketplaceRepository.class));

        model.loadShopInfo();
        waitFor(() -> model.getShopInfo() != null, "the shop info");
        assertFalse(model.getShopInfo().getEnableShop());
        assertEquals("https://shop.example/", model.getShopInfo().getMarketplaceUrl());

        model.setLiveCommerceSwitch(true);
        waitFor(() -> model.getSwitchFlow().getValue() instanceof RequestState.OnLoaded
                || model.getSwitchFlow().getValue() instanceof RequestState.OnFailed, "the switch");
        assertTrue(model.getSwitchFlow().getValue() instanceof RequestState.OnLoaded);
        waitFor(() -> model.getShopInfo().getEnableShop(), "the shop on");
    }
}
