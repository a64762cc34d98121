/*
 * Turns a TextView's plain text into clickable links and decides what each click does. linkifyView
 * runs the steps in order: it removes bidi control characters, adds URL spans from the configured
 * patterns, installs a movement method whose handler opens web links, user profiles, email apps or
 * hashtag searches, and then swaps selected URL spans for bold link spans. associateHandlers works
 * on a Spannable instead. It wraps each URL span in a bold span whose click runs a handler picked
 * from the URL's prefix. replaceSpan performs each swap and keeps the old span's range and flags.
 */
package com.ixberel.media17.utils.linkify

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.Log
import android.widget.TextView
import com.fenvolor.core.logevent.generic.model.GenericLogEventTag
import com.fenvolor.core.utils.log.LogDog
import com.ixberel.media17.business.AppLogic
import com.ixberel.media17.extensions.setSpanSafely
import com.ixberel.media17.model.data.GoToUserProfileData
import com.ixberel.media17.modules.database.loogic.DatabaseLogic
import com.ixberel.media17.modules.generic.utils.GenericLogEventUtils
import com.ixberel.media17.modules.logevent.interfaces.ComponentType
import com.ixberel.media17.modules.search.ui.SearchActivity
import com.ixberel.media17.utils.FeedTagMovementMethod
import com.ixberel.media17.view.text.BoldTextLinkTagSpan
import java.util.regex.Matcher

/**
 * These are the right-to-left override, left-to-right override and pop directional formatting
 * characters, which can reorder how the surrounding text is displayed.
 */
private val bidiControlChars = listOf('\u202e', '\u202d', '\u202c')

/**
 * Every handler defaults to a lambda that returns false, so callers pass only the kinds they care
 * about.
 */
fun Spannable.associateHandlers(
    handleHashtag: (URLSpan) -> Boolean = { false },
    handleMention: (URLSpan) -> Boolean = { false },
    handleEmail: (URLSpan) -> Boolean = { false },
    handleUrl: (URLSpan) -> Boolean = { false }
): Spannable {
    val spans = getSpans(0, length, URLSpan::class.java).asSequence().filter { true }

    spans.forEach { span ->
        val function: (URLSpan) -> Boolean = when {
            span.url.startsWith("m17hashtag://") -> handleHashtag
            span.url.startsWith("m17mention://") -> handleMention
            span.url.startsWith("mailto:") -> handleEmail
            else -> handleUrl
        }
        // Mailto spans are put back unchanged and keep the default URLSpan click. Every other span
        // becomes a bold span that calls the chosen handler with the original span.
        replaceSpan(
            span, if (span.url.startsWith("mailto:")) span else {
                BoldTextLinkTagSpan(span.url) { function(span) }
            }
        )

    }

    return this
}

/**
 * Patterns are applied in list order. If one throws, the exception is logged and the remaining
 * patterns are skipped.
 */
fun TextView.applyLinkifyPatterns(linkifyPattern: List<LinkifyPattern>) {

    try {
        // Hands back the whole match unchanged, so the link is built from the exact matched text.
        val passThroughFilter = Linkify.TransformFilter { matcher, s -> matchedText(matcher, s) }

        linkifyPattern.forEach {
            Linkify.addLinks(
                this,
                it.pattern,
                it.scheme,
                it.matchFilter,
                passThroughFilter
            )
        }
    } catch (ex: Exception) {
        LogDog.instance.logThrowable(ex)
    }
}

private fun matchedText(matcher: Matcher, s: String): String {
    return matcher.group()
}

