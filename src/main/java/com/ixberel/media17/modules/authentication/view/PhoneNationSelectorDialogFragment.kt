/*
 * Shows a bottom-sheet dialog where the user picks a country calling code from a searchable list.
 * On view creation it reads a JSON array from an asset and looks up each entry's display name in a
 * string resource named after its country key. It then hands the list to a private adapter. Typing
 * in the search field filters that master list, and tapping a row passes the chosen NationInfo to
 * the listener given to setSelectionListener and dismisses the sheet. In onViewCreated, init must
 * run before initLayout and initAction, because both use the adapter it creates.
 */
package com.ixberel.media17.modules.authentication.view

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.fenvolor.core.extension.intDpToPixels
import com.fenvolor.core.extension.setVerticalLayoutManager
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.utils.FileUtils
import com.ixberel.media17.R
import com.ixberel.media17.base.ui.viewholder.AbstractViewHolder
import com.ixberel.media17.databinding.DialogPhoneNatiionSelectorBinding
import com.ixberel.media17.extensions.application
import com.ixberel.media17.extensions.clicks
import com.ixberel.media17.extensions.textChanges
import com.ixberel.media17.modules.authentication.model.data.NationInfo
import com.ixberel.ui.view.dialog.fragment.BaseBindingBottomSheetDialog
import org.json.JSONArray

