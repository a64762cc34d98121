package com.fenvolor.core.extension
