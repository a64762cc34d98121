/*
 * Animates the result spin. Each run lights one of the fragment's car layouts, advances
 * fragment.spinStep and re-posts itself on the fragment's handler. It stops once the lit index
 * equals highlightIndex after step 15, then hands over to resetSpin and highlightCar.
 */
package com.ixberel.media17.modules.sportscar.fragment

import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.R

class CarSpinRunnable : Runnable {

    lateinit var fragment: SportsCarDialogFragment

    override fun run() {
        try {
            if (fragment.betLayouts.size != 0) {
                // Negative steps are shifted by 24 before the modulo, so with six layouts step -24
                // gives 0, -19 gives 5 and 20 gives 2.
                var index = ((if ((fragment.spinStep < 0)) 24 + fragment.spinStep else fragment.spinStep) % fragment.betLayouts.size)
                // Positions 3 and 5 are swapped in the spin order.
                if (index == 3) {
                    index = 5
                } else if (index == 5) {
                    index = 3
                }
                for (i in 0..fragment.betLayouts.size - 1) {
                    fragment.betLayouts[i].setSportsCatImgRes(if ((index == i)) { R.drawable.img_sportscar_cat2 }else{ R.drawable.img_sportscar_cat3})
                }
                // Matches of the winner are ignored until the step passes 15, so with
                // highlightIndex 2 the spin stops at step 20. carIndex is read first because
                // resetSpin sets highlightIndex to -1.
                if (index == fragment.highlightIndex && (fragment.spinStep > 15)) {
                    val carIndex = fragment.highlightIndex
                    fragment.resetSpin()
                    fragment.highlightCar(true, fragment.betLayouts[carIndex].carId)
                    return
                }
                fragment.spinStep++
            }
            // The delay grows quadratically with the step, slowing the spin down.
            val t = if (fragment.spinStep < 24) fragment.spinStep else 24
            // Because t is squared, the delay is 280 ms at step -24, 50 ms at step 0, 90 ms at
            // step 10 and 280 ms from step 24 on.
            fragment.handler!!.postDelayed(this, (((Math.pow(t.toDouble(), 2.0) * 0.0004).toFloat() + 0.05f) * 1000.0f).toLong())
        } catch (e: Exception) {
            LogDog.logThrowable(e)
        }
    }
}
