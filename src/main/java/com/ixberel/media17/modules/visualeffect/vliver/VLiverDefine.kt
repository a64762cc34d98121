/*
 * Collects the enums and sealed error types used across the VLiver code for model formats, list
 * categories, storage, motion priority and failures. Integer codes map back to constants through
 * fromValue lookups that return a fallback instead of failing. Live2D validation errors are
 * single-bit flags, and buildErrorMessage folds a list of them into one string marked up with <br>
 * and <b>, reading text from string resources through the given Context.
 */
package com.ixberel.media17.modules.visualeffect.vliver

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.fenvolor.core.utils.StringCompact

class VLiverDefine {

    enum class VLiverModelType(val value:Int) {
        @SerializedName("0")
        NONE (0),
        @SerializedName("1")
        LIVE2D (1),
        @SerializedName("2")
        VRM (2),
        @SerializedName("3")
        UNKNOWN (3);

        companion object {
            /**
             * Null or an unmatched code such as 7 falls back to NONE, not UNKNOWN.
             */
            fun fromValue(integer: Int?): VLiverModelType {
                return values().firstOrNull { integer != null && it.value == integer } ?: NONE
            }
        }
    }

    enum class VLiverCategoryType(val value: Int) {
        @SerializedName("0")
        DEFAULT(0),
        @SerializedName("1")
        ACCOUNT(1),
        @SerializedName("2")
        LIKE(2),
        @SerializedName("3")
        RECOMMEND(3);

        companion object {
            /**
             * The fallback here is ACCOUNT, so null or an unmatched code like 9 yields ACCOUNT,
             * not DEFAULT.
             */
            fun fromValue(integer: Int?): VLiverCategoryType {
                return values().firstOrNull { integer != null && it.value == integer } ?: ACCOUNT
            }
        }
    }

    enum class StorageType(val value: Int) {
        DEFAULT(0),
        LOCAL (1),
        WEB (2);

        companion object {
            fun fromValue(value: Int): StorageType {
                return values().firstOrNull { it.value == value } ?: DEFAULT
            }
        }
    }

    enum class Priority(val priority: Int) {
        NONE (0),
        IDLE (1),
        NORMAL (2),
        FORCE (3)
    }

