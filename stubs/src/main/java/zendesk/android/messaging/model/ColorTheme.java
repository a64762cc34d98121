// Stand-in for the Zendesk messaging SDK's ColorTheme (zendesk.android.messaging.model, not
// served): the colors of the support conversation screen.
package zendesk.android.messaging.model;

public class ColorTheme {
    private final int primaryColor;

    public ColorTheme(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }
}
