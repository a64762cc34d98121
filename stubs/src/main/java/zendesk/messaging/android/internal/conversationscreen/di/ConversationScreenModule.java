// Stand-in for the Zendesk messaging SDK's ConversationScreenModule
// (zendesk.messaging.android.internal.conversationscreen.di, not served): the module behind the
// five Dagger factories kept in the tree.
package zendesk.messaging.android.internal.conversationscreen.di;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import zendesk.android.messaging.model.ColorTheme;
import zendesk.android.messaging.model.MessagingSettings;
import zendesk.messaging.android.internal.CoroutinesDispatcherProvider;
import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorage;
import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorageSerializer;
import zendesk.storage.android.Storage;
import zendesk.storage.android.StorageType;

public class ConversationScreenModule {
    private static final String STORAGE_NAMESPACE = "zendesk.messaging.conversation";

    /** The app's theme color (colorPrimary), else black. */
    public ColorTheme providesColorTheme(Context context, MessagingSettings settings) {
        TypedValue value = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true);
        return new ColorTheme(found ? value.data : Color.BLACK);
    }

    public MessagingStorage providesMessagingStorage(CoroutinesDispatcherProvider dispatchers, Storage storage) {
        return new MessagingStorage(dispatchers, storage);
    }

    public MessagingStorageSerializer providesMessagingStorageSerializer() {
        return new MessagingStorageSerializer();
    }

    public Storage providesStorage(Context context, StorageType type) {
        return new Storage(context, STORAGE_NAMESPACE, type);
    }

    public StorageType providesStorageType(MessagingStorageSerializer serializer) {
        return StorageType.COMPLEX;
    }
}