    /**
     * Each value is a distinct power of two so errors add like bit flags; stringRes is a string
     * resource ID for Context.getString, and requiredFile is the file kind inserted into that
     * message.
     */
    enum class Live2dVerifiedErrorType(
        val value: Int,
        val stringRes:Int,
        val requiredFile: String) {

        MODEL3_NOT_FOUND(
            value = 1,
            stringRes = 2131893844,
            requiredFile = "model3.json"
        ),
        MODEL3_PARSE_FAILED(
            value = 2,
            stringRes = 2131893843,
            requiredFile = "model3.json"
        ),
        FILE_REFERENCE_KEY_NOT_FOUND(
            value = 4,
            stringRes = 2131893838,
            requiredFile = "model3.json"
        ),

        MOC_KEY_NOT_FOUND(
            value = 8,
            stringRes = 2131893840,
            requiredFile = "moc"
        ),
        TEXTURE_KEY_NOT_FOUND(
            value = 16,
            stringRes = 2131893840,
            requiredFile = "texture"
        ),
        MOC_URL_NOT_FOUND(
            value = 32,
            stringRes = 2131893846,
            requiredFile = "moc"
        ),
        TEXTURE_URL_NOT_FOUND(
            value = 64,
            stringRes = 2131893846,
            requiredFile = "texture"
        ),
        MOTION_URL_NOT_FOUND(
            value = 128,
            stringRes = 2131893846,
            requiredFile = "motion"
        ),
        PHYSICS_URL_NOT_FOUND(
            value = 256,
            stringRes = 2131893846,
            requiredFile = "physics"
        ),
        POSE_URL_NOT_FOUND(
            value = 512,
            stringRes = 2131893846,
            requiredFile = "pose"
        ),
        USER_DATA_URL_NOT_FOUND(
            value = 1024,
            stringRes = 2131893846,
            requiredFile = "userdata"
        ),
        EXPRESSION_URL_NOT_FOUND(
            value = 2048,
            stringRes = 2131893846,
            requiredFile = "expression"
        );

        companion object {
            /**
             * errorList must not be empty, since the single-error path reads get(0).
             */
            fun buildErrorMessage(context:Context, errorList:List<Live2dVerifiedErrorType>) : String {
                val stringBuilder = StringBuilder()
                stringBuilder.append(context.getString(2131893845))
                stringBuilder.append("<br><br>")
                // With power-of-two values the sum reaches 8 once any key or URL error is present:
                // [MOC_KEY_NOT_FOUND, TEXTURE_URL_NOT_FOUND] sums to 72 and is grouped, while
                // [MODEL3_NOT_FOUND, MODEL3_PARSE_FAILED] sums to 3 and reports only the first.
                if (errorList.sumBy{ it.value } >= MOC_KEY_NOT_FOUND.value) {
                    stringBuilder.append(context.getString(2131893842))
                    stringBuilder.append("<br>")
                    val urlKeys = mutableListOf<String>()
                    val keys = mutableListOf<String>()

                    errorList.forEach {
                        // Values of 32 and up use the shared URL-missing message, all lower ones,
                        // model3.json errors included, the key-missing one; in the example keys is
                        // [moc] and urlKeys [texture].
                        if (it.value >= MOC_URL_NOT_FOUND.value) {
                            urlKeys.add(it.requiredFile)
                        } else {
                            keys.add(it.requiredFile)
                        }
                    }

                    if (keys.size > 0) {
                        // Names share one bold span, e.g. <b>moc/ texture</b>, filled into the
                        // message by StringCompact.format2.
                        val jsonNames = "<b>" + keys.joinToString("/ ") + "</b>"
                        val message = context.getString(MOC_KEY_NOT_FOUND.stringRes)
                        stringBuilder.append(StringCompact.format2(message, jsonNames))
                        stringBuilder.append("<br>")
                    }

                    if (urlKeys.size > 0) {
                        val jsonNames = "<b>" + urlKeys.joinToString("/ ") + "</b>"
                        val message = context.getString(MOC_URL_NOT_FOUND.stringRes)
                        stringBuilder.append(StringCompact.format2(message, jsonNames))
                        stringBuilder.append("<br>")
                    }
                    stringBuilder.append("<br>")
                    stringBuilder.append(context.getString(2131893841))
                } else {
                    val error = errorList.get(0)
                    val fileName = "<b>" + error.requiredFile + "</b>"
                    val message = context.getString(error.stringRes)
                    stringBuilder.append(StringCompact.format2(message, fileName))
                }
                // Both paths end with the same closing string resource.
                stringBuilder.append("<br><br>")
                stringBuilder.append(context.getString(2131893839))
                return stringBuilder.toString()
            }
        }

    }


    /**
     * Only UnzipFailed carries a verifiedErrors list, the type buildErrorMessage takes;
     * FileToLarge keeps just the file name.
     */
    sealed class VLiverFileErrorType {
        data class FileToLarge(val fileName:String) : VLiverFileErrorType()
        object DownloadFailed : VLiverFileErrorType()
        data class UnzipFailed(val fileName:String, val verifiedErrors:List<Live2dVerifiedErrorType>) : VLiverFileErrorType()
    }

    /**
     * Sealed, so a when over these cases is exhaustive; Live2dModelInvalid alone carries a
     * payload, a name plus verifiedErrors list.
     */
    sealed class VLiverEngineErrorType {
        object VrmFrameworkError : VLiverEngineErrorType()
        object VrmLoadFailed : VLiverEngineErrorType()
        object BackgroundFailed : VLiverEngineErrorType()
        object DetectFailed : VLiverEngineErrorType()
        object RenderFailed : VLiverEngineErrorType()
        object Live2dModelLoadFailed : VLiverEngineErrorType()
        data class Live2dModelInvalid(val fileName:String, val verifiedErrors:List<Live2dVerifiedErrorType>) : VLiverEngineErrorType()
        object Live2dSdkError : VLiverEngineErrorType()
    }

}
