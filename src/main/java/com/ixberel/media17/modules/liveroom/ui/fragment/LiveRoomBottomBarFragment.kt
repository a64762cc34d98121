package com.ixberel.media17.modules.liveroom.ui.fragment
