package com.ixberel.media17.fragment.chatroom

import android.view.View
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

class DismissDialogClickListener constructor(
    private val adapter: ChatRoomMsgAdapter
) : View.OnClickListener {

    companion object {

        /**
         * Created once per class load; each click only adds its own listener and view to it.
         */
        private val clickJoinPoint: JoinPoint.StaticPart = initJoinPoint()

        @JvmStatic
        private fun dismissDialog(o: DismissDialogClickListener, view: View?, ex: JoinPoint) {
            // Closes the adapter's confirmation dialog without any other action.
            o.adapter.confirmDialog!!.dismiss()
        }

    }

    override fun onClick(v: View?) {
        // Passes the listener as this and target, with v as the only argument.
        val point: JoinPoint = Factory.makeJP(clickJoinPoint, this, this, v)
        aroundOnClick(this, v, point, ClickCheckerAspect.aspectOf(), point as ProceedingJoinPoint)
    }
}
