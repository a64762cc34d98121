/*
 * Connects an injected marquee presenter to LiveData that the UI can observe. The presenter is
 * given a private MarqueeView, and its callbacks become posts on three signal LiveData or on a
 * layout triple. A mediator turns the three signals into one state number: 0 on hide, 1 on start
 * and 2 on stop. Presenter-contract calls, and Marquee items taken from the live message flow, are
 * passed on unchanged to the injected presenter, which Koin creates lazily on its first use.
 */
package com.ixberel.media17.modules.groupcall.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixberel.media17.modules.live.component.BaseComponentViewModel
import com.ixberel.media17.modules.liveroom.model.dto.LiveMessageModel
import com.ixberel.media17.modules.liveroom.model.dto.Marquee
import com.ixberel.media17.modules.marquee.interfaces.MarqueeContract
import com.ixberel.media17.modules.marquee.model.AvatarMarqueeViewModel
import com.ixberel.media17.modules.marquee.model.BaseMarqueeViewModel
import com.ixberel.media17.modules.marquee.model.MarqueeMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class MarqueeViewModel : BaseComponentViewModel(), KoinComponent, MarqueeContract.MarqueePresenter {

    /**
     * The signals carry no data; only the fact that something was emitted matters, so they are
     * typed Unit? and posted as null.
     */
    private val idleSignal = MutableLiveData<Unit?>()

    private val playSignal = MutableLiveData<Unit?>()

    private val stopSignal = MutableLiveData<Unit?>()

    /**
     * The mediator watches its sources only while stateData has an active observer.
     */
    private val stateMediator = MediatorLiveData<Int>()

    /**
     * Holds the values in the order setMarqueeLayout receives them: marqueeTypeMaxWidth, seatLeft,
     * gameLeft.
     */
    private val positionMutable = MutableLiveData<Triple<Int, Int, Int>>()

    private val stateLive = stateMediator as LiveData<Int>

    private val positionLive = positionMutable as LiveData<Triple<Int, Int, Int>>

    /**
     * Each cast yields the same object as stateMediator. Every source maps to a fixed number, so
     * whichever signal was delivered last decides the state.
     */
    init {
        val source1 = idleSignal
        (stateLive as MediatorLiveData<Int>).addSource(source1) {
            stateMediator.value = 0
        }
        val source2 = playSignal
        (stateLive as MediatorLiveData<Int>).addSource(source2) {
            stateMediator.value = 1
        }
        val source3 = stopSignal
        (stateLive as MediatorLiveData<Int>).addSource(source3) {
            stateMediator.value = 2
        }
    }

    /**
     * postValue lets these callbacks run on any thread; delivery happens on the main thread, and
     * several posts made before delivery collapse into the last one. showMarquee posts nothing, so
     * the state changes only when a start signal follows.
     */
    private val marqueeView = object : MarqueeContract.MarqueeView {
        override fun startAnimation() {
            playSignal.postValue(null)
        }

        override fun stopAnimation() {
            stopSignal.postValue(null)
        }

        override fun showMarquee() {
        }

        override fun hideMarquee() {
            idleSignal.postValue(null)
        }

        override fun setMarqueeLayout(
            marqueeTypeMaxWidth: Int,
            seatLeft: Int,
            gameLeft: Int
        ) {
            positionMutable.postValue(Triple(marqueeTypeMaxWidth, seatLeft, gameLeft))
        }
    }

    /**
     * Lazy injection passes marqueeView so the presenter reports back through it; the first access
     * creates the presenter.
     */
    val presenter: MarqueeContract.MarqueePresenter by inject {
        parametersOf(
            marqueeView
        )
    }

    // The marquee type (0 normal, 1 icon) of the view this model serves, set by the view.
    private var marqueeType = 0

    fun setMarqueeType(type: Int) {
        marqueeType = type
    }

    fun getMarqueeType(): Int = marqueeType

    val stateData: LiveData<Int>
        get() = stateLive

    val positionData: LiveData<Triple<Int, Int, Int>>
        get() = positionLive

    /**
     * The base handling is set up first, then a separate collector runs in viewModelScope and is
     * cancelled when this model is cleared. Messages that are not Marquee are ignored.
     */
    override fun handleLiveMessages(liveMessageFlow: Flow<LiveMessageModel>) {
        super.handleLiveMessages(liveMessageFlow)
        liveMessageFlow.onEach { liveMessageModel ->
            when (liveMessageModel) {
                is Marquee -> {
                    handleMarqueeMsg(liveMessageModel.marqueeMsg)
                }
                else -> Unit
            }
        }.launchIn(viewModelScope)
    }

    /**
     * This and the overrides below only delegate to the presenter; calling any of them creates the
     * presenter if it does not exist yet.
     */
    override fun showMarqueeModel(marqueeType: Int, marqueeModel: BaseMarqueeViewModel?) {
        presenter.showMarqueeModel(marqueeType, marqueeModel)
    }

    override fun getCurrentMarqueeModel(): BaseMarqueeViewModel? {
        return presenter.getCurrentMarqueeModel()
    }


    override fun dismissMarquee(marqueeType: Int) {
        presenter.dismissMarquee(marqueeType)
    }

    override fun getNextMarqueeModel(): BaseMarqueeViewModel? {
        return presenter.getNextMarqueeModel()
    }

    /**
     * Only forwards the call; the LiveData sources stay registered.
     */
    override fun onDestroy() {
        presenter.onDestroy()
    }

    override fun onStart() {
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()
    }

    override fun getAvatarMarqueeModel(): AvatarMarqueeViewModel? {
        return presenter.getAvatarMarqueeModel()
    }

    override fun handleMarqueeMsg(marqueeMsg: MarqueeMsg?) {
        presenter.handleMarqueeMsg(marqueeMsg)
    }

    override fun removeMarqueeType(type: Int) {
        presenter.removeMarqueeType(type)
    }
}
