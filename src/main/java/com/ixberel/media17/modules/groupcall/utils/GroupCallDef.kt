package com.ixberel.media17.modules.groupcall.utils
