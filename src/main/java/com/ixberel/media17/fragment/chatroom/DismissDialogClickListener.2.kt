package com.ixberel.media17.fragment.chatroom

import android.view.View
import com.ixberel.media17.generic.aspect.ClickCheckerAspect
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

class DismissConfirmClickListener constructor(
    private val adapter: ChatRoomMsgAdapter
) : View.OnClickListener {

    companion object {

        /**
         * Created once per class load; each click only adds its own listener and view to it.
         */
        private val clickJoinPoint: JoinPoint.StaticPart = initJoinPoint()

        @JvmStatic
        private fun initJoinPoint(): JoinPoint.StaticPart {
            val factory = Factory("ChatRoomMsgAdapter.java", DismissConfirmClickListener::class.java)
            return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.ixberel.media17.fragment.chatroom.DismissConfirmClickListener", "android.view.View", "v", "", "void"), 0)
        }

        // Click-tracking advice around onClick: the aspect logs the click, then the dialog closes.
        @JvmStatic
        private fun aroundOnClick(o: DismissConfirmClickListener, view: View?, point: JoinPoint, aspect: ClickCheckerAspect, joinPoint: ProceedingJoinPoint) {
            aspect.traceClick(joinPoint)
            dismissDialog(o, view, point)
        }

        @JvmStatic
        private fun dismissDialog(o: DismissConfirmClickListener, view: View?, ex: JoinPoint) {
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
