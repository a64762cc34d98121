// Stand-in for SCION (com.inficon.scion, an SCXML interpreter; not served): told of each state
// entered and left and of each transition taken.
package com.inficon.scion;

import java.util.List;

public interface SCXMLListener {
    void onEntry(String stateId);

    void onExit(String stateId);

    void onTransition(String sourceStateId, List<String> targetStateIds);
}
