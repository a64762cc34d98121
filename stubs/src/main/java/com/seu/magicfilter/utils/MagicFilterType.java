// Stand-in for MagicFilter's filter types as bundled with yasea (com.seu.magicfilter, not served):
// the filters SrsPublisher.switchCameraFilter is asked for.
package com.seu.magicfilter.utils;

public enum MagicFilterType {
    NONE,
    BEAUTY
}
