/*
 * Carries one nullable token string, the payload that ZendeskRepository.generateToken wraps in an
 * ApiResult.
 */
package com.ixberel.media17.modules.zendesk.model

data class Token(val token: String?)
