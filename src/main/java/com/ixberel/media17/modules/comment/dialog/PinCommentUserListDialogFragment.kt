/*
 * Shows, in a full-width dialog, the users whose IDs are handed to newInstance. The IDs are kept
 * in a field, and onCreateView looks up the views. onViewCreated dismisses the dialog when the
 * list is null or empty. Otherwise it builds a presenter around an anonymous view callback and
 * asks it to fetch the users. The presenter reports back through setLoading and showUsers, which
 * switch between the list, the progress bar and the empty view, while isActive lets it check that
 * the fragment is still attached.
 */
package com.ixberel.media17.modules.comment.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixberel.media17.R
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.databinding.DialogPinUserBinding
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.comment.PinCommentPresenterImpl
import com.ixberel.media17.modules.comment.adapter.PinCommentAdapter
import com.ixberel.media17.modules.comment.interfaces.PinCommentContract
import com.ixberel.media17.utils.ArrayUtils
import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * A dialog used to show the list of the users.
 */
class PinCommentUserListDialogFragment : BaseDialogFragment() {

    /**
     * Set only through newInstance; if it is null or empty, onViewCreated closes the dialog before
     * any fetch starts.
     */
    private var userIds: List<String>? = null

    private lateinit var progressBar: ProgressBar
    private lateinit var emptyView: View
    /**
     * Created in initModule, so it exists only once the view has passed the empty-list check.
     */
    private lateinit var presenter: PinCommentContract.PinCommentPresenter
    private lateinit var recyclerView: RecyclerView
    private lateinit var closeButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // STYLE_NO_FRAME drops the default dialog frame; the second argument is a theme resource
        // ID given as a plain integer.
        setStyle(DialogFragment.STYLE_NO_FRAME, 2131952887)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without being attached to the container, and the lateinit views
        // assigned here must be set before onViewCreated and the presenter callbacks use them.
        val view = DialogPinUserBinding.inflate(inflater, container, false).root
        recyclerView = view.findViewById(R.id.recycler_view)
        progressBar = view.findViewById(R.id.progress_bar)
        emptyView = view.findViewById(R.id.empty_view)
        closeButton = view.findViewById(R.id.close_button)
        return view
    }

    override fun onStart() {
        super.onStart()

        // The width is set in onStart, once the dialog window exists, so the dialog spans the
        // screen while its height follows the content; the !! throws if the window is absent.
        dialog?.let {
            it.window!!.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Nothing is fetched and no listener is set when no IDs were supplied.
        if (ArrayUtils.isCollectionEmpty(userIds)) {
            dismiss()
            return
        }

        initModule()

        closeButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The presenter must be assigned before fetchUsers is called; it gets apiClient from the base
     * dialog and sends its results back through the anonymous view below.
     */
    private fun initModule() {
        presenter = PinCommentPresenterImpl(
            apiClient,
            object : PinCommentContract.PinCommentView {
                override fun setLoading(loading: Boolean) {
                    progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                }

                // Tells the presenter whether the fragment is still added to its activity.
                override fun isActive(): Boolean {
                    return isAdded
                }

                override fun showUsers(userList: List<UserModel>?) {
                    // An empty or failed result hides the list and shows the empty view instead.
                    if (userList.isNullOrEmpty()) {
                        recyclerView.visibility = View.GONE
                        emptyView.visibility = View.VISIBLE
                    } else {
                        // A new adapter and a new layout manager are attached each time a
                        // non-empty list arrives, so they replace any list shown earlier.
                        val adapter = PinCommentAdapter(
                            userList,
                            object : PinCommentAdapter.AdapterListener {
                                override fun onUserSelected(userModel: UserModel) {
                                    // Navigate to the user profile page.
                                    userModel?.run {
                                        AppLogic.getInstance().openUserProfile(context, GoToUserProfileData(userModel))
                                    }
                                }
                            })

                        recyclerView.layoutManager =
                            LinearLayoutManager(
                                context,
                                RecyclerView.VERTICAL,
                                false
                            )
                        // Tells the RecyclerView that changes to the adapter contents do not
                        // change its own size.
                        recyclerView.setHasFixedSize(true)
                        recyclerView.adapter = adapter

                        emptyView.visibility = View.GONE
                        // The empty view is hidden first, so only one of the two views is visible
                        // at any time.
                        recyclerView.visibility = View.VISIBLE
                    }
                }
            }
        )

        // The IDs are passed as they were copied in newInstance; the users come back through
        // showUsers.
        presenter.fetchUsers(userIds)
    }

    companion object {

        /**
         * Creates a new instance of the dialog and sets a list of user IDs to the dialog.
         * @param userIds The user IDs.
         * @return A new instance of the dialog.
         */
        @JvmStatic
        fun newInstance(userIds: List<String>): PinCommentUserListDialogFragment {
            val dialog = PinCommentUserListDialogFragment()
            // Copies the caller's list, so later changes to it do not change the dialog's IDs.
            val ids = ArrayList<String>(userIds.size)
            ids.addAll(userIds)
            dialog.userIds = ids
            return dialog
        }
    }
}
