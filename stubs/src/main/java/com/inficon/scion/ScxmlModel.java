// Stand-in for SCION (not served): an SCXML document read into states. Handled: <scxml>,
// <state>, <final>, <initial>, <transition event cond target>, <onentry>/<onexit> and
// transition bodies with <script>, <log expr> and <assign location expr>, <datamodel>/<data>.
// Parallel states are not handled.
package com.inficon.scion;

import org.mozilla.javascript.ScriptableObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ScxmlModel extends ScriptableObject {
    final ScxmlState root;
    final Map<String, ScxmlState> states = new LinkedHashMap<>();
    final Map<String, String> data = new LinkedHashMap<>();

    ScxmlModel(Element scxml) {
        root = new ScxmlState("scxml_root", null, false);
        read(scxml, root);
    }

    @Override
    public String getClassName() {
        return "ScxmlModel";
    }

    private void read(Element element, ScxmlState state) {
        state.initial = attribute(element, "initial");
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element child = (Element) node;
            switch (child.getLocalName() != null ? child.getLocalName() : child.getTagName()) {
                case "state":
                case "final": {
                    String id = attribute(child, "id");
                    ScxmlState sub = new ScxmlState(id != null ? id : "state_" + states.size(), state,
                            "final".equals(child.getTagName()) || "final".equals(child.getLocalName()));
                    states.put(sub.id, sub);
                    state.children.add(sub);
                    read(child, sub);
                    break;
                }
                case "initial":
                    for (Element transition : elements(child, "transition")) {
                        state.initial = attribute(transition, "target");
                    }
                    break;
                case "transition": {
                    String target = attribute(child, "target");
                    // The type attribute is never read, so every transition acts as external, even
                    // where SCXML's internal type would keep the source state entered.
                    ScxmlState.Transition transition = new ScxmlState.Transition(state, attribute(child, "event"),
                            attribute(child, "cond"),
                            target == null ? new ArrayList<>() : Arrays.asList(target.trim().split("\\s+")));
                    actions(child, transition.actions);
                    state.transitions.add(transition);
                    break;
                }
                case "onentry":
                    actions(child, state.onEntry);
                    break;
                case "onexit":
                    actions(child, state.onExit);
                    break;
                case "datamodel":
                    for (Element item : elements(child, "data")) {
                        String expr = attribute(item, "expr");
                        // Only expr is read, so a data item's src or inline content is ignored and
                        // its value is undefined.
                        data.put(attribute(item, "id"), expr != null ? expr : "undefined");
                    }
                    break;
                // Elements such as parallel, history and invoke are skipped here, whereas an SCXML
                // processor handles them.
                default:
                    break;
            }
        }
    }

    /** Executable content as JavaScript statements. */
    private static void actions(Element element, List<String> out) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element action = (Element) node;
            String name = action.getLocalName() != null ? action.getLocalName() : action.getTagName();
            // Executable content other than script, assign and log, such as if, foreach, raise and
            // send, is dropped.
            if (name.equals("script")) {
                out.add(action.getTextContent());
            } else if (name.equals("assign")) {
                out.add(attribute(action, "location") + " = (" + attribute(action, "expr") + ");");
            } else if (name.equals("log")) {
                // The label attribute of log is not used.
                out.add("_log(" + (attribute(action, "expr") != null ? attribute(action, "expr") : "''") + ");");
            }
        }
    }

    private static List<Element> elements(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getLocalName() != null ? node.getLocalName() : node.getNodeName())) {
                result.add((Element) node);
            }
        }
        return result;
    }

    private static String attribute(Element element, String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
