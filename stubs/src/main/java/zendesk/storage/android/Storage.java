// Stand-in for the Zendesk SDK's Storage (zendesk.storage.android, not served): a named store kept
// in the app's shared preferences.
package zendesk.storage.android;

import android.content.Context;
import android.content.SharedPreferences;

public class Storage {
    private final SharedPreferences preferences;
    private final StorageType type;

    public Storage(Context context, String namespace, StorageType type) {
        this.preferences = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
        this.type = type;
    }
}
