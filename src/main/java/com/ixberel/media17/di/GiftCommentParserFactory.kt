/*
 * Builds a new GiftCommentParser, typed as ICommentParser, on each Koin resolution and ignores
 * params. The private constructor leaves the companion's instance as the way to reach this
 * factory.
 */
package com.ixberel.media17.di

import com.ixberel.media17.modules.liveroom.ui.commentparser.GiftCommentParser
import com.ixberel.media17.modules.liveroom.ui.commentparser.ICommentParser
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GiftCommentParserFactory
private constructor() : Function2<Scope, ParametersHolder, ICommentParser> {
    override fun invoke(scope: Scope, params: ParametersHolder): ICommentParser = GiftCommentParser()

    companion object {
        val instance = GiftCommentParserFactory()
    }
}
