/*
 * Shows a full-screen dialog where a debug build picks which backend server the app talks to, or
 * switches to dynamic server mode instead. After the views are bound in onViewCreated,
 * onActivityCreated builds a ServerListImpl presenter whose view callbacks toggle the progress bar
 * and hand the loaded list to bindServerList. Picking a server writes its name, URL and type into
 * the device settings, moves the log services to production or staging, resets ServerIp and the
 * protobuf URI matcher, and schedules the process to be killed. Tapping the switch row flips the
 * dynamic flag, saves it, and hides or shows the server list.
 */
package com.ixberel.media17.modules.serverlist.dialogfragment

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.kafka.KafkaEventSender
import com.fenvolor.core.logevent.matomo.MatomoEventService
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.BuildConfig
import com.ixberel.media17.R
import com.ixberel.media17.Story17Application
import com.ixberel.media17.api.utils.ProtobufWhiteList
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.logevent.interfaces.LogEventManager
import com.ixberel.media17.modules.serverlist.ServerListAdapter
import com.ixberel.media17.modules.serverlist.ServerListImpl
import com.ixberel.media17.modules.serverlist.interfaces.ServerListContract
import com.ixberel.media17.modules.serverlist.model.ServerListModel
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.utils.ServerIp
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment
import org.koin.java.KoinJavaComponent

class ServerListDialogfragment : BaseDialogFragment(), View.OnClickListener {

    private lateinit var adapter: ServerListAdapter
    /**
     * Read once when the fragment is built, so switchServerEnvironment compares against the
     * environment in effect when the dialog opened, not against earlier picks made in this dialog.
     */
    private val initialEnvironment: Int = Setting.getDeviceSetting().getEnvironment()
    private var presenter: ServerListContract.ServerListPresenter? = null

    private lateinit var serverRecycler: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var currentServerText: TextView
    private lateinit var toggleImage: ImageView
    private lateinit var serverSwitchLayout: LinearLayout
    /**
     * The initial true is overwritten from settings by refreshServerLabel before it is first used.
     */
    private var useDynamicServer: Boolean = true

    private fun bindServerList(dataSet: ArrayList<ServerListModel>) {
        adapter = ServerListAdapter(dataSet, object : ServerListAdapter.ServerSelectedListener {
            override fun onServerSelected(serverListModel: ServerListModel) {
                if (BuildConfig.DEBUG_VERSION) {
                    // Every step up to the scheduled kill runs only in debug builds; other builds
                    // show a failure toast and change nothing.
                    ToastCompat.makeFromText(activity, "Change To " + serverListModel.name, Toast.LENGTH_SHORT).show()

                    Setting.getDeviceSetting().setServerName(serverListModel.name)
                    // Ensures the stored URL ends in a slash, so "abc" becomes "abc/" while "abc/"
                    // is kept as it is.
                    Setting.getDeviceSetting().setServerUrl(if (serverListModel.url.endsWith("/")) serverListModel.url else serverListModel.url + "/")
                    Setting.getDeviceSetting().setServerType(serverListModel.type)
                    // Choosing a fixed server clears any stored dynamic server URL.
                    Setting.getDeviceSetting().setDynamicServerUrl("")
                    DatabaseLogic.getSharedInstance().putAppSetting("execute_clear_cache", true)

                    switchServerEnvironment(serverListModel.type)

                    ServerIp.createInstance()
                    ProtobufWhiteList.resetUriMatcher()
                    // Called last, after all settings are written, so the restarted process starts
                    // with the new server.
                    AppLogic.getInstance().scheduleKillProcess()
                } else {
                    ToastCompat.makeFromText(activity, "Fail! It's not debug model.", Toast.LENGTH_SHORT).show()
                }
            }
        })
        serverRecycler.adapter = adapter
    }

