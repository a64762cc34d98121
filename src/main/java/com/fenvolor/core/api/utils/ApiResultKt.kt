package com.fenvolor.core.api.utils
