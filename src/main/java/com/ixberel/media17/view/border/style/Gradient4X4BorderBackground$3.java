/*
 * Clears the owner's finished flag so its drawFrame steps the sweep again.
 */
package com.ixberel.media17.view.border.style;

class Gradient4X4BorderBackground$3 implements Runnable{

    Gradient4X4BorderBackground me;

    @Override
    public void run(){
        me.finished = false;
    }
}
