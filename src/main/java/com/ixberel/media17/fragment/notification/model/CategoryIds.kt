package com.ixberel.media17.fragment.notification.model

/**
 * It should not use category statements since BE is using a dynamic IAM folder mechanism
 */
@Deprecated(message = "should not use category statements since BE is using dynamic IAM folder")
enum class CategoryIds(open val componentName: String = "", val id: Int) {
    TYPE_ALL(id = 0),
    TYPE_OFFICIAL(id = 1),
    TYPE_VIP(id = 2),
    TYPE_ONLIVE(id = 3),
    TYPE_REVENUE(id = 4),
    /**
     * This is the only entry with a componentName. The others default to empty, and id 5 is
     * skipped.
     */
    TYPE_SKYEYE(componentName = "Violation", id = 6)
}
