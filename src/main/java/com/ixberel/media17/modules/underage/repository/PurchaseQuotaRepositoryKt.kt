package com.ixberel.media17.modules.underage.repository
