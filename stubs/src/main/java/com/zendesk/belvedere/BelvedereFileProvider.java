// Stand-in for the Zendesk Belvedere SDK's BelvedereFileProvider (com.zendesk.belvedere, not
// served): the file provider that shares chat attachments with other apps.
package com.zendesk.belvedere;

import androidx.core.content.FileProvider;

public class BelvedereFileProvider extends FileProvider {
}
