package com.ixberel.media17.modules.followinghot
