/*
 * Lets the user edit the caption of an existing post, showing the author, date and picture passed
 * in as intent extras. A text watcher on the caption field looks for '#' and '@' triggers. It asks
 * ApiManager for matching hashtags or users and shows them in one of two lists inside a suggestion
 * panel. Tapping a suggestion in TagAdapter or UserAdapter rewrites the caption up to the trigger
 * and sets tagEndIndex and tagSelected, so later typing is measured from just after the inserted
 * word. The title bar's action button parses the final caption into mention and hashtag JSON
 * arrays and sends them with ApiManager.updatePost, guarded by the submitting flag.
 */
package com.ixberel.media17

import com.ixberel.media17.modules.loadimage.LoadImageExt
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.fenvolor.core.logevent.generic.annotations.DeprecatedGenericLogEvent
import com.fenvolor.core.logevent.generic.annotations.GenericLogEventPage
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.ui.view.ToastCompat
import com.ixberel.media17.base.ui.activity.BaseActivity
import com.ixberel.media17.model.TagModel
import com.ixberel.media17.model.UserModel
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.setting.Setting
import com.ixberel.media17.view.TouchImage

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

import org.json.JSONArray

@GenericLogEventPage(page = "Post_Post.Edit")
class EditPostActivity : BaseActivity() {
	private lateinit var app : Story17Application
	private lateinit var inflater : LayoutInflater

	/**
	 * Lets the anonymous listeners and callbacks below refer to the activity rather than to their
	 * own object.
	 */
	var activity = this
	private lateinit var metrics : DisplayMetrics

	/**
	 * These extras keep their "" defaults when the key is absent, but getString can still store
	 * null when the key is present.
	 */
	private var myPic : String? = ""
	private var name : String? = ""
	private var day : String? = ""

	var postPic : String? = ""
	private var text : String? = ""
	/**
	 * Only the value 1 shows the verified badge; any other value hides it.
	 */
	private var isVerified = 0
	/**
	 * Only the value 1 shows the video icon and sends "video" as the post type on submit.
	 */
	var isVideo = 0
	var postId : String? = ""
	var postVideo : String? = ""

	private lateinit var thumbnailView: ImageView
	private lateinit var nameView : TextView
	private lateinit var verifiedIcon : ImageView
	private lateinit var dayView : TextView
	private lateinit var postImage : TouchImage
	private lateinit var videoIcon : ImageView

	lateinit var contentEdit : EditText
	private lateinit var countView : TextView

	lateinit var progressBar : ProgressBar

	lateinit var suggestionPanel : RelativeLayout
	lateinit var tagListView : ListView
	private lateinit var userListView : ListView

	private lateinit var tagAdapter: TagAdapter
	private lateinit var userAdapter: UserAdapter

	/**
	 * Also appended when a tag suggestion is tapped, reset when the caption has no '#' or '@', and
	 * rebuilt from the caption on submit.
	 */
	var hashTags : JSONArray? = JSONArray()
	var mentionedUsers : JSONArray? = JSONArray()

	var tagModels = ArrayList<TagModel>()
	var userModels = ArrayList<UserModel>()

	/**
	 * Used only for the remaining-character counter; for example, a 12-character caption shows
	 * 988.
	 */
	private val maxLength = 1000
	/**
	 * Set when a submit starts and cleared only when the update fails, so repeated taps send one
	 * request.
	 */
	var submitting = false

