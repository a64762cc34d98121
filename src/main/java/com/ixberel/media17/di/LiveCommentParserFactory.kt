/*
 * Builds a new LiveCommentParser, typed as ICommentParser, on each Koin resolution and ignores
 * params. The private constructor leaves the companion's instance as the way to reach this
 * factory.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.ui.commentparser.ICommentParser
import com.ixberel.media17.modules.liveroom.ui.commentparser.LiveCommentParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LiveCommentParserFactory
private constructor() : Function2<Scope, ParametersHolder, ICommentParser> {
    override fun invoke(scope: Scope, params: ParametersHolder): ICommentParser = LiveCommentParser()

    companion object {
        val instance = LiveCommentParserFactory()
    }
}
