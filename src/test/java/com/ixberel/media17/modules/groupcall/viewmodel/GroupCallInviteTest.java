package com.ixberel.media17.modules.groupcall.viewmodel;

import static org.junit.Assert.assertEquals;

import com.ixberel.media17.ApiManager;
import com.ixberel.media17.activity.viewmodel.MenuActivityViewModel;
import com.ixberel.media17.api.utils.ApiGroupCallResult;
import com.ixberel.media17.business.AppLogic;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.model.UserModel;
import com.ixberel.media17.modules.groupcall.model.GroupCallInfo;
import com.ixberel.media17.modules.groupcall.model.GroupCallInvitationInfo;
import com.ixberel.media17.modules.groupcall.model.GroupCallMember;
import com.ixberel.media17.modules.groupcall.model.GroupCallMemberStatus;
import com.ixberel.media17.modules.groupcall.model.GroupCallSetUp;
import com.ixberel.media17.modules.groupcall.model.repository.IGroupCallRepository;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 44 (JOBS-MAP §2), group call: the host creates a group call and invites a user from the friend list
 * (FriendListViewModel); the host's group call info shows the user as invited, and the invited user's main menu
 * (MenuActivityViewModel) finds the host's invitation. (The call's audio/video channel needs the RTC engine.)
 */
@RunWith(StartApp.Host.class)
public class GroupCallInviteTest {

    private final IGroupCallRepository repository = KoinJavaComponent.get(IGroupCallRepository.class);

    /** The data of the first result of a repository call (a suspend call answering a flow of results). */
    @SuppressWarnings("unchecked")
    private static <T> T data(Function2<CoroutineScope, Continuation<Object>, Object> call) throws InterruptedException {
        Flow<Object> flow = TestAccounts.<Flow<Object>>await((s, c) -> call.invoke(s, (Continuation<Object>) c), "the repository's call");
        Object result = TestAccounts.<Object>await((s, c) -> FlowKt.first(flow, c), "the call's result");
        return ((ApiGroupCallResult.Success<T>) result).getData();
    }

    private GroupCallMemberStatus statusOf(String hostID, String userID) throws InterruptedException {
        GroupCallInfo info = data((s, c) -> repository.refreshGroupInformation(hostID, c));
        for (GroupCallMember m : info.getMembers()) {
            if (m.getUserID().equals(userID)) return m.getGroupCallStatus();
        }
        return GroupCallMemberStatus.None;
    }

    /** Signs the app in again as an existing account, as the sign-in screen does. */
    private static void signInAs(TestAccounts.Account account) {
        UserModel[] got = new UserModel[1];
        ApiManager.loginAction(RuntimeEnvironment.getApplication(), account.openID, account.password, false,
                (success, msg, user, restoreTime, banEndTime, banReason) -> got[0] = user);
        TestAccounts.waitFor(() -> got[0] != null, "the sign-in of " + account.openID);
        AppLogic.getInstance().setUser(got[0]);
    }

    @Test
    public void invitedUserFindsTheHostsInvitation() throws InterruptedException {
        StartApp.online(RuntimeEnvironment.getApplication());
        TestAccounts.Account guest = TestAccounts.signUp();
        TestAccounts.Account host = TestAccounts.signIn();
        GroupCallInfo call = data((s, c) -> repository.createGroupCall(new GroupCallSetUp(List.of("music"), ""), c));
        assertEquals(GroupCallMemberStatus.Ready, statusOf(host.userID, host.userID));

        FriendListViewModel friends = KoinJavaComponent.get(FriendListViewModel.class);
        friends.setGroupCallId(call.getId());
        friends.inviteFriend(guest.userID);
        TestAccounts.waitFor(() -> {
            try {
                return statusOf(host.userID, guest.userID) == GroupCallMemberStatus.Invited;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }, "the invitation");

        signInAs(guest);
        MenuActivityViewModel menu = KoinJavaComponent.get(MenuActivityViewModel.class);
        menu.checkGroupStreamInvitation();
        TestAccounts.waitFor(() -> menu.getGroupInvitationData().getValue() != null, "the invitation check");
        List<GroupCallInvitationInfo> invitations = menu.getGroupInvitationData().getValue().getInvitationInfos();
        assertEquals(1, invitations.size());
        assertEquals(call.getId(), invitations.get(0).getGroupCallID());
        assertEquals(host.userID, invitations.get(0).getHost().getUserID());
    }
}
