package com.ixberel.media17.modules.search.model
