package com.ixberel.media17.utils
