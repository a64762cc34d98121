// Stand-in for feras MarkdownView (us.feras.mdv:markdownview, not served): a WebView that shows
// markdown text. The text is turned into HTML here: "#" headings, paragraphs split by blank
// lines, "-"/"*" list items, **bold**, *italic* and [text](url) links; everything else is shown
// as plain (escaped) text.
package us.feras.mdv;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MarkdownView extends WebView {

    public MarkdownView(Context context) {
        super(context);
    }

    public MarkdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarkdown(String markdown) {
        loadDataWithBaseURL(null, toHtml(markdown), "text/html", "UTF-8", null);
    }

    /** c(markdown): loadMarkdown. */
    public void c(String markdown) {
        setMarkdown(markdown);
    }

    static String toHtml(String markdown) {
        StringBuilder html = new StringBuilder("<html><body>");
        boolean inList = false;
        StringBuilder paragraph = new StringBuilder();
        for (String line : (markdown == null ? "" : markdown).split("\r?\n", -1)) {
            String trimmed = line.trim();
            boolean listItem = trimmed.startsWith("- ") || trimmed.startsWith("* ");
            if (trimmed.isEmpty() || trimmed.startsWith("#") || listItem) {
                if (paragraph.length() > 0) {
                    html.append("<p>").append(inline(paragraph.toString())).append("</p>");
                    paragraph.setLength(0);
                }
                if (inList && !listItem) {
                    html.append("</ul>");
                    inList = false;
                }
            }
            if (trimmed.startsWith("#")) {
                int level = Math.min(6, trimmed.length() - trimmed.replaceFirst("^#+", "").length());
                html.append("<h").append(level).append('>')
                        .append(inline(trimmed.substring(level).trim()))
                        .append("</h").append(level).append('>');
            } else if (listItem) {
                if (!inList) {
                    html.append("<ul>");
                    inList = true;
                }
                html.append("<li>").append(inline(trimmed.substring(2).trim())).append("</li>");
            } else if (!trimmed.isEmpty()) {
                if (paragraph.length() > 0) {
                    paragraph.append(line.endsWith("  ") ? "\n" : " ");
                }
                paragraph.append(trimmed);
            }
        }
        if (paragraph.length() > 0) {
            html.append("<p>").append(inline(paragraph.toString())).append("</p>");
        }
        if (inList) {
            html.append("</ul>");
        }
        return html.append("</body></html>").toString();
    }

    /**
     * Any HTML written in the markdown is escaped before links, bold and italic are matched, so
     * tags show as plain text, unlike standard Markdown, which passes inline HTML through to the
     * page.
     */
    private static String inline(String text) {
        return TextUtils.htmlEncode(text)
                .replaceAll("\\[([^\\]]+)\\]\\(([^)\\s]+)\\)", "<a href=\"$2\">$1</a>")
                .replaceAll("\\*\\*(.+?)\\*\\*", "<b>$1</b>")
                .replaceAll("\\*(.+?)\\*", "<i>$1</i>")
                .replace("\n", "<br>");
    }
}
