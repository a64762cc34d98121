/*
 * Common suspend contract for loading aerobic kernel configs, whichever environment serves them.
 */
package com.fenvolor.biz.aerobic.service

import com.fenvolor.biz.aerobic.data.dto.AerobicKernelConfigs

interface AerobicConfigsService {
  suspend fun configs(): AerobicKernelConfigs
}
