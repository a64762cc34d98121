// Stand-in for SCION (com.inficon.scion, an SCXML interpreter; not served). Written from the
// app's calls: reads an SCXML file into a model, makes interpreters of a model, starts them and
// sends them events; start and events answer with the ids of the active states.
package com.inficon.scion;

import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Element;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

public class SCION {

    public Object pathToModel(File scxmlFile) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(scxmlFile).getDocumentElement();
            return new ScxmlModel(root);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read SCXML model " + scxmlFile, e);
        }
    }

    public Object createScionInterpreter(Scriptable model) {
        return new ScxmlInterpreter((ScxmlModel) model);
    }

    public void setEvaluationContext(Scriptable interpreter, Object context) {
        ((ScxmlInterpreter) interpreter).setEvaluationContext(context);
    }

    public Object startInterpreter(Scriptable interpreter) {
        return ((ScxmlInterpreter) interpreter).start();
    }

    public Object genEvent(Scriptable interpreter, String event, Object data) {
        return ((ScxmlInterpreter) interpreter).generate(event, data);
    }

    public void registerListener(Scriptable interpreter, SCXMLListener listener) {
        ((ScxmlInterpreter) interpreter).addListener(listener);
    }

    public void unregisterListener(Scriptable interpreter, SCXMLListener listener) {
        ((ScxmlInterpreter) interpreter).removeListener(listener);
    }
}
