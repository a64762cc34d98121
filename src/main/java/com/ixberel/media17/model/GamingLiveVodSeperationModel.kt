package com.ixberel.media17.model

/**
 * The separator item of the gaming list, placed before its first VOD.
 */
class GamingLiveVodSeperationModel
