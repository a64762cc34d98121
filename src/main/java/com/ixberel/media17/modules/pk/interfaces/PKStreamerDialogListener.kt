/*
 * Empty interface that declares no callbacks for implementers to provide.
 */
package com.ixberel.media17.modules.pk.interfaces

interface PKStreamerDialogListener {
}
