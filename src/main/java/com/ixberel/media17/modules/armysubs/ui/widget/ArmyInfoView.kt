/*
 * Compound view that inflates its own layout into this ConstraintLayout and exposes the avatar,
 * name, level, follower, liked and members-needed values as properties that write straight into
 * the bound child views. XML attributes are read once at construction and go through the same
 * property setters used at runtime. Apart from the members-needed count, these properties keep no
 * state of their own, and reads come back from the child views.
 */
package com.ixberel.media17.modules.armysubs.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.use
import androidx.core.net.toUri
import com.ixberel.media17.R
import com.ixberel.media17.databinding.ArmyInfoViewBinding
import com.ixberel.media17.modules.armysubs.ui.binding.bindImageUri

class ArmyInfoView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  @AttrRes defStyleAttr: Int = 2130968644
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Inflating with this as the parent attaches the layout as children here, and it has to run
   * before init, which writes into those views.
   */
  private val binding: ArmyInfoViewBinding = ArmyInfoViewBinding.inflate(LayoutInflater.from(context), this)

  /**
   * Keeps the last count so the getter can return the number, because nameText only holds the
   * formatted text.
   */
  private var membersNeededValue: Int = 0

  init {
    context.obtainStyledAttributes(attrs, R.styleable.ArmyInfoView, defStyleAttr, 0).use {
      avatar = it.getDrawable(4)
      streamerName = it.getString(6)

      userLevel = it.getInteger(7, 0)

      // Counts are read as strings and parsed to Long, and a missing attribute gives 0.
      followerCount = it.getString(R.styleable.ArmyInfoView_followerCount)?.toLong() ?: 0
      likedCount = it.getString(R.styleable.ArmyInfoView_likedCount)?.toLong() ?: 0

      numberOfMembersNeeded = it.getInteger(3, 0)
    }
  }

  var avatar: Drawable?
    set(value) = binding.streamerAvatar.setImageDrawable(value)
    get() = binding.streamerAvatar.drawable

  fun setStreamerAvatarDrawable(drawable: Drawable?) {
    binding.streamerAvatar.setImageDrawable(drawable)
  }

  fun setStreamerAvatarUrl(imageUrl: Uri?) {
    bindImageUri(binding.streamerAvatar, imageUrl)
  }

  fun setStreamerAvatarUrl(imageUrl: String?) {
    setStreamerAvatarUrl(imageUrl?.toUri())
  }

  var streamerName: CharSequence?
    set(value) { binding.rankText.text = value }
    get() = binding.rankText.text

  var userLevel: Int?
    set(value) { binding.userLevelView.userLevel = value }
    get() = binding.userLevelView.userLevel

  var followerCount: Long
    set(value) { binding.followerCountText.number = value }
    get() = binding.followerCountText.number

  var likedCount: Long
    set(value) { binding.postCountText.number = value }
    get() = binding.postCountText.number

  var numberOfMembersNeeded: Int
    get() = membersNeededValue
    set(value) {
      membersNeededValue = value
      // The value is wrapped in a font tag, passed as the format argument, and then the whole
      // string is parsed as HTML; for 5 the argument is <font color='#333333'>5</font>.
      binding.nameText.text = Html.fromHtml(context.getString(
        2131887649,
        "<font color='#333333'>$value</font>"
      ), Html.FROM_HTML_MODE_LEGACY)
    }
}
