package com.ixberel.media17.modules.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.FlowLiveDataConversions;

import com.google.gson.JsonObject;
import com.ixberel.media17.R;
import com.ixberel.media17.host.BackendCalls;
import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.host.TestAccounts;
import com.ixberel.media17.modules.profile.viewmodel.EditProfileUiState;
import com.ixberel.media17.modules.profile.viewmodel.EditProfileViewModel;
import com.ixberel.media17.modules.profileedit.ProfileEditData;
import com.ixberel.media17.modules.setting.Setting;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 56 (JOBS-MAP §2): edit profile - EditProfileActivity's view model (from the app's Koin graph) saves
 * name, website, bio and gender at the backend and in the app's settings, and changes the open ID.
 */
@RunWith(StartApp.Host.class)
public class EditProfileTest {

    private final List<EditProfileUiState> states = new ArrayList<>();

    private EditProfileViewModel viewModel() {
        StartApp.online(RuntimeEnvironment.getApplication());
        EditProfileViewModel vm = KoinJavaComponent.get(EditProfileViewModel.class);
        FlowLiveDataConversions.asLiveData(vm.getUiState()).observeForever(states::add);
        return vm;
    }

    private <T> T await(Class<T> type) {
        TestAccounts.waitFor(() -> states.stream().anyMatch(type::isInstance), type.getSimpleName() + " " + states);
        return type.cast(states.stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void savedProfileAndNewOpenIdReachTheBackendAndTheSettings() {
        TestAccounts.Account me = TestAccounts.signIn();
        EditProfileViewModel vm = viewModel();

        vm.setGender3(1);
        vm.updateProfileData(new ProfileEditData("Ann Example", "https://ann.example", "likes tea", null));
        await(EditProfileUiState.FinishActivity.class);
        String newOpenId = "n" + me.openID.substring(1);
        vm.changeOpenId(newOpenId);
        await(EditProfileUiState.ChangeOpenIdSuccess.class);

        JsonObject profile = BackendCalls.call("GET", "api/v1/users/" + me.userID, null, BackendCalls.token()).getAsJsonObject();
        assertEquals("Ann Example", profile.get("name").getAsString());
        assertEquals("https://ann.example", profile.get("website").getAsString());
        assertEquals("likes tea", profile.get("bio").getAsString());
        assertEquals("female", profile.get("gender").getAsString());
        assertEquals(newOpenId, profile.get("openID").getAsString());
        assertEquals("Ann Example", Setting.getUserSetting().getName());
        assertEquals("likes tea", Setting.getUserSetting().getBio());
    }

    /** The open ID field: too long is refused at once; one another user holds gets the backend's suggestion. */
    @Test
    public void openIdCheckWarnsOfTooLongAndTakenIds() {
        TestAccounts.Account other = TestAccounts.signUp();
        TestAccounts.signIn();
        EditProfileViewModel vm = viewModel();

        vm.checkOpenIdFormat("abcdefghijklmnopqrstu");
        assertEquals(R.string.s4, await(EditProfileUiState.ShowOpenIdWarn.class).getMessageRes());
        states.clear();
        vm.checkOpenIdFormat(other.openID);
        EditProfileUiState.ShowOpenIdWarn taken = await(EditProfileUiState.ShowOpenIdWarn.class);
        assertEquals(R.string.UE00045, taken.getMessageRes());
        assertTrue(taken.getMessage().startsWith(other.openID));
    }
}