@GenericLogEventPage(page = "RecoverPassword_Phone.Country")
class PhoneNationSelectorDialogFragment: BaseBindingBottomSheetDialog<DialogPhoneNatiionSelectorBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogPhoneNatiionSelectorBinding
        get() = DialogPhoneNatiionSelectorBinding::inflate

    private lateinit var nationAdapter: NationAdapter
    /**
     * Stays unfiltered, so each search starts again from the full set instead of narrowing an
     * earlier result.
     */
    private lateinit var nationInfoList: ArrayList<NationInfo>
    /**
     * Should be set before the user taps a row; while it is null, a tap only dismisses the sheet.
     */
    private var selectionListener: ((NationInfo) -> Unit)? = null

    private fun init(){
        nationInfoList = loadNationInfoList()
        nationAdapter = NationAdapter().also {
            it.setNations(nationInfoList)
        }
    }

    private fun initAction(){
        // The binding is nullable, so no listeners are attached when there is no view.
        val binding = this.binding ?: return
        binding.etKeyword.textChanges {
            filterNations(it?.toString())
        }
        binding.ivBtnClear.clicks {
            binding.etKeyword.text = null
        }
        binding.ivBtnBack.clicks {
            this.dismissAllowingStateLoss()
        }
        nationAdapter.setItemClickListener {
            this.selectionListener?.invoke(it)
            // The state-loss variant avoids the exception a plain dismiss throws once the host's
            // state has been saved.
            this.dismissAllowingStateLoss()
        }
    }

    private fun initLayout(){
        setupBottomSheet()
        setupRecyclerView()
    }

    private fun filterNations(keyword: String?){
        // Null or empty input restores the whole list. Input of only spaces trims to an empty
        // string, which every field contains, so it also shows everything.
        if (keyword.isNullOrEmpty()){
            nationAdapter.setNations(nationInfoList)
        }else{
            nationAdapter.setNations(nationInfoList.filter { nation ->
                nation.let {
                    // A match on any of the three fields keeps the entry, ignoring case. For
                    // example, the input " 88 " becomes "88" and matches a code "886".
                    it.region.contains(keyword.trim(), ignoreCase = true) ||
                    it.name.contains(keyword.trim(), ignoreCase = true) ||
                    it.code.contains(keyword.trim(), ignoreCase = true)
                }
            })
        }
    }

    private fun loadNationInfoList(): ArrayList<NationInfo> {
        val infoList = ArrayList<NationInfo>()
        val fileName = "country_code.txt"
        // Reads the asset through the application context, so loading does not depend on the
        // dialog's own context.
        val fileJsonText = FileUtils.readAssetText(fileName, application)
        val jsonArray = JSONArray(fileJsonText)
        for (i in 0 until jsonArray.length()) {
            val json = jsonArray.getJSONObject(i)
            val region = json.getString("country")
            val code = json.getString("countryCode")
            // getIdentifier resolves a string resource whose name equals the region key, so the
            // shown name is the localized text of that resource.
            val name = resources.getString(
                resources.getIdentifier(
                    region,
                    "string",
                    application.packageName
                )
            )
            infoList.add(NationInfo(name, region, code))
        }
        return infoList
    }

    private fun setupBottomSheet(){
        val screenHeight = resources.displayMetrics.heightPixels
        // The sheet takes 95 percent of the screen height: a 2000 px screen gives a 1900 px sheet.
        val bottomSheetHeight = (screenHeight * 0.95).toInt()

        (this.view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
        // design_bottom_sheet is the Material container view. Setting its height and its peek
        // height to the same value makes the sheet open at that full height.
        val sheetView = this.dialog?.findViewById<View>(R.id.design_bottom_sheet)
        sheetView?.layoutParams?.height = bottomSheetHeight
        sheetView?.let {
            BottomSheetBehavior.from(it).peekHeight = bottomSheetHeight
        }
    }

    private fun setupRecyclerView(){
        binding?.recyclerView?.let {
            it.setVerticalLayoutManager()
            it.adapter = nationAdapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initLayout()
        initAction()
    }

    fun setSelectionListener(listener: (NationInfo) -> Unit){
        this.selectionListener = listener
    }

    fun showDialog(fragmentManager: FragmentManager){
        // Tagging with the instance's hash code gives each dialog instance its own fragment tag.
        super.show(fragmentManager, this.hashCode().toString())
    }

    private class NationAdapter: RecyclerView.Adapter<NationViewHolder>(){
        private var nations: List<NationInfo>? = null
        private var itemClickListener: ((NationInfo) -> Unit)? = null

        override fun getItemCount(): Int{
            // Returns zero until setNations is first called.
            return nations?.size ?: 0
        }

        override fun onBindViewHolder(holder: NationViewHolder, position: Int){
            holder.bind(nations!![position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NationViewHolder{
            // The lambda reads itemClickListener at tap time, so a listener set after the holders
            // are created still takes effect.
            return NationViewHolder.create(parent).also { holder ->
                holder.setClickListener {
                    this.itemClickListener?.invoke(it)
                }
            }
        }

        fun setNations(nations: List<NationInfo>?){
            this.nations = nations
            // Redraws every row, because the whole list may have changed after filtering.
            this.notifyDataSetChanged()
        }

        fun setItemClickListener(listener: (NationInfo) -> Unit){
            itemClickListener = listener
        }
    }

    /**
     * Each row is a bare TextView built in code rather than inflated from a layout.
     */
    private class NationViewHolder(private val label: TextView): AbstractViewHolder(label){
        companion object{
            fun create(parent: ViewGroup): NationViewHolder{
                return TextView(parent.context).also { textView ->
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                    // #282828
                    textView.setTextColor(0xFF282828.toInt())
                    textView.setPadding(
                        16.intDpToPixels(),
                        8.intDpToPixels(),
                        16.intDpToPixels(),
                        8.intDpToPixels()
                    )
                }.let {
                    NationViewHolder(it)
                }
            }
        }

        private var clickListener: ((NationInfo) -> Unit)? = null
        /**
         * Holders are reused across positions, so the click handler reads the nation stored by the
         * latest bind.
         */
        private var boundNation: NationInfo? = null
        init {
            setupClick()
        }

        private fun setupClick(){
            label.clicks {
                boundNation?.let {
                    clickListener?.invoke(it)
                }
            }
        }

        fun bind(nationInfo: NationInfo){
            boundNation = nationInfo
            // Name "X", region "AB" and code "12" render as "X ( AB, +12 )".
            label.text = "${nationInfo.name} ( ${nationInfo.region}, +${nationInfo.code} )"
        }

        fun setClickListener(listener: (NationInfo) -> Unit){
            clickListener = listener
        }
    }
}