	/**
	 * Caption index just past an inserted suggestion and its trailing space; while tagSelected is
	 * true, trigger detection only looks at text from here on.
	 */
	var tagEndIndex = 0
	/**
	 * Cleared by the watcher as soon as the caption becomes shorter than tagEndIndex, which sends
	 * detection back to the whole caption.
	 */
	var tagSelected = false
	var suggesting = false
	var searchingUsers = false
	/**
	 * Position of the latest '#' or '@' edit; absolute in the normal watcher branch, but relative
	 * to tagEndIndex in the branch after a suggestion.
	 */
	private var triggerIndex = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_edit_post)

		app = activity.application as Story17Application
		// The screen width from these metrics is used to make the post image square.
		metrics = DisplayMetrics()
		windowManager.defaultDisplay.getMetrics(metrics)
		inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

		// Runs before the extras are read; this is fine because the submit listener reads postId,
		// postPic and the other fields only at click time.
		initViews()

		val intent = intent
		val bundle = intent.extras
		// Each extra is read only if its key is present, so missing keys keep the field defaults.
		if (bundle != null) {
			if (bundle.containsKey("my_pic")) {
				myPic = bundle.getString("my_pic")
			}

			if (bundle.containsKey("name")) {
				name = bundle.getString("name")
			}

			if (bundle.containsKey("day")) {
				day = bundle.getString("day")
			}

			if (bundle.containsKey("post_pic")) {
				postPic = bundle.getString("post_pic")
			}

			if (bundle.containsKey("text")) {
				text = bundle.getString("text")
			}

			if (bundle.containsKey("isVerifie")) {
				isVerified = bundle.getInt("isVerifie")
			}

			if (bundle.containsKey("isVideo")) {
				isVideo = bundle.getInt( "isVideo")
			}

			if (bundle.containsKey("post_ID")) {
				postId = bundle.getString( "post_ID")
			}

			if (bundle.containsKey("post_video")) {
				postVideo = bundle.getString("post_video")
			}
		}

		thumbnailView = findViewById(R.id.iv_thumbnail)
		nameView = findViewById(R.id.tv_name)
		verifiedIcon = findViewById(R.id.iv_verified)
		dayView = findViewById(R.id.tv_day)
		postImage = findViewById(R.id.iv_post)
		videoIcon = findViewById(R.id.iv_video)
		contentEdit = findViewById(R.id.et_text)
		countView = findViewById(R.id.tv_count)
		suggestionPanel = findViewById(R.id.llyt_suggestion)
		tagListView = findViewById(R.id.lv_tag)
		userListView = findViewById(R.id.lv_user)
		progressBar = findViewById(R.id.pb_submit)

		// Thumbnail URLs are built by prefixing "THUMBNAIL_" to the stored picture name; the user
		// avatars below use the same scheme.
		val thumbnail = Singleton.getInstance().getCdnUrl("THUMBNAIL_$myPic")
		LoadImageExt.run { thumbnailView.loadUrlWithPlaceholders(thumbnail, R.drawable.def_photo, R.drawable.def_photo) }
		nameView.text = name
		dayView.text = day

		postImage.layoutParams.width = metrics.widthPixels
		postImage.layoutParams.height = metrics.widthPixels
		// A load failure, including OutOfMemoryError, falls back to the auto_pic drawable.
		try {
			val picture = Singleton.getInstance().getCdnUrl(postPic)
			LoadImageExt.run { postImage.loadUrlWithPlaceholders(picture, R.drawable.def_square_photo, R.drawable.def_square_photo) }
		} catch (e: OutOfMemoryError) {
			postImage.setImageResource(R.drawable.auto_pic)
		} catch (e: Exception) {
			postImage.setImageResource(R.drawable.auto_pic)
		}
		if (isVerified == 1) {
			verifiedIcon.visibility = View.VISIBLE
		} else {
			verifiedIcon.visibility = View.GONE
		}
		if (isVideo == 1) {
			videoIcon.visibility = View.VISIBLE
		} else {
			videoIcon.visibility = View.GONE
		}

		contentEdit.addTextChangedListener(object : TextWatcher {

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				// The counter is recomputed from the full text on every change, not from the
				// change size.
				val len = maxLength - s.toString().length
				countView.text = len.toString()

				// Deleting back into an inserted suggestion ends the "after suggestion" mode.
				if (s.toString().length < tagEndIndex) {
					tagSelected = false
				}

				if (!tagSelected) {
					// Any '#' or '@' anywhere in the caption keeps suggesting on, even one typed
					// long before.
					if (s.toString().contains("#") || s.toString().contains("@")) {
						suggesting = true
					} else {
						// no # or @ in the text: hide the suggestions and reset the lists
						tagListView.visibility = View.GONE
						userListView.visibility = View.GONE
						suggestionPanel.visibility = View.GONE
						suggesting = false

						if (hashTags != null) {
							hashTags = null
							hashTags = JSONArray()
						}
						if (mentionedUsers != null) {
							mentionedUsers = null
							mentionedUsers = JSONArray()
						}
					}

					if (suggesting) {
						// Looks at the text from the edit start to the end; if it holds a trigger,
						// that start becomes triggerIndex and no search is made yet. '#' is
						// checked first, so a change containing both counts as a hashtag. Example:
						// in "hi ", typing '#' gives start 3 and triggerIndex 3; typing 'f' next
						// gives start 4, no trigger, and the query "f".
						if (s.toString().substring(start, s.toString().length).contains("#")) {
							triggerIndex = start
							searchingUsers = false
						} else if (s.toString().substring(start, s.toString().length).contains("@")) {
							triggerIndex = start
							searchingUsers = true
						} else {
							// Any exception here, such as an out-of-range substring when
							// triggerIndex + 1 passes the caption end, skips the search without a
							// message.
							try {
								// The query runs from just after the trigger to the end of the
								// caption, so text after the cursor is included.
								val text = s.toString().substring(triggerIndex + 1, s.toString().length)
								if (text.isNotEmpty()) {
									if (!searchingUsers) {
										ApiManager.searchHashTag(activity, text, 0, 100,
												object : ApiManager.SearchHashTagCallback {

													override fun onResult(result: Boolean, errorMessage: String?, tagList: ArrayList<TagModel>?) {
														if (result) {
															// A successful but empty result hides the tag list
															// and the panel; a successful result is assumed to
															// carry a non-null list.
															if (tagList!!.size == 0) {
																tagListView.visibility = View.GONE
																suggestionPanel.visibility = View.GONE
																return
															}

															tagModels.clear()
															tagModels.addAll(tagList)
															// triggerIndex + 1 is the caption index right after
															// the '#', where a chosen tag will be written.
															tagAdapter = TagAdapter(triggerIndex + 1)
															tagListView.adapter = tagAdapter
															tagListView.visibility = View.VISIBLE
															suggestionPanel.visibility = View.VISIBLE

														} else {
															try {
																// A failed search shows a network error toast; an
																// exception from showing it is ignored.
																ToastCompat.makeFromText(activity, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
															} catch (e: Exception) {
															}

														}
													}
												})
									} else {
										ApiManager.searchUsers(text, 0, 100, 1,
												object : ApiManager.GetSearchUsersCallback {

													override fun onResult(result: Boolean, errorMessage: String?, usersList: ArrayList<UserModel>?) {
														if (result) {
															if (usersList!!.size == 0) {
																userListView.visibility = View.GONE
																suggestionPanel.visibility = View.GONE
																return
															}

															userModels.clear()
															userModels.addAll(usersList)
															userAdapter = UserAdapter(triggerIndex + 1)
															userListView.adapter = userAdapter
															userListView.visibility = View.VISIBLE
															suggestionPanel.visibility = View.VISIBLE
														} else {
															try {
																ToastCompat.makeFromText(activity, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
															} catch (e: Exception) {
															}

														}
													}
												})
									}
								}
							} catch (e: Exception) {
							}

						}
					}
				} else { // come from suggestion
					// Only text after the inserted suggestion is checked, so the suggestion's own
					// '#' or '@' does not restart suggesting.
					val text = s.toString().substring(tagEndIndex, s.length)

					if (text.contains("#") || text.contains("@")) {
						suggesting = true
					} else {
						tagListView.visibility = View.GONE
						userListView.visibility = View.GONE
						suggestionPanel.visibility = View.GONE
						suggesting = false
					}

					if (suggesting) {
						// If the edit starts before tagEndIndex while the caption is still at
						// least that long, start - tagEndIndex is negative, substring throws, and
						// this catch drops the change silently.
						try {
							// positions in this branch are relative to tagEndIndex
							if (text.substring(start - tagEndIndex, text.toString().length).contains("#")) {
								// Example: after "#food " is chosen with startIndex 1, tagEndIndex
								// is 6. Typing '@' at start 6 gives text "@" and triggerIndex 0.
								// Typing 'a' at 7 gives text "@a" and the query "a".
								triggerIndex = start - tagEndIndex
								searchingUsers = false
							} else if (text.substring(start - tagEndIndex, text.toString().length).contains("@")) {
								triggerIndex = start - tagEndIndex
								searchingUsers = true
							} else {
								val searchingText = text.substring(triggerIndex + 1, text.toString().length)
								if (searchingText.isNotEmpty()) {
									if (!searchingUsers) {
										ApiManager.searchHashTag(activity, searchingText, 0, 100,
												object : ApiManager.SearchHashTagCallback {

													override fun onResult(result: Boolean, errorMessage: String?, tagList: ArrayList<TagModel>?) {
														if (result) {
															if (tagList!!.size == 0) {
																tagListView.visibility = View.GONE
																suggestionPanel.visibility = View.GONE
																return
															}

															tagModels.clear()
															tagModels.addAll(tagList)
															// Adds tagEndIndex back to turn the relative trigger
															// into an absolute caption index; in the example
															// above, 6 + 0 + 1 = 7.
															tagAdapter = TagAdapter(tagEndIndex + triggerIndex + 1)
															tagListView.adapter = tagAdapter
															tagListView.visibility = View.VISIBLE
															suggestionPanel.visibility = View.VISIBLE

														} else {
															try {
																ToastCompat.makeFromText(activity, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
															} catch (e: Exception) {
															}

														}
													}
												})
									} else {
										ApiManager.searchUsers(searchingText, 0, 100, 1, object : ApiManager.GetSearchUsersCallback {

											override fun onResult(result: Boolean, errorMessage: String?, usersList: ArrayList<UserModel>?) {
												if (result) {
													if (usersList!!.size == 0) {
														userListView.visibility = View.GONE
														suggestionPanel.visibility = View.GONE
														return
													}

													userModels.clear()
													userModels.addAll(usersList)
													userAdapter = UserAdapter(tagEndIndex + triggerIndex + 1)
													userListView.adapter = userAdapter
													userListView.visibility = View.VISIBLE
													suggestionPanel.visibility = View.VISIBLE

												} else {
													try {
														ToastCompat.makeFromText(activity, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
													} catch (e: Exception) {
													}

												}
											}
										})
									}
								}
							}
						} catch (e: Exception) {
						}

					}
				}
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun afterTextChanged(s: Editable?) {}

		})

		// Set after the watcher is attached, so the counter is filled in right away. Because the
		// whole text counts as changed, any '#' or '@' only sets triggerIndex to 0 and does not
		// start a search.
		contentEdit.setText(text)
		try {
			// A null caption makes text!! throw; the catch leaves the cursor at its default
			// position.
			contentEdit.setSelection(text!!.length)

		} catch (e: Exception) {
		}

		try {
			// Closing the soft keyboard hides every suggestion list.
			KeyboardVisibilityEvent.setEventListener(activity) { isOpen ->
				if (!isOpen) {
					if (tagListView.isShown || userListView.isShown || suggestionPanel.isShown) {
						tagListView.visibility = View.GONE
						userListView.visibility = View.GONE
						suggestionPanel.visibility = View.GONE
					}
				}
			}
		} catch (e: Exception) {
		}

	}

	override fun onPause() {
		super.onPause()

		// Hides the keyboard whenever the screen leaves the foreground.
		hideKeyboard()
	}

	override fun onResume() {
		super.onResume()
	}

	private fun initViews() {
		val editPostTitle = findViewById<View>(R.id.title_bg) as RelativeLayout
		editPostTitle.setBackgroundResource(R.drawable.first_title)

		val title = findViewById<View>(R.id.title_label) as TextView
		title.text = getString(R.string.post_action_edit)
		title.setTextColor(Color.WHITE)

		val back = findViewById<View>(R.id.title_back_icon) as ImageView
		back.setImageResource(R.drawable.arr_icon_white)
		back.visibility = View.VISIBLE
		back.setOnClickListener(object : View.OnClickListener {

			@DeprecatedGenericLogEvent
			override fun onClick(view: View) {
				// The activity finishes before the back-button log event is sent; the view passed
				// to sendViewTag is still usable here.
				finish()
				GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("img_left")
						.prefix("current")
						.keyword("button_back")
						.build())
			}
		})

		// This title button, labelled action_public, is the submit button for the edit.
		val help = findViewById<View>(R.id.title_enable_btn) as Button
		help.text = getString(R.string.action_public)
		help.setTextColor(Color.WHITE)
		help.visibility = View.VISIBLE
		help.setOnClickListener(object : View.OnClickListener {

			@DeprecatedGenericLogEvent
			override fun onClick(view: View) {
				//hide keyboard
				val rootView = activity.window.decorView as ViewGroup
				// Hides the keyboard before submitting; a null input method manager skips it.
				activity.inputMethodManager?.hideSoftInputFromWindow(rootView.windowToken, 0)

				if (!submitting) {
					// This is set before the request, so taps are ignored while it is running.
					submitting = true
					progressBar.visibility = View.VISIBLE

					// The trailing space makes sure the last mention or hashtag ends with a space,
					// which the token scan below needs.
					var text = contentEdit.text.toString() + " "
					// ibase counts the spaces inserted so far, mapping the original index i to its
					// position in text. Example: "hi@bob#x" becomes "hi @bob #x " as the '@' at 2
					// goes to 2 and the '#' at 6 goes to 7.
					var ibase = 0

					// put a space before every @ and # that directly follows other text
					val atList = ArrayList<Int>()
					for (i in 0 until contentEdit.text.toString().length) {
						if (contentEdit.text.toString().substring(i, i + 1).compareTo("@") == 0) {
							// A trigger at the very start needs no space before it.
							if (i == 0) {
								continue
							} else {
								if (contentEdit.text.toString().substring(i - 1, i).compareTo(" ") != 0) {
									text = text.substring(0, ibase + i) + " " + text.substring(ibase + i, text.length)

									atList.add(ibase + i)

									ibase++
									continue
								}
							}
						} else if (contentEdit.text.toString().substring(i, i + 1).compareTo("#") == 0) {
							if (i == 0) {
								continue
							} else {
								if (contentEdit.text.toString().substring(i - 1, i).compareTo(" ") != 0) {
									text = text.substring(0, ibase + i) + " " + text.substring(ibase + i, text.length)

									atList.add(ibase + i)

									ibase++
									continue
								}
							}
						}
					}

					val tagList = ArrayList<Int>()
					// Records the position of every '@' and '#' in the spaced copy, including any
					// typed one after another.
					for (i in 0 until text.length) {
						if (text.substring(i, i + 1).compareTo("@") == 0) {
							tagList.add(i)
						} else if (text.substring(i, i + 1).compareTo("#") == 0) {
							tagList.add(i)
						}
					}

					// collect each mention and hashtag up to the next space
					if (tagList.size != 0) {
						// Both arrays are rebuilt from the caption, which replaces entries added
						// when suggestions were tapped; they are left as they are if the caption
						// has no trigger.
						if (mentionedUsers != null) {
							mentionedUsers = null

							mentionedUsers = JSONArray()
						}

						if (hashTags != null) {
							hashTags = null

							hashTags = JSONArray()
						}

						for (i in tagList.indices) {
							// Each token runs from just after its trigger to the next half-width
							// or ideographic space. A bare "# " adds an empty string, and a tag
							// that appears twice is added twice.
							for (j in tagList[i] + 1 until text.length) {
								if (text.substring(j, j + 1).compareTo(" ") == 0 || text.substring(j, j + 1).compareTo("　") == 0) {
									if (text.substring(tagList[i], tagList[i] + 1).compareTo("@") == 0) {
										// The regex removes tabs, newlines and ideographic
										// spaces from the name.
										mentionedUsers!!.put(text.substring(tagList[i] + 1, j).replace("\t|\n|　".toRegex(), ""))
									} else {
										hashTags!!.put(text.substring(tagList[i] + 1, j))
									}

									break
								}
							}
						}
					}

					var vType = "image"
					if (isVideo == 1) {
						vType = "video"
					}
					GenericLogEventUtils.sendViewTag(view, GenericLogEventTag.TagBuilder("save_edit_post")
							.prefix("current")
							.traceApiName("updatePost")
							.build())

					// The caption is sent as typed, without the inserted spaces; the spacing only
					// affects how the two arrays are parsed.
					ApiManager.updatePost(postId, Setting.getUserSetting().getUserID(), contentEdit.text.toString(), mentionedUsers.toString(), hashTags.toString(), postPic, postVideo, vType,
							object : ApiManager.PublishPostCallback {

								// Runs when the update finishes: success shows a toast and closes
								// the screen, while failure clears submitting so the user can try
								// again.
								override fun onPublishPostResult(result: Boolean, pic: String?) {
									progressBar.visibility = View.GONE

									if (result) {
										ToastCompat.makeFromText(activity, getString(R.string.action_public), Toast.LENGTH_SHORT).show()
										activity.finish()
									} else {
										submitting = false
										ToastCompat.makeFromText(activity, getString(R.string.error_try_again), Toast.LENGTH_SHORT).show()
									}
								}
							})
				}
			}
		})
	}

	/**
	 * startIndex is the caption index right after the '#'. Choosing a tag replaces everything from
	 * there to the end with the tag and a space.
	 */
	internal inner class TagAdapter(private val startIndex: Int) : BaseAdapter() {

		override fun getCount(): Int {
			return tagModels.size
		}

		override fun getItem(position: Int): Any? {
			return null
		}

		override fun getItemId(position: Int): Long {
			return 0
		}

		override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
			// A new holder is made on every call but is replaced by the cached one when the row
			// view is recycled.
			var holder = ViewHolderTag()
			var tempView = convertView
			if (tempView == null) {
				// Uses the same row layout as UserAdapter; the extra panel is hidden for tags.
				tempView = inflater.inflate(R.layout.user_follow_item_layout, null)

				holder.container = tempView.findViewById<LinearLayout>(R.id.llyt_container)
				holder.extraPanel = tempView.findViewById<RelativeLayout>(R.id.rlyt_extra_panel)
				holder.tagName = tempView.findViewById<TextView>(R.id.tv_name)
				holder.postCount = tempView.findViewById<TextView>(R.id.tv_post_count)

				tempView.tag = holder
			} else {
				holder = tempView.tag as ViewHolderTag
			}

			holder.extraPanel.visibility = View.GONE
			holder.tagName.text = "#" + tagModels[position].getHashTag()
			holder.container.setOnClickListener(object : View.OnClickListener {

				override fun onClick(view: View) {
					// Example: with caption "hi #f", startIndex is 4, and choosing "food" gives 4
					// + 4 + 1 = 9, the length of "hi #food ".
					tagEndIndex = startIndex + tagModels[position].getHashTag().length + 1
					// Set before setText so that the watcher, run by setText, finds nothing after
					// tagEndIndex and hides the suggestions.
					tagSelected = true

					hashTags!!.put(tagModels[position].getHashTag())
					var text = ""
					try {
						// If the caption has shrunk below startIndex, text stays "" and the
						// caption becomes just the tag and a space, without the '#'.
						if (startIndex <= contentEdit.text.toString().length) {
							text = contentEdit.text.toString().substring(0, startIndex)
						}
					} catch (e: Exception) {
					}

					contentEdit.setText(text + tagModels[position].getHashTag() + " ")
					contentEdit.setSelection(contentEdit.text.toString().length)

					tagListView.visibility = View.GONE
					suggestionPanel.visibility = View.GONE
					suggesting = false
				}
			})

			holder.postCount.visibility = View.VISIBLE
			holder.postCount.text = tagModels[position].getPostCount().toString()

			return tempView
		}
	}

	/**
	 * Same flow as TagAdapter, but it writes the chosen user's open ID after the '@' and adds it
	 * to mentionedUsers.
	 */
	internal inner class UserAdapter(private val startIndex: Int) : BaseAdapter() {

		override fun getCount(): Int {
			return userModels.size
		}

		override fun getItem(position: Int): Any? {
			return null
		}

		override fun getItemId(position: Int): Long {
			return 0
		}

		override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
			var holder = ViewHolderUser()
			var tempView = convertView
			if (tempView == null) {
				tempView = inflater.inflate(R.layout.user_follow_item_layout, null)

				holder.container = tempView.findViewById<LinearLayout>(R.id.llyt_container)
				holder.avatar = tempView.findViewById<ImageView>(R.id.iv_avatar)
				holder.openId = tempView.findViewById<TextView>(R.id.tv_name)
				holder.verifiedBadge = tempView.findViewById<ImageView>(R.id.iv_verified)
				holder.displayName = tempView.findViewById<TextView>(R.id.tv_display_name)

				tempView.tag = holder
			} else {
				holder = tempView.tag as ViewHolderUser
			}

			// The open ID goes in the name slot, since it is what gets inserted into the caption;
			// the display name is shown in its own view.
			holder.openId.text = userModels[position].getOpenID()

			val picture = Singleton.getInstance().getCdnUrl("THUMBNAIL_" + userModels[position].getPicture())
			LoadImageExt.run { holder.avatar.loadUrlWithPlaceholders(picture, R.drawable.user_icon_default_square, R.drawable.def_photo) }

			holder.container.setOnClickListener(object : View.OnClickListener {

				override fun onClick(view: View) {
					// Example: with caption "@b", startIndex is 1, and choosing "bob" gives 1 + 3
					// + 1 = 5, the length of "@bob ".
					tagEndIndex = startIndex + userModels[position].getOpenID().length + 1

					tagSelected = true
					mentionedUsers!!.put(userModels[position].getOpenID())

					// Needs the caption to still be at least startIndex long; otherwise substring
					// throws.
					val text = contentEdit.text.toString().substring(0, startIndex)
					contentEdit.setText(text + userModels[position].getOpenID() + " ")
					contentEdit.setSelection(contentEdit.text.toString().length)

					userListView.visibility = View.GONE
					suggestionPanel.visibility = View.GONE
					suggesting = false
				}
			})

			if (userModels[position].getIsVerified() == 1) {
				holder.verifiedBadge.visibility = View.VISIBLE
			} else {
				holder.verifiedBadge.visibility = View.GONE
			}

			holder.displayName.visibility = View.VISIBLE
			holder.displayName.text = userModels[position].getName()

			return tempView
		}
	}

	/**
	 * Caches the views of one user row and is stored in the row view's tag for reuse.
	 */
	private inner class ViewHolderUser {

		internal lateinit var container: LinearLayout
		internal lateinit var avatar: ImageView
		internal lateinit var openId: TextView
		internal lateinit var verifiedBadge: ImageView
		internal lateinit var displayName: TextView
	}

	/**
	 * Caches the views of one hashtag row and is stored in the row view's tag for reuse.
	 */
	private inner class ViewHolderTag {

		internal lateinit var container: LinearLayout
		internal lateinit var extraPanel: RelativeLayout
		internal lateinit var tagName: TextView
		internal lateinit var postCount: TextView
	}

}
