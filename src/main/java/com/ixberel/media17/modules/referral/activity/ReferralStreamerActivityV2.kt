package com.ixberel.media17.modules.referral.activity
