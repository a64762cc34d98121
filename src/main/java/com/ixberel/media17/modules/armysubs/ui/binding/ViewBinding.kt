package com.ixberel.media17.modules.armysubs.ui.binding
