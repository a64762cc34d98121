/*
 * Wraps one state-machine interpreter built by a shared SCION object from a Rhino Scriptable
 * model. loadModel turns a file into a model, and the constructor builds an interpreter from that
 * model and sets this wrapper as its evaluation context. start and generateEvent then copy the
 * List returned by each SCION call into a Set. Every instance goes through the one static SCION
 * that getScion creates on first use.
 */
package com.ixberel.media17.wizardSystem;

import com.inficon.scion.SCION;
import com.inficon.scion.SCXMLListener;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.mozilla.javascript.Scriptable;

public class SCXML {
    private Scriptable scionInterpreter;
    private static SCION scion;

    public SCXML(Scriptable scxml){
        scionInterpreter = (Scriptable)getScion().createScionInterpreter(scxml);
        // The context is set inside the constructor, so the interpreter sees this wrapper before
        // start is ever called.
        setEvaluationContext2(this);
    }

    public static Scriptable loadModel(File scxmlFile){
        return (Scriptable)getScion().pathToModel(scxmlFile);
    }

    public static SCION getScion(){
        // The first call creates the SCION object, and every later call, from any instance, gets
        // that same object back.
        if(scion == null){
            scion = new SCION();
        }
        return scion;
    }

    /**
     * Synchronized on this wrapper, so start and generateEvent on one instance never run at the
     * same time.
     */
    public synchronized Set<String> generateEvent(String event, Object data){
        List sub = (List)getScion().genEvent(this.scionInterpreter, event, data);
        // Copying into a HashSet drops duplicate entries and any order the List had.
        HashSet result = new HashSet(sub);
        return result;
    }

    public void registerListener2(SCXMLListener listener){
        getScion().registerListener(this.scionInterpreter, listener);
    }

    public void setEvaluationContext2(Object context){
        getScion().setEvaluationContext(this.scionInterpreter, context);
    }

    public synchronized Set<String> start(){
        List sub = (List)getScion().startInterpreter(this.scionInterpreter);
        HashSet result = new HashSet(sub);
        return result;
    }

    public void unregisterListener2(SCXMLListener listener){
        getScion().unregisterListener(this.scionInterpreter, listener);
    }
}
