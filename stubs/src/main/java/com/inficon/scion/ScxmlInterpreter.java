// Stand-in for SCION (not served): a running instance of a model. It keeps the active state
// chain, takes the first enabled transition of the innermost active state for each event (then
// any eventless transitions), runs exit/transition/entry actions and tells the listeners. Scripts
// and conditions run in Rhino with the evaluation context as `this` and the event as _event.
package com.inficon.scion;

import android.util.Log;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class ScxmlInterpreter extends ScriptableObject {
    private final ScxmlModel model;
    private final List<SCXMLListener> listeners = new CopyOnWriteArrayList<>();
    private ScriptableObject scope;
    private Object evaluationContext;
    private ScxmlState active;

    ScxmlInterpreter(ScxmlModel model) {
        this.model = model;
    }

    @Override
    public String getClassName() {
        return "ScxmlInterpreter";
    }

    void setEvaluationContext(Object context) {
        evaluationContext = context;
    }

    void addListener(SCXMLListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(SCXMLListener listener) {
        listeners.remove(listener);
    }

    List<String> start() {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            ScriptableObject.putProperty(scope, "_log", new org.mozilla.javascript.BaseFunction() {
                @Override
                public Object call(Context c, Scriptable s, Scriptable thisObj, Object[] args) {
                    Log.d("SCION", args.length > 0 ? Context.toString(args[0]) : "");
                    return Context.getUndefinedValue();
                }
            });
            for (Map.Entry<String, String> data : model.data.entrySet()) {
                ScriptableObject.putProperty(scope, data.getKey(), cx.evaluateString(scope, data.getValue(), "data", 1, null));
            }
            active = null;
            enterFrom(cx, model.root, resolveInitial(model.root), null);
            takeEventless(cx);
        } finally {
            Context.exit();
        }
        return configuration();
    }

    List<String> generate(String event, Object data) {
        if (active == null) {
            return configuration();
        }
        Context cx = enter();
        try {
            ScxmlState.Transition transition = select(cx, event, data);
            if (transition != null) {
                take(cx, transition, event, data);
                takeEventless(cx);
            }
        } finally {
            Context.exit();
        }
        return configuration();
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        return cx;
    }

    private List<String> configuration() {
        return active == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(active.id));
    }

    private void takeEventless(Context cx) {
        // The loop stops after 100 eventless steps here, whereas SCXML keeps taking eventless
        // transitions until none is enabled.
        for (int guard = 0; guard < 100; guard++) {
            ScxmlState.Transition transition = select(cx, null, null);
            if (transition == null) {
                return;
            }
            take(cx, transition, null, null);
        }
    }

    private ScxmlState.Transition select(Context cx, String event, Object data) {
        for (ScxmlState state = active; state != null; state = state.parent) {
            for (ScxmlState.Transition transition : state.transitions) {
                // A condition that throws escapes from start or generate here, while SCXML counts
                // it as false and raises error.execution.
                if (transition.matches(event) && (transition.cond == null
                        || Context.toBoolean(run(cx, "return (" + transition.cond + ");", event, data)))) {
                    return transition;
                }
            }
        }
        return null;
    }

    private void take(Context cx, ScxmlState.Transition transition, String event, Object data) {
        if (transition.targets.isEmpty()) {
            runAll(cx, transition.actions, event, data);
            notifyTransition(transition);
            return;
        }
        // Only the first target is entered because parallel states are not modelled, whereas SCXML
        // enters every listed target.
        ScxmlState target = model.states.get(transition.targets.get(0));
        if (target == null) {
            return;
        }
        // The transition's domain: the nearest proper ancestor of its source that holds the target
        // (the source itself is left and entered again).
        ScxmlState common = transition.source.parent;
        while (common != null && !target.isDescendantOf(common)) {
            common = common.parent;
        }
        for (ScxmlState state = active; state != null && state != common; state = state.parent) {
            runAll(cx, state.onExit, event, data);
            for (SCXMLListener listener : listeners) {
                listener.onExit(state.id);
            }
        }
        runAll(cx, transition.actions, event, data);
        notifyTransition(transition);
        enterFrom(cx, common == null ? model.root : common, target, event);
    }

    private void notifyTransition(ScxmlState.Transition transition) {
        for (SCXMLListener listener : listeners) {
            listener.onTransition(transition.source.id, new ArrayList<>(transition.targets));
        }
    }

    /** Enters the states below ancestor down to target, then target's initial children. */
    private void enterFrom(Context cx, ScxmlState ancestor, ScxmlState target, String event) {
        if (target == null) {
            return;
        }
        List<ScxmlState> path = new ArrayList<>();
        for (ScxmlState state = target; state != null && state != ancestor; state = state.parent) {
            path.add(0, state);
        }
        for (ScxmlState child = resolveInitial(target); child != null; child = resolveInitial(child)) {
            path.add(child);
        }
        // Entering a final state here neither stops the interpreter nor raises a done.state event,
        // as SCXML would.
        for (ScxmlState state : path) {
            active = state;
            runAll(cx, state.onEntry, event, null);
            for (SCXMLListener listener : listeners) {
                listener.onEntry(state.id);
            }
        }
    }

    private ScxmlState resolveInitial(ScxmlState state) {
        if (state.isAtomic()) {
            return null;
        }
        if (state.initial != null) {
            ScxmlState initial = model.states.get(state.initial.trim().split("\\s+")[0]);
            if (initial != null) {
                return initial;
            }
        }
        return state.children.get(0);
    }

    private void runAll(Context cx, List<String> scripts, String event, Object data) {
        for (String script : scripts) {
            run(cx, script, event, data);
        }
    }

    private Object run(Context cx, String body, String event, Object data) {
        Function function = cx.compileFunction(scope, "function(_event) {" + body + "\n}", "scxml", 1, null);
        // The _event object has only name and data here, while SCXML also defines type, sendid,
        // origin, origintype and invokeid.
        NativeObject eventObject = new NativeObject();
        ScriptableObject.putProperty(eventObject, "name", event);
        ScriptableObject.putProperty(eventObject, "data", Context.javaToJS(data, scope));
        Object thisObject = evaluationContext == null ? scope : Context.javaToJS(evaluationContext, scope);
        return function.call(cx, scope, thisObject instanceof Scriptable ? (Scriptable) thisObject : scope,
                new Object[]{eventObject});
    }
}
