package com.ixberel.media17.fragment.clan;

import static com.ixberel.media17.host.TestAccounts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.model.ClanModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 60 (clans): creating a clan as ClanCreateFragment does (ApiManager.createClan "create") answers
 * the new clan, whose info page (ApiManager.getClanInfo) shows its name and its creator as host; a
 * dry run ("check") creates nothing, and another user asking for a taken name gets the server's reason,
 * which ClanCreateFragment shows in its dialog.
 */
@RunWith(StartApp.Host.class)
public class ClanCreateTest {

    /** One createClan answer: success, message, clan. */
    record Created(boolean ok, String message, ClanModel.ClanInfoModel clan) {}

    private static Created create(String mode, String name) {
        List<Created> answer = new ArrayList<>();
        ApiManager.createClan(RuntimeEnvironment.getApplication(), mode, "clan.jpg", "we sing", name,
                (ok, message, clan) -> answer.add(new Created(ok, message, clan)));
        waitFor(() -> !answer.isEmpty(), "the app's clan calls");
        return answer.get(0);
    }

    @Test
    public void createdClanIsShownAndItsNameTaken() throws Exception {
        StartApp.online(RuntimeEnvironment.getApplication());
        String name = "Choir" + UUID.randomUUID().toString().substring(0, 6);
        String host = TestAccounts.signIn().userID;

        assertTrue(create("check", name).ok());
        Created created = create("create", name); // the check kept the name free
        assertTrue(created.ok());

        List<ClanModel.ClanInfoModel> info = new ArrayList<>();
        ApiManager.getInstance().getClanInfo(created.clan().getClanID(), (ok, msg, clan) -> info.add(clan));
        waitFor(() -> !info.isEmpty(), "the app's clan calls");
        assertEquals(name, info.get(0).getName());
        assertEquals(host, info.get(0).getCreatorID());
        assertEquals(1, info.get(0).getMemberCount());
        assertEquals(ClanModel.ClanMemberRelation.HOSTCLAN, info.get(0).getRelationType());

        TestAccounts.signIn(); // another user
        Created taken = create("create", name.toUpperCase());
        assertFalse(taken.ok());
        assertEquals("clan name already taken", taken.message());
    }
}
