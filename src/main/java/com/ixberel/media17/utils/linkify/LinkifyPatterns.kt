/*
 * Turns emails, mentions, hashtags and web addresses in a Spannable into clickable spans through
 * Linkify.addLinks, each with its own regex, scheme and filters. The two match filters check the
 * character before a match with isMentionAt and isHashtagAt, and they always accept a match at
 * index 0.
 */
package com.ixberel.media17.utils.linkify

import android.net.Uri
import android.text.Spannable
import android.text.util.Linkify
import android.util.Patterns

import androidx.core.util.PatternsCompat

import java.util.regex.Pattern

object LinkifyPatterns {
    // pattern that finds @ + username at the start of the text or after whitespace
    @JvmField
    val MENTION_PATTERN: Pattern =
        Pattern.compile("((?<=^)|(?<=[\\s]))@([\\S\\w\\p{InCJKUnifiedIdeographs}-]{1,25})")

    // pattern that matches @ + username wherever it occurs
    @JvmField
    val MENTION_PATTERN_STRICT: Pattern =
        Pattern.compile("@[\\S\\w\\p{InCJKUnifiedIdeographs}-]{1,25}")

    // pattern that finds all # + hashtag
    @JvmField
    val HASHTAG_PATTERN: Pattern = Pattern.compile("#([\\p{L}\\p{N}]{1,29})")

    /**
     * Filter to only accept links that don't directly follow a mention or a hashtag
     */
    @JvmField
    val NOT_MENTION_OR_HASHTAG_FILTER = Linkify.MatchFilter { text, start, _ ->
        if (start == 0) true else !isMentionAt(text, start) && !isHashtagAt(text, start)
    }

    /**
     * Filter to only accept links that don't directly follow a mention
     */
    @JvmField
    val NOT_MENTION_FILTER = Linkify.MatchFilter { text, start, _ ->
        if (start == 0) true else !isMentionAt(text, start)
    }

    @JvmStatic
    @JvmOverloads
    fun addEmailLinks(
        content: Spannable,
        scheme: String = "mailto:",
        matchFilter: Linkify.MatchFilter? = NOT_MENTION_OR_HASHTAG_FILTER,
        transformFilter: Linkify.TransformFilter? = null
    ) {
        Linkify.addLinks(content, PatternsCompat.AUTOLINK_EMAIL_ADDRESS, scheme, matchFilter, transformFilter)
    }

    @JvmStatic
    @JvmOverloads
    fun addMentionLinks(
        content: Spannable,
        host: String = "com.ixberel.media17/",
        matchFilter: Linkify.MatchFilter? = null,
        transformFilter: Linkify.TransformFilter? = null
    ) {
        Linkify.addLinks(content, MENTION_PATTERN, "m17mention://$host", matchFilter, transformFilter)
    }

    @JvmStatic
    fun extractMention(url: String): String? {
        return url.substringAfter('@', "").let { mention ->
            mention.takeIf { it.isNotEmpty() }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun addHashtagLinks(
        content: Spannable,
        host: String = "com.ixberel.media17/",
        matchFilter: Linkify.MatchFilter? = null,
        transformFilter: Linkify.TransformFilter? = Linkify.TransformFilter { _, s -> Uri.encode(s) }
    ) {
        Linkify.addLinks(content, HASHTAG_PATTERN, "m17hashtag://$host", matchFilter, transformFilter)
    }

    @JvmStatic
    @JvmOverloads
    fun addWebLinks(
        content: Spannable,
        defaultScheme: String = "https://",
        schemes: Array<String> = arrayOf("http://", "https://", "rtsp://"),
        matchFilter: Linkify.MatchFilter? = NOT_MENTION_OR_HASHTAG_FILTER,
        transformFilter: Linkify.TransformFilter? = null
    ) {
        Linkify.addLinks(content, PatternsCompat.AUTOLINK_WEB_URL, defaultScheme, schemes, matchFilter, transformFilter)
    }

    /**
     * Builds a new list on every read: the hashtag regex gets the mention-only filter, web URLs
     * get both filters, and the strict mention regex gets none.
     */
    val patterns: List<LinkifyPattern>
        get() = listOf(
            LinkifyPattern(
                HASHTAG_PATTERN,
                "http://www.socialui.carrotcreative.com/hashtag",
                NOT_MENTION_FILTER
            ),

            LinkifyPattern(
                Patterns.WEB_URL,
                null,
                NOT_MENTION_OR_HASHTAG_FILTER
            ),

            LinkifyPattern(
                MENTION_PATTERN_STRICT,
                "http://www.socialui.carrotcreative.com/mention",
                null
            ),
        )
}
