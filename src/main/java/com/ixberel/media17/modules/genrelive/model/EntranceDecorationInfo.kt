/*
 * An empty open base class that other decoration types can extend.
 */
package com.ixberel.media17.modules.genrelive.model

open class EntranceDecorationInfo
