/*
 * Turns an I18TokenModel into displayable text. The token key is looked up as a translation
 * template, and each parameter is resolved and styled with HTML tags according to its map option.
 * The parameters are filled into the template, and the result is parsed as HTML unless the caller
 * opts out. Translations come from DatabaseLogic and gift names from GiftMapManager.
 */
package com.ixberel.media17.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenvolor.core.utils.StringCompact;
import com.fenvolor.core.utils.log.LogDog;
import com.ixberel.media17.model.GiftModel;
import com.ixberel.media17.model.I18ParamModel;
import com.ixberel.media17.model.I18TokenModel;
import com.ixberel.media17.modules.database.loogic.DatabaseLogic;
import com.ixberel.media17.modules.gift.GiftMapManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The util method to translate I18nToken
 */

public class I18nTokenUtils {


    /**
     * Adds a font tag only when the attribute has a non-empty text color; empty text yields ""
     * even with a color.
     */
    private static String wrapColor(String text, I18TokenModel.FontAttribute fontAttribute) {
        if (TextUtils.isEmpty(text)) return "";

        String result = text;
        if (fontAttribute != null && !TextUtils.isEmpty(fontAttribute.getTextColor())) {
            result = StringCompact.format2("<font color= \"%1s\">%2s</font>", fontAttribute.getTextColor(), text);
        }

        return result;
    }

    /**
     * Each tag wraps the previous result, so color is innermost and strike outermost: strike
     * around i around b around font.
     */
    private static String applyStyles(String text, I18TokenModel.FontAttribute fontAttribute) {
        if (TextUtils.isEmpty(text)) return "";

        String result = wrapColor(text, fontAttribute);
        if (fontAttribute == null) {
            return result;
        }
        if (fontAttribute.isBold()) {
            result = StringCompact.format2("<b>%s</b>", result);
        }
        if (fontAttribute.isItalics()) {
            result = StringCompact.format2("<i>%s</i>", result);
        }
        if (fontAttribute.isStrikeThrough()) {
            result = StringCompact.format2("<strike>%s</strike>", result);
        }
        return result;
    }

    /**
     * Creates a {@link Spanned} I18TokenModel set in a {@link android.widget.TextView}(use HTML formatting)
     *
     * @param i18TokenModel
     * @return Spanned formatted text
     */
    public static Spanned toSpanned(@Nullable I18TokenModel i18TokenModel) {
        return toSpannedWithHtmlFlag(i18TokenModel, Boolean.TRUE);
    }

    /**
     * Creates a {@link Spanned} I18TokenModel set in a {@link android.widget.TextView}
     *
     * @param i18TokenModel
     * @param htmlFlag      true means use HTML formatting, otherwise not.
     * @return Spanned formatted text
     */
    public static Spanned toSpannedWithHtmlFlag(@Nullable I18TokenModel i18TokenModel, Boolean htmlFlag) {
        // Starts as an empty SpannableString, which is what a null model or any exception below
        // returns.
        Spanned spanned = new SpannableString("");
        if (i18TokenModel == null) return spanned;

        try {
            String knittingStr;
            String key = i18TokenModel.getKey();
            String translated = DatabaseLogic.getSharedInstance().getTranslation(key);
            List<I18ParamModel> originParams = i18TokenModel.getParams();
            // Without parameters the template is shown as plain text, or the key itself when no
            // translation exists. No HTML is parsed on this path, even with htmlFlag true.
            if (ArrayUtils.isCollectionEmpty(originParams)) {
                return new SpannableString(!TextUtils.isEmpty(translated)?translated : key);
            }

            ArrayList<String> params = new ArrayList<>();
            for (I18ParamModel i18ParamModel : originParams) {
                int mapOption = i18ParamModel.getMapOption();
                I18TokenModel.FontAttribute fontAttribute = i18ParamModel.getFontAttribute();
                // map option = 1, means need translate
                if (mapOption == 1) {
                    // Falls back to the raw value when no translation exists; only color is
                    // applied here, not bold, italic or strike.
                    String stringNeedTranslated = DatabaseLogic.getSharedInstance().getTranslation(i18ParamModel.getValue());
                    if (TextUtils.isEmpty(stringNeedTranslated)) {
                        stringNeedTranslated = i18ParamModel.getValue();
                    }
                    stringNeedTranslated = wrapColor(stringNeedTranslated, fontAttribute);
                    params.add(stringNeedTranslated);
                } else if (mapOption == 2) {
                    // it's gift
                    Map<String, GiftModel> giftModelMap = GiftMapManager.getInstance().getGifts();
                    // Gift names from the map are added without any styling; a missing entry, null
                    // model or empty name leaves the raw value.
                    if(giftModelMap.containsKey(i18ParamModel.getValue())) {
                        GiftModel giftModel = giftModelMap.get(i18ParamModel.getValue());
                        String giftName = giftModel == null? i18ParamModel.getValue(): (TextUtils.isEmpty(giftModel.getName())? i18ParamModel.getValue(): giftModel.getName());
                        params.add(giftName);
                    } else {
                        params.add(i18ParamModel.getValue());
                    }
                } else {
                    // Any map option other than 1 or 2 keeps the raw value with full styling.
                    params.add(applyStyles(i18ParamModel.getValue(), fontAttribute));
                }
            }

            knittingStr = StringCompact.format2(translated, params.toArray());

            // htmlFlag is unboxed here, so a null flag fails and the catch returns empty text.
            if (!htmlFlag) {
                return new SpannableString(knittingStr);
            }
            spanned = Html.fromHtml(knittingStr, Html.FROM_HTML_MODE_COMPACT);

        } catch (Exception e) {
            LogDog.INSTANCE.logThrowable(e);
            Logs.recordException(e);
        }
        return spanned;
    }

    @Nullable
    public static String translate(@Nullable String key) {
        String translated = null;
        // Returns null for a null or empty key or when the lookup throws; otherwise returns
        // whatever the lookup gives.
        if (key == null || TextUtils.isEmpty(key)) {
            return translated;
        }
        try {
            translated = DatabaseLogic.getSharedInstance().getTranslation(key);

        } catch (Exception e) {

        }
        return translated;
    }
}
