/*
 * Dagger factory that supplies Storage from a Context and a StorageType. The StorageType factory
 * in this package builds that StorageType from the serializer.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.storage.android.Storage;
import zendesk.storage.android.StorageType;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class ConversationScreenModule_ProvidesStorageFactory implements Factory<Storage> {
  private ConversationScreenModule module;

  private Provider<Context> contextProvider;

  private Provider<StorageType> typeProvider;

  public static Storage providesStorage(ConversationScreenModule instance, Context context,
      StorageType type) {
    // Any null result from the module fails here with NullPointerException, before it can reach
    // MessagingStorage.
    return Preconditions.checkNotNullFromProvides(instance.providesStorage(context, type));
  }

  @Override
  public Storage get() {
    return providesStorage(module, contextProvider.get(), typeProvider.get())   ;
  }
}
