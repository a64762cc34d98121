/*
 * Paints the full border from the owner's topTiles, then zeroes its sweep counters and makes
 * bottomTiles the swept set.
 */
package com.ixberel.media17.view.border.style;

class Gradient4X4BorderBackground$2 implements Runnable{

    Gradient4X4BorderBackground me;

    @Override
    public void run(){
        me.drawTiles(me.topTiles, me.canvas, me.viewWidth, me.viewHeight);
        me.offset = 0;
        me.completedLoops = 0;
        me.renderStep =0;
        me.currentTiles = me.bottomTiles;
    }
}