fun TextView.linkifyAction() {
    // Read once when the handler is built; while it is false, hashtag clicks do nothing.
    val searchFlowEnabled: Boolean =
        DatabaseLogic.instance.getAppValue("newSearchFlowEnable", false)

    try {
        val method = FeedTagMovementMethod(text.toString(), object : ProfileLinkifyHandler() {
            override fun onLinkClick(link: String?) {
                if (!link.isNullOrEmpty()) {
                    var path: String = if (!link.startsWith("http"))
                        "https://$link"
                    else
                        link
                    Intent(Intent.ACTION_VIEW, Uri.parse(path)).let { intent ->
                        intent.putExtra("com.android.browser.application_id", context.packageName)
                        try {
                            context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Log.w("URLSpan", "Actvity was not found for intent, $intent")
                        }
                    }
                }
            }

            override fun onMentionClick(mentionText: String?) {
                AppLogic.getInstance().openUserProfile(
                    context,
                    GoToUserProfileData(
                        mentionText,
                        GoToUserProfileData.IdType.OPENID
                    )
                )
            }

            override fun onEmailClick(obj: String?) {
                // Only "mailto:" strings are handled. The bare "mailto:" data limits ACTION_SENDTO
                // to email apps, and the address without its prefix goes in EXTRA_EMAIL.
                if (obj?.startsWith("mailto:") == true) {
                    Intent(Intent.ACTION_SENDTO).also { intent ->
                        intent.data = Uri.parse("mailto:")
                        intent.putExtra(
                            Intent.EXTRA_EMAIL,
                            arrayOf(obj.orEmpty().removePrefix("mailto:"))
                        )
                        Intent.createChooser(intent, null).also { chooserIntent ->
                            try {
                                context.startActivity(chooserIntent)
                            } catch (e: ActivityNotFoundException) {
                                Log.w(
                                    "URLSpan",
                                    "Actvity was not found for intent, $chooserIntent"
                                )
                            }
                        }
                    }
                }
            }

            // The "#" is added back in front of the tag for both the logged component and the
            // search query.
            override fun onHashtagClick(s: String?) {
                if (searchFlowEnabled) {
                    GenericLogEventUtils.logEvent(
                        context,
                        GenericLogEventTag.TagBuilder("hashtag_link")
                            .prefix("current")
                            .component(ComponentType.HASH_TAG.type, "#$s")
                            .build()
                    )
                    SearchActivity.startWithQuery(context, "#$s")
                }
            }

        }, 0)
        method.disable()
        movementMethod = method
    } catch (ex: Exception) {
        LogDog.instance.logThrowable(ex)
    }
}

fun TextView.linkifyView() {
    stripBidiControls()
    applyLinkifyPatterns(LinkifyPatterns.patterns)
    linkifyAction()
    boldSocialUiLinks()
}

/** Removes the bidi override and pop-directional characters from the text. */
fun TextView.stripBidiControls() {
    // Builds a copy without the control characters. The text is reassigned only when the copy is
    // shorter, so text with nothing removed keeps its existing spans; ten characters holding one
    // override character become nine and are reassigned.
    text?.let { sourceString ->
        val builder = StringBuilder()
        for (i in 0 until sourceString.length) {
            val char = sourceString[i]
            if (char !in bidiControlChars) {
                builder.append(char)
            }
        }
        if (sourceString.length != builder.length) {
            text = builder
        }
    }
}

fun Spannable.replaceSpan(old: Any, new: Any) {
    // Start, end and flags must be read before removeSpan, because a removed span no longer
    // reports a position.
    val sourceSpanStartIdx = getSpanStart(old)
    val sourceSpanEndIdx = getSpanEnd(old)
    val sourceSpanFlag = getSpanFlags(old)
    removeSpan(old)
    setSpanSafely(new, sourceSpanStartIdx, sourceSpanEndIdx, sourceSpanFlag)
}

fun TextView.boldSocialUiLinks() {
    // Matching spans are replaced by bold spans built from the URL alone and set with flag 0, and
    // then the text is assigned back to the view.
    val spanable = text as Spannable
    val urlSpans = spanable.getSpans(0, spanable.length, URLSpan::class.java)
    urlSpans.forEach {
        if (it.url.startsWith("http://www.socialui.carrotcreative.com")) {
            val start = spanable.getSpanStart(it)
            val end = spanable.getSpanEnd(it)
            spanable.removeSpan(it)
            spanable.setSpanSafely(BoldTextLinkTagSpan(it.url), start, end, 0)
        }
    }
    text = spanable
}
