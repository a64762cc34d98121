package com.ixberel.media17.util
