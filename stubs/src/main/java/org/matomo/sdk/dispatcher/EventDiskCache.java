// Stand-in for the Matomo Android SDK (org.matomo.sdk; no registry here serves it): only the classes
// and members the app calls, written from its callers. It builds packets and hands them to the
// app's own PacketSender; it sends nothing over the network itself.
package org.matomo.sdk.dispatcher;

import org.matomo.sdk.Tracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Keeps hits that could not be handed over in a file in the app's cache folder (one per endpoint),
 * so they survive a restart.
 */
public class EventDiskCache {
    private final File file;

    public EventDiskCache(Tracker tracker) {
        File dir = new File(tracker.getMatomo().getContext().getCacheDir(), "matomo");
        file = new File(dir, Integer.toHexString(tracker.getApiUrl().hashCode()));
    }

    /** Appends the hits to the file. */
    public synchronized void cache(List<String> hits) {
        if (hits.isEmpty()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file, true)) {
            for (String hit : hits) {
                writer.write(hit);
                writer.write('\n');
            }
        } catch (IOException e) {
            // the hits are lost, as when the disk is full
        }
    }

    /** Moves every stored hit into {@code into} and empties the file. */
    public synchronized void uncache(List<String> into) {
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    into.add(line);
                }
            }
        } catch (IOException e) {
            // an unreadable file is dropped below
        }
        file.delete();
    }
}
