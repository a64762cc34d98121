/*
 * Marker interface with no members, implemented by Revenues.
 */
package com.ixberel.media17.model

interface RevenuesDetail
