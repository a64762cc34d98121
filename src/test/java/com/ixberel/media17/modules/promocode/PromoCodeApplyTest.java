package com.ixberel.media17.modules.promocode;

import static com.ixberel.media17.host.OperatorCalls.post;
import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.api.retrofit2.ApiClient;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.modules.promocode.interfaces.PromoCodeApplyContract;
import com.ixberel.media17.modules.promocode.model.PromoCodeApplyApiResponseModel;
import com.ixberel.media17.modules.promocode.model.PromoCodeHistoryModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 69 (promo codes): the promo code screen's presenter (PromoCodeApplyImpl, as PromoCodeApplyActivity
 * builds it) redeems a code at the backend, shows its result and then the history holding it; a code
 * used twice or unknown only ends the loading state.
 */
@RunWith(StartApp.Host.class)
public class PromoCodeApplyTest {

    /** The screen as the presenter sees it: what it was last told. */
    static class Screen implements PromoCodeApplyContract.PromoCodeApplyView {
        final List<Boolean> loading = new ArrayList<>();
        PromoCodeApplyApiResponseModel result;
        List<PromoCodeHistoryModel> histories;
        boolean empty;

        public void setLoading(boolean isLoading) { loading.add(isLoading); }
        public void showEmptyHistory() { empty = true; histories = null; }
        public void showApplyResult(PromoCodeApplyApiResponseModel model) { result = model; }
        public void showHistories(ArrayList<PromoCodeHistoryModel> list) { histories = list; empty = false; }
        public boolean isActive() { return true; }
    }

    @Test
    public void redeemedCodeIsShownAndListedOnce() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        String code = "SPRING" + UUID.randomUUID().toString().substring(0, 6);
        post("admin/coupons", "{\"code\":\"" + code + "\",\"campaignName\":\"Spring\",\"redeemMsg\":\"100 points added\","
                + "\"campaignURL\":\"https://campaign.example/spring\",\"rewardCode\":\"RW-1\",\"point\":100}");
        TestAccounts.signIn();

        Screen screen = new Screen();
        PromoCodeApplyImpl presenter = new PromoCodeApplyImpl(screen, RuntimeEnvironment.getApplication(), ApiClient.getInstance());
        waitFor(() -> screen.empty, "the empty history"); // a new user has redeemed nothing

        presenter.applyPromoCode(code);
        waitFor(() -> screen.histories != null, "the promo code screen");
        assertEquals("100 points added", screen.result.getRedeemMsg());
        assertEquals("RW-1", screen.result.getRewardCode());
        assertEquals(List.of(true, false), screen.loading);
        assertEquals(1, screen.histories.size());
        assertEquals("Spring", screen.histories.get(0).getCampaignName());
        assertEquals("RW-1", screen.histories.get(0).getRewardCode());
        assertTrue(screen.histories.get(0).getRedeemTime() > 0);

        // Used again, and a code nobody issued: the loading state ends, nothing else is shown.
        for (String again : new String[] {code, "NO" + code}) {
            screen.result = null;
            screen.loading.clear();
            presenter.applyPromoCode(again);
            waitFor(() -> screen.loading.size() == 2, "the promo code screen");
            assertFalse(screen.loading.get(1));
            assertNull(screen.result);
        }
    }
}
