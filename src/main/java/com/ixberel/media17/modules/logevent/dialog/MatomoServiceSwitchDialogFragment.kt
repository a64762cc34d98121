/*
 * Shows a centered dialog listing the Matomo environments PROD, STAG and DEBUG, with each row
 * pairing a Matomo path and the Kafka path at the same index. onCreateView inflates the binding,
 * onViewCreated calls init to attach the adapter, and onStart sizes the window. Tapping a row
 * stores both URLs in the device settings, shows a toast asking the user to reopen the app, and
 * schedules the process to be killed.
 */
package com.ixberel.media17.modules.logevent.dialog

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.kafka.KafkaEventSender
import com.fenvolor.core.logevent.matomo.MatomoEventService
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogMatomoServiceSwitchLayoutBinding
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

class MatomoServiceSwitchDialogFragment: BaseDialogFragment() {

    companion object {
        fun newInstance() = MatomoServiceSwitchDialogFragment()
    }

    private lateinit var dataBinding: DialogMatomoServiceSwitchLayoutBinding

    private lateinit var displayMetrics: DisplayMetrics

    /**
     * A getter, so the list is rebuilt on every access. Its order fixes each row's position, and
     * getKafkaServiceName uses that position to pick the Kafka path.
     */
    private val matomoEnvironments
        get() = listOf(
            MatomoEventService.ServiceEnvironment.PROD,
            MatomoEventService.ServiceEnvironment.STAG,
            MatomoEventService.ServiceEnvironment.DEBUG
        )

    /**
     * Only two entries, so only rows 0 and 1 have a matching Kafka environment.
     */
    private val kafkaEnvironments = listOf(
        KafkaEventSender.ServiceEnvironment.PROD,
        KafkaEventSender.ServiceEnvironment.STAG
    )

    /**
     * Relies on dataBinding being inflated already, as it is when onViewCreated calls this.
     * Calling it earlier throws because the lateinit field is still unset.
     */
    fun init() {
        dataBinding.list.apply {
            adapter = EventAdapter(activity, matomoEnvironments, kafkaEnvironments)
            layoutManager = LinearLayoutManager(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, 2131952146)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinding = DialogMatomoServiceSwitchLayoutBinding.inflate(inflater, container, false)
        return dataBinding.root
    }

    override fun onStart() {
        super.onStart()

        displayMetrics = resources.displayMetrics
        // Width is three quarters of the screen: a 1080 px wide screen gives 810 px, while the
        // height wraps the content.
        val width = (displayMetrics.widthPixels * 0.75).toInt()
        dialog?.window?.setLayout(width , ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private class EventAdapter(
        private val activity: Activity?,
        private val list: List<MatomoEventService.ServiceEnvironment>,
        private val kakfaList: List<KafkaEventSender.ServiceEnvironment>
    ) : RecyclerView.Adapter<EventAdapter.EventViewHolder>() {

        /**
         * Counts only the Matomo list, so there are three rows whatever the size of the Kafka
         * list.
         */
        override fun getItemCount(): Int {
            return ArrayUtils.collectionSize(list)
        }

        override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
            // Rows outside the Matomo list are left unbound instead of throwing.
            if (position >= 0 && position < list.size) {
                holder.nameText.text = list[position].name
                val url = "Matomo: ${list[position].path}" + "\n" +
                        "Kafka: ${getKafkaServiceName(position)}"
                holder.urlText.text = url
                holder.rootView.setOnClickListener { onEnvironmentClick(position) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
            return EventViewHolder(
                LayoutInflater.from(activity)
                    .inflate(2131493915, parent, false)
            )
        }

        /**
         * Both settings are written before the kill is scheduled. Choosing DEBUG (row 2) stores an
         * empty Kafka URL, because that row has no Kafka entry.
         */
        private fun onEnvironmentClick(position: Int) {
            Setting.getDeviceSetting().kafkaServiceUrl = getKafkaServiceName(position)
            Setting.getDeviceSetting().matomoServiceUrl = list[position].path

            // The toast needs a context, so with no activity it is skipped, but the settings and
            // the scheduled kill still happen.
            activity?.let {
                ToastCompat.makeText(
                    it, "please reopen app, switch matomo environment = ${list[position].name}",
                    Toast.LENGTH_SHORT
                ).show()
            }

            AppLogic.getInstance().scheduleKillProcess()
        }

        /**
         * Maps by row index, not by environment name: 0 gives the PROD Kafka path, 1 gives STAG,
         * and any other index, such as DEBUG's 2, gives an empty string.
         */
        private fun getKafkaServiceName(position: Int): String {
            return when (position) {
                0 -> {
                    kakfaList[0].path
                }
                1 -> {
                    kakfaList[1].path
                }
                else -> {
                    ""
                }
            }
        }

        /**
         * Looks up the three views once per inflated row, so binding a recycled row does not
         * search the view tree again.
         */
        class EventViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {
            val nameText: TextView = itemView.findViewById(R.id.name_text)
            val urlText: TextView = itemView.findViewById(R.id.url_text)
            val rootView: ConstraintLayout = itemView.findViewById(R.id.root_view)
        }
    }
}
