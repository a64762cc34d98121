package com.fenvolor.core.utils.network
