package com.ixberel.media17.modules.streamereffect;

import static org.junit.Assert.assertEquals;

import com.ixberel.media17.host.StartApp;
import com.ixberel.media17.modules.streamereffect.model.BeautifyFeatureModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Pair;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;

/**
 * Job 40 (JOBS-MAP §2), beauty filters: a level the streamer sets on the beautify panel (StreamerEffectViewModel) is
 * what the panel shows for that feature at the next broadcast; features the config turns off are left out; the
 * panel's reset puts every feature back to its default and shows it as a percent of its range. (The face engine
 * itself is not here.)
 */
@RunWith(StartApp.Host.class)
public class BeautifyLevelTest {

    private static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    @Test
    public void levelIsKeptAndResetToDefault() throws InterruptedException {
        String id = "smooth-" + UUID.randomUUID();
        BeautifyFeatureModel smooth = new BeautifyFeatureModel(true, 0.25f, id, 2f, 0f, null, null, 1, false, 0f);
        BeautifyFeatureModel whiten = new BeautifyFeatureModel(false, 0.5f, id + "w", 1f, 0f, null, null, 1, false, 0f);
        StreamerEffectViewModel viewModel = KoinJavaComponent.get(StreamerEffectViewModel.class);
        IStreamerEffectRepository repository = KoinJavaComponent.get(IStreamerEffectRepository.class);

        viewModel.saveBeautifyFeature(smooth, 1.5f);
        List<BeautifyFeatureModel> panel = await((s, c) -> repository.syncBeautifyFeatures(List.of(smooth, whiten), c));
        assertEquals(List.of(smooth), panel);
        assertEquals(1.5f, panel.get(0).getCurrentValue(), 0f);

        List<Pair<BeautifyFeatureModel, Float>> reset = new ArrayList<>();
        BeautifyLevelTest.<Object>await((s, c) -> FlowKt.toList(repository.observeBeautifyFeatures(List.of(smooth)), reset, c));
        assertEquals(1, reset.size());
        assertEquals(13f, reset.get(0).getSecond(), 0f); // 0.25 of 0..2, rounded
        panel = await((s, c) -> repository.syncBeautifyFeatures(List.of(smooth), c));
        assertEquals(0.25f, panel.get(0).getCurrentValue(), 0f);
    }
}
