/*
 * Dagger factory that supplies a ColorTheme. get() fetches a Context and MessagingSettings from
 * its providers on each call and passes them to the module's providesColorTheme.
 */
package zendesk.messaging.android.internal.conversationscreen.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import zendesk.android.messaging.model.ColorTheme;
import zendesk.android.messaging.model.MessagingSettings;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class ConversationScreenModule_ProvidesColorThemeFactory implements Factory<ColorTheme> {
  private ConversationScreenModule module;

  private Provider<Context> contextProvider;

  private Provider<MessagingSettings> settingsProvider;

  public static ColorTheme providesColorTheme(ConversationScreenModule instance, Context context, MessagingSettings settings) {
    return Preconditions.checkNotNullFromProvides(instance.providesColorTheme(context, settings));
  }

  @Override
  public ColorTheme get() {
    return providesColorTheme(module, contextProvider.get(), settingsProvider.get())   ;
  }
}
