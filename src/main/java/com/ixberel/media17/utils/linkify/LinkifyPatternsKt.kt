package com.ixberel.media17.utils.linkify

/**
 * Checks whether the character at index [i] of [c] directly follows a mention: either the
 * previous character is '@' or a '@' among the preceding characters starts a match of
 * [LinkifyPatterns.MENTION_PATTERN_STRICT].
 *
 * @param c A CharSequence object (eg. textView.getText())
 * @param i Index of the character to check
 * @return Boolean depending on if the app detects this as a valid mention
 */
private fun endsWithMention(c: CharSequence, i: Int): Boolean {
    // i must be at least 1; the filters return early for start == 0 before calling this. A lone
    // '@' just before i counts as a mention here.
    return if (c[i - 1] == '@') {
        true
    } else {
        // Looks back at most 25 characters; e.g. i = 40 gives characters 15..39.
        val prev = if (i > MAX_MENTION_LENGTH)
            c.subSequence(i - MAX_MENTION_LENGTH, i) // return max 25 previous characters
        else
            c.subSequence(0, i) // return all previous characters

        val j = prev.lastIndexOf('@')
        j >= 0 && LinkifyPatterns.MENTION_PATTERN_STRICT.matcher(c.subSequence(i - prev.length + j, i)).matches()
    }
}

/**
 * Checks whether the character at index [i] of [c] directly follows a hashtag: either the
 * previous character is '#' or a '#' among the preceding characters starts a match of
 * [LinkifyPatterns.HASHTAG_PATTERN].
 *
 * @param c A CharSequence object (eg. textView.getText())
 * @param i Index of the character to check
 * @return Boolean depending on if the app detects this as a valid hashtag
 */
private fun endsWithHashtag(c: CharSequence, i: Int): Boolean {
    // i must be at least 1. A lone '#' just before i counts as a hashtag.
    return if (c[i - 1] == '#') {
        true
    } else {
        // Looks back at most 29 characters, the hashtag length limit.
        val prev = if (i > MAX_HASHTAG_LENGTH)
            c.subSequence(i - MAX_HASHTAG_LENGTH, i) // return max 29 previous characters
        else
            c.subSequence(0, i) // return all previous characters

        val j = prev.lastIndexOf('#')
        j >= 0 && LinkifyPatterns.HASHTAG_PATTERN.matcher(c.subSequence(i - prev.length + j, i)).matches()
    }
}

/**
 * This value is a customizable limit for the maximum number of
 * characters a hashtag can have before it is no longer a hashtag.
 */
private const val MAX_HASHTAG_LENGTH = 29

/**
 * This method is able to detect if there is hashtag at point i
 */
fun isHashtagAt(c: CharSequence, i: Int): Boolean {
    // i must be in 1..c.length.
    return endsWithHashtag(c, i)
}

/**
 * This value is a customizable limit for the maximum number of
 * characters a mention can have before it is no longer a mention.
 */
private const val MAX_MENTION_LENGTH = 25

/**
 * This method is able to check whether a previous @ is actually a mention symbol.
 */
fun isMentionAt(c: CharSequence, i: Int): Boolean {
    // i must be in 1..c.length.
    return endsWithMention(c, i)
}
