package com.fenvolor.biz.aerobic;

import static org.junit.Assert.assertEquals;

import com.fenvolor.biz.aerobic.data.dto.AerobicKernelConfigs;
import com.fenvolor.biz.aerobic.data.dto.AppConfigsResponse;
import com.fenvolor.biz.aerobic.data.dto.AppVersion;
import com.fenvolor.biz.aerobic.data.dto.SystemHealthFactor;
import com.fenvolor.biz.aerobic.data.dto.SystemHealthScore;
import com.fenvolor.biz.aerobic.log.AerobicLogger;
import com.fenvolor.biz.aerobic.rater.EmergencyStopRater;
import com.fenvolor.biz.aerobic.rater.FeatureConfigsRater;
import com.fenvolor.biz.aerobic.service.AerobicConfigsService;
import com.fenvolor.biz.aerobic.service.AppConfigsService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The aerobic kernel rates system health from the remote configs: an app older than the kernel's
 * minimum version is emergency-stopped, which drops every other factor (here a feature switched
 * off) from the health.
 */
@RunWith(RobolectricTestRunner.class)
// The manifest's Application class is not in the build yet, so a plain Application stands in.
@Config(application = android.app.Application.class)
public class AerobicKernelTest {

    @Test
    public void olderAppIsEmergencyStopped() throws InterruptedException {
        AerobicConfigsService kernelConfigs = continuation ->
                new AerobicKernelConfigs(AppVersion.Companion.parse("5.0.0"), null);
        Map<String, Integer> features = new HashMap<>();
        features.put("gift", 0);
        AppConfigsService appConfigs = continuation ->
                new AppConfigsResponse(new AppConfigsResponse.AddOns(features));
        AerobicKernel kernel = new AerobicKernel.Builder()
                .addRater(new FeatureConfigsRater(appConfigs, 10))
                .addRater(new EmergencyStopRater(kernelConfigs, 10, AppVersion.Companion.parse("4.9.9"), new AerobicLogger()))
                .build();

        kernel.start();
        for (int i = 0; i < 2000 && !kernel.getHealthFlow().getValue().getScores().containsKey(SystemHealthFactor.EmergencyStop.INSTANCE); i++) {
            Thread.sleep(10);
        }
        // A few more rounds of both raters.
        Thread.sleep(100);
        Map<SystemHealthFactor, SystemHealthScore> scores = kernel.getHealthFlow().getValue().getScores();
        kernel.stop();

        assertEquals(Collections.singleton(SystemHealthFactor.EmergencyStop.INSTANCE), scores.keySet());
        assertEquals(1f, scores.get(SystemHealthFactor.EmergencyStop.INSTANCE).getValue(), 0f);
    }
}
