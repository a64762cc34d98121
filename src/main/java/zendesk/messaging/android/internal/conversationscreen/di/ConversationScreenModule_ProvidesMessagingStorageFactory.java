/*
 * Dagger factory that supplies MessagingStorage. It is built from a CoroutinesDispatcherProvider
 * and the Storage that the Storage factory in this package supplies.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.messaging.android.internal.CoroutinesDispatcherProvider;
import zendesk.messaging.android.internal.conversationscreen.cache.MessagingStorage;
import zendesk.storage.android.Storage;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class ConversationScreenModule_ProvidesMessagingStorageFactory implements Factory<MessagingStorage> {
  private ConversationScreenModule module;

  private Provider<CoroutinesDispatcherProvider> dispatcherProvider;

  private Provider<Storage> storageProvider;

  /**
   * The static form lets generated components call the module directly without creating a factory.
   * A null result from the module throws NullPointerException instead of being injected.
   */
  public static MessagingStorage providesMessagingStorage(ConversationScreenModule instance,
      CoroutinesDispatcherProvider provider, Storage storage) {
    return Preconditions.checkNotNullFromProvides(instance.providesMessagingStorage(provider, storage));
  }

  @Override
  public MessagingStorage get() {
    // Each call asks both providers again, so any caching depends on how those providers are
    // scoped.
    return providesMessagingStorage(module, dispatcherProvider.get(), storageProvider.get())   ;
  }
}
