/*
 * Dagger factory that supplies StorageType. It passes the MessagingStorageSerializer from its
 * provider to the module's providesStorageType.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorageSerializer;
import zendesk.storage.android.StorageType;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class ConversationScreenModule_ProvidesStorageTypeFactory implements Factory<StorageType> {
  private ConversationScreenModule module;

  private Provider<MessagingStorageSerializer> serializerProvider;

  public static StorageType providesStorageType(ConversationScreenModule instance,
      MessagingStorageSerializer serializer) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException, so
    // the Storage factory never receives null from here.
    return Preconditions.checkNotNullFromProvides(instance.providesStorageType(serializer));
  }

  @Override
  public StorageType get() {
    // The serializer provider is asked once for each get() call.
    return providesStorageType(module, serializerProvider.get())   ;
  }
}
