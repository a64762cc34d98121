// Stand-in for Play Core (com.google.android.play:core, not served), the part that
// androidx.navigation dynamic-features-runtime calls. No Play Store is reachable, so no feature
// module is ever installed.
// The manager it makes knows of no installed module and fails every install as "API not
// available"; listeners are kept but no session ever reports to them.
package com.google.android.play.core.splitinstall;

import android.content.Context;

import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode;
import com.google.android.play.core.tasks.Task;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class SplitInstallManagerFactory {
    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager() {
            private final Set<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArraySet<>();

            @Override
            public void registerListener(SplitInstallStateUpdatedListener listener) {
                listeners.add(listener);
            }

            @Override
            public void unregisterListener(SplitInstallStateUpdatedListener listener) {
                listeners.remove(listener);
            }

            @Override
            public Task<Integer> startInstall(SplitInstallRequest request) {
                return Task.forFailure(new SplitInstallException(SplitInstallErrorCode.API_NOT_AVAILABLE));
            }

            @Override
            public Task<Void> cancelInstall(int sessionId) {
                return Task.forFailure(new SplitInstallException(SplitInstallErrorCode.API_NOT_AVAILABLE));
            }

            @Override
            public Set<String> getInstalledModules() {
                return Collections.emptySet();
            }
        };
    }
}
