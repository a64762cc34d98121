/*
 * Stateless class with no members; instances carry no data.
 */
package com.ixberel.media17.modules.gacha.model

class EmptyContributorModel
