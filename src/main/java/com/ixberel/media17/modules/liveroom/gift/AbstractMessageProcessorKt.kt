package com.ixberel.media17.modules.liveroom.gift
