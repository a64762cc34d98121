package com.ixberel.media17.fragment.main.viewmodel
