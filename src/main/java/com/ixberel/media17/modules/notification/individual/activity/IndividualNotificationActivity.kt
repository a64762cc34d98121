/*
 * Shows a screen listing per-user notification settings, each with an on/off toggle. onCreate
 * binds the RecyclerView, then init sets a vertical layout, fills the title bar and starts loading
 * through IndividualFollowImpl. Loaded lists come back through showNotifications. That method
 * builds the adapter once and afterwards only swaps its data, while paging and toggle events flow
 * back to the same IndividualFollowImpl.
 */
package com.ixberel.media17.modules.notification.individual.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.modules.notification.individual.adapter.IndividualNotificationAdapter
import com.ixberel.media17.modules.notification.individual.model.NotifSetting
import com.ixberel.media17.modules.notification.individual.utils.IndividualFollowImpl

@GenericLogEventPage(page = "LiveNotification.Setting")
class IndividualNotificationActivity : BaseActivity() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned in loadFollowData; the adapter listener calls it, so it must exist before the
     * adapter is attached.
     */
    private lateinit var followImpl : IndividualFollowImpl

    /**
     * Stays null until the first list arrives, and that null is what tells showNotifications to
     * build rather than refresh.
     */
    private var adapter : IndividualNotificationAdapter? = null

    private fun bindRecyclerView() {
        recyclerView = findViewById(R.id.notification_individual_recycler_view)
    }

    private fun loadFollowData() {
        // showNotifications is passed in as the callback that receives loaded setting lists.
        followImpl = IndividualFollowImpl(::showNotifications, apiClient)
        followImpl.loadNotifSettings()
    }

    /** 初始化标题栏 */
    private fun initTitleBar() {
        // 未读消息提示所在RelativeLayout对象
        val unreadMessageTipLayout: RelativeLayout = findViewById<View>(R.id.title_base_include_unread_message_tip_layout) as RelativeLayout
        // 设置标题栏的文本内容
        (findViewById<View>(R.id.title_base_include_bar_title_view) as TextView).text = getString(R.string.label_notification)
        // 标题栏的功能按钮1对应的ImageView
        val btnLeft1 = findViewById<View>(R.id.title_base_include_left_image_button_1) as ImageView
        // 设置标题栏的功能按钮1对应ImageView的前景图片
        btnLeft1.setImageResource(R.mipmap.back)
        // 设置标题栏的功能按钮1对应ImageView组件可见
        btnLeft1.visibility = View.VISIBLE
        // 设置标题栏的功能按钮1对应ImageView组件的点击事件：关闭页面
        btnLeft1.setOnClickListener { finish() }
    }

    private fun showNotifications(notifications: ArrayList<NotifSetting>) {
        // On the first delivery the data is set before attaching, because the adapter's
        // getItemCount reads a lateinit list that throws if unset.
        if (adapter == null) {
            adapter = IndividualNotificationAdapter()
            adapter!!.setNotifSettings(notifications)
            adapter!!.setChangeListener(object : IndividualNotificationAdapter.NotifiChangeListener {
                override fun onNearListEnd() {
                    // The adapter fires this for every bound row among the last five, so it can
                    // repeat; canLoadMore decides whether another page is requested.
                    if (followImpl.canLoadMore()) followImpl.loadNotifSettings()
                }

                override fun onNotifToggled(position: Int) {
                    followImpl.toggleNotif(position)
                }
            })
            recyclerView.adapter = adapter
        } else {
            // Later deliveries replace the list reference and redraw all rows, which also rebinds
            // each toggle with its current position.
            adapter?.setNotifSettings(notifications)
            adapter?.notifyDataSetChanged()
        }

    }

    /**
     * 初始化
     */
    private fun init() {
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        initTitleBar()

        loadFollowData()
    }

    /**
     * 创建时的回调函数
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 呼叫super.onCreate(...)來執行其他預設動作
        super.onCreate(savedInstanceState)
        // 設定layout
        setContentView(R.layout.activity_notification_individual)

        // Must run before init, which sets the layout manager on this lateinit view.
        bindRecyclerView()

        // 初始化
        init()
    }
}
