package com.ixberel.media17.fragment.dialog

import com.ixberel.ui.view.dialog.fragment.BaseDialogFragment

/**
 * The dialog the purchase screen's exchange-gift-point button opens (with the purchase dialog as
 * its target fragment). Its caller names no views and no exchange request stands in the tree, so
 * it shows the base dialog alone.
 */
class PointExchangeGiftDialogFragment : BaseDialogFragment()
