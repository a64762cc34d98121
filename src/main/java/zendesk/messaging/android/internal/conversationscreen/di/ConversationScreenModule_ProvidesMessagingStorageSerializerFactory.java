/*
 * Dagger factory that supplies the MessagingStorageSerializer. The StorageType factory in this
 * package consumes it, making it the first link of the chain that ends in MessagingStorage.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorageSerializer;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class ConversationScreenModule_ProvidesMessagingStorageSerializerFactory implements Factory<MessagingStorageSerializer> {
  private ConversationScreenModule module;

  public static MessagingStorageSerializer providesMessagingStorageSerializer(
      ConversationScreenModule instance) {
    // The module method takes no arguments. A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesMessagingStorageSerializer());
  }

  @Override
  public MessagingStorageSerializer get() {
    return providesMessagingStorageSerializer(module)   ;
  }
}
