package com.ixberel.media17.modules.armysubs.data.repository
