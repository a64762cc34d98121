/*
 * Appends UTM tracking query parameters to links and inspects event page URLs. The three build
 * methods differ only in the medium value, and each returns a Uri.Builder so callers can append
 * more before building. isEventHost and extractEventId parse with java.net.URI and return false or
 * an empty string on unparsable input instead of throwing.
 */
package com.ixberel.media17.utils.gacampaign;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UTMUtils {

    // path starting with a five-digit event id, e.g. "/12345-name"
    private static final Pattern EVENT_PATH_PATTERN = Pattern.compile("^/+(\\d{5})-.*");

    /**
     * Exact host names checked by isEventHost; the match is case-sensitive and ignores the port,
     * so an unlisted subdomain does not count.
     */
    private static final Set<String> EVENT_HOSTS = new HashSet<>();
    static
    {
        EVENT_HOSTS.add("event.streamapp-one.example");
        EVENT_HOSTS.add("sta-event.streamapp-one.example");
        EVENT_HOSTS.add("vmo.streamapp-one.example");
        EVENT_HOSTS.add("sta-vmo.streamapp-one.example");

        EVENT_HOSTS.add("event.partner-site.example");

        EVENT_HOSTS.add("event.streamapp-two.example");
        EVENT_HOSTS.add("sta-event.streamapp-two.example");
        EVENT_HOSTS.add("vmo.streamapp-two.example");
        EVENT_HOSTS.add("sta-vmo.streamapp-two.example");
    }

    /**
     * appendQueryParameter adds to any existing query, so a URL that already carries utm_source
     * ends up with that key twice.
     */
    public static Uri.Builder buildBannerUri(String url) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("utm_source", UTMParameter.Source.M17APP.toString())
                .appendQueryParameter("utm_medium", UTMParameter.Medium.BANNER.toString());
    }

    public static Uri.Builder buildFullPageUri(String url) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("utm_source", UTMParameter.Source.M17APP.toString())
                .appendQueryParameter("utm_medium", UTMParameter.Medium.FULLPAGE.toString());
    }

    public static Uri.Builder buildDialogUri(String url) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("utm_source", UTMParameter.Source.M17APP.toString())
                .appendQueryParameter("utm_medium", UTMParameter.Medium.DIALOG.toString());
    }

    public static boolean isEventHost(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e)
        {
            return false;
        }
        // getHost is null for relative or opaque URIs, and contains(null) on this set gives false.
        return EVENT_HOSTS.contains(uri.getHost());
    }

    public static String extractEventId(String url) {
        URI uri; String path;
        try {
            uri = new URI(url);
        } catch (Exception e)
        {
            return "";
        }
        path = uri.getPath();
        if(TextUtils.isEmpty(path)) {
            return "";
        }
        Matcher m = EVENT_PATH_PATTERN.matcher(path);
        // For "/12345-name" this returns "12345", but "/123456-name" does not match because a
        // hyphen must follow exactly five digits, so it falls through to the else branch.
        if(m.find() && m.groupCount() > 0) {
            return m.group(1);
        } else {
            // Falls back to the first path segment: "/promo/page" gives "promo", and "/" gives an
            // empty string.
            return path.substring(1).split("/")[0]; //remove "/"
        }
    }
}
