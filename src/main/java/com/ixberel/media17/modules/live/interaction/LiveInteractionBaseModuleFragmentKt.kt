package com.ixberel.media17.modules.live.interaction
