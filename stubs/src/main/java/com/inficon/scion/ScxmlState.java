// Stand-in for SCION (not served): one state of a parsed SCXML chart.
package com.inficon.scion;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one chart node with its parent link, children, transitions and entry and exit scripts.
 * Transition matching treats a null event as eventless and matches dotted name prefixes.
 */
final class ScxmlState {
    final String id;
    final ScxmlState parent;
    final boolean isFinal;
    final List<ScxmlState> children = new ArrayList<>();
    final List<Transition> transitions = new ArrayList<>();
    final List<String> onEntry = new ArrayList<>();
    final List<String> onExit = new ArrayList<>();
    String initial;

    ScxmlState(String id, ScxmlState parent, boolean isFinal) {
        this.id = id;
        this.parent = parent;
        this.isFinal = isFinal;
    }

    boolean isAtomic() {
        return children.isEmpty();
    }

    int depth() {
        return parent == null ? 0 : parent.depth() + 1;
    }

    boolean isDescendantOf(ScxmlState other) {
        for (ScxmlState state = parent; state != null; state = state.parent) {
            if (state == other) {
                return true;
            }
        }
        return false;
    }

    static final class Transition {
        final ScxmlState source;
        final String event;
        final String cond;
        final List<String> targets;
        final List<String> actions = new ArrayList<>();

        Transition(ScxmlState source, String event, String cond, List<String> targets) {
            this.source = source;
            this.event = event;
            this.cond = cond;
            this.targets = targets;
        }

        /** SCXML event descriptors: "a" matches "a" and "a.b"; "*" matches every event. */
        boolean matches(String name) {
            if (event == null) {
                return name == null;
            }
            if (name == null) {
                return false;
            }
            for (String descriptor : event.trim().split("\\s+")) {
                String prefix = descriptor.endsWith(".*") ? descriptor.substring(0, descriptor.length() - 2) : descriptor;
                if (prefix.equals("*") || name.equals(prefix) || name.startsWith(prefix + ".")) {
                    return true;
                }
            }
            return false;
        }
    }
}
