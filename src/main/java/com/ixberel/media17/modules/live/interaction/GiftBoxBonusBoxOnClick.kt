/*
 * Handles a tap on the bonus box inside the gift box: it logs the tap, closes the gift box on the
 * host fragment, then asks the fragment's red envelope view model to send the chosen box. The
 * model supplies both the logged component ID and the point value sent, and the steps run in that
 * order on every tap.
 */
package com.ixberel.media17.modules.live.interaction

import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.ixberel.media17.modules.bonusbox.fragment.BonusBoxSendDialogOnClick
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.redenvelope.model.RedEnvelopeModel

class GiftBoxBonusBoxOnClick(
    private val model: RedEnvelopeModel,
    private val fragment: LiveInteractionModuleFragment
) : BonusBoxSendDialogOnClick {
    override fun onClick() {
        // The log entry is recorded before any UI change, and the model's red envelope ID
        // identifies the gift component in the event.
        GenericLogEventUtils.logEvent(
            GenericLogEventTag.TagBuilder("button_tab.gift.BonusBox")
                .prefix("Livestream_Bonusbox.Cust")
                .traceApiName("redenvelopes")
                .component(ComponentType.GIFT.value, model.redEnvelopeID)
                .keyword("a14a29a7-eba8-407e-b894-b0d7d935becb")
                .build()
        )
        // The gift box is closed before the send starts, so it is already hidden whatever the send
        // leads to.
        fragment.hideGiftBoxFragment()
        val viewModel = fragment.redEnvelopeViewModel
        // Sends the same model whose ID was logged, with its own point value and fixed values for
        // the other arguments.
        viewModel.sendBonusBox(model, true, "", model.point, "")
    }
}