    private fun initPresenter() {
        // isActive reports isAdded, so the presenter can tell whether this fragment is still
        // attached; apiClient is passed straight through to the presenter.
        presenter = ServerListImpl(activity, object : ServerListContract.ServerListView {
            override fun isActive(): Boolean {
                return this@ServerListDialogfragment.isAdded
            }

            override fun setLoading(isLoading: Boolean) {
                progressBar.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
            }

            override fun showServerList(serverList: ArrayList<ServerListModel>) {
                bindServerList(serverList)
            }
        },
                apiClient)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_server_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound here because onActivityCreated and the presenter callbacks use these
        // lateinit fields.
        serverRecycler = view.findViewById<View>(R.id.rv_server_list) as RecyclerView
        serverSwitchLayout = view.findViewById<View>(R.id.ll_server_switch) as LinearLayout
        currentServerText = view.findViewById<View>(R.id.tv_current_server) as TextView
        toggleImage = view.findViewById<View>(R.id.iv_server_toggle) as ImageView
        serverRecycler.setLayoutManager(LinearLayoutManager(activity))
        progressBar = view.findViewById<View>(R.id.progressBar3) as ProgressBar
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPresenter()
        // refreshServerLabel also loads useDynamicServer from settings, so it has to run before
        // updateToggleViews.
        refreshServerLabel()
        updateToggleViews()
        serverSwitchLayout.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Compared by identity, because the switch row is the only view registered with this
        // listener.
        if (serverSwitchLayout === v) {
            useDynamicServer = !useDynamicServer
            Setting.getDeviceSetting().setDynamicServerEnabled(useDynamicServer)
            updateToggleViews()
            if (useDynamicServer) {
                // Turning dynamic mode on points the log services at production, the same as
                // selecting a type 2 server; turning it off leaves them alone until a server is
                // picked.
                switchServerEnvironment(2)
                ToastCompat.makeFromView(view, "請重開app已生效動態server設定", Toast.LENGTH_LONG).show()
            } else {
                ToastCompat.makeFromView(view, "請點擊以下server列表來切換server", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun refreshServerLabel() {
        useDynamicServer = Setting.getDeviceSetting().isDynamicServer()
        if (useDynamicServer) {
            currentServerText.setText("目前: Dynamic (" + Setting.getDeviceSetting().getDynamicServerName() + ")")
        } else {
            currentServerText.setText("目前: " + Setting.getDeviceSetting().getServerName() + " (" + Setting.getDeviceSetting().getServerUrl() + ")")
        }
    }

    private fun updateToggleViews() {
        toggleImage.setImageResource(if (useDynamicServer) R.drawable.ic_toggle_on else R.drawable.ic_toggle_off)
        serverRecycler.visibility = if (useDynamicServer) View.GONE else View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        val dialog: Dialog? = this.dialog
        if (dialog != null) {
            // The window is dereferenced with !!, so this assumes the dialog already has a window
            // by onStart.
            dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            dialog.window!!.setGravity(Gravity.CENTER)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter stays null if onActivityCreated never ran, so the check avoids calling
        // onDestroy on nothing.
        if (presenter != null) {
            presenter!!.onDestroy()
        }
    }

    // Server type 2 uses the production log services; any other type uses staging.
    private fun switchServerEnvironment(serverType: Int) {
        if (serverType == 2) {
            Setting.getDeviceSetting().setMatomoEnvironment(MatomoEventService.ServiceEnvironment.PROD.path)
            Setting.getDeviceSetting().setKafkaEnvironment(KafkaEventSender.ServiceEnvironment.PROD.path)
        } else {
            Setting.getDeviceSetting().setMatomoEnvironment(MatomoEventService.ServiceEnvironment.STAG.path)
            Setting.getDeviceSetting().setKafkaEnvironment(KafkaEventSender.ServiceEnvironment.STAG.path)
        }
        // Pending log events are cleared only when the type differs from the one read at creation;
        // for example, opening with 2 and picking a type 1 server sets the staging paths and
        // clears the events, while picking type 2 again keeps them.
        if (initialEnvironment != serverType) {
            logEventManager.value.clearAllProcessLogEvent(Story17Application.getInstance())
        }
    }

    /**
     * The LogEventManager is injected lazily through Koin and shared by every instance of this
     * dialog; it is resolved on the first use of value.
     */
    companion object {
        @JvmStatic
        private val logEventManager = KoinJavaComponent.inject<LogEventManager>(LogEventManager::class.java)
    }
}
